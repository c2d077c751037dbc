package org.brarovio.vpn.database

/**
 * The database's column type converters. Its columns are all plain types, so it holds none.
 */
class Converters
