/*
 * Holds one flag that AppVpnService writes and AppManager reads. @Volatile makes writes visible
 * across threads.
 */
package org.brarovio.vpn.vpn

/**
 * The VPN's status, as AppVpnService reports it: active while its interface is up.
 */
object VpnStatusObservable {
    @Volatile
    private var active = false

    fun isVPNActive(): Boolean = active

    internal fun update(active: Boolean) {
        this.active = active
    }
}
