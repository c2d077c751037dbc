/*
 * The kind of an app. The installed-app sync assigns every kind except TOR.
 */
package org.brarovio.vpn.database.app

/**
 * Stored by name in the "category" column.
 */
enum class Category {
    SYSTEM,
    TOR,
    OTHER,
    BROWSER,
}
