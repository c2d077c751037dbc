/*
 * Summarises routing for the global switch, which shows null the same as NONE.
 */
package org.brarovio.vpn.database.app

/**
 * Whether all, none or some of the stored apps are routed through the VPN.
 */
enum class Routing {
    ALL,
    NONE,
    SOME,
}
