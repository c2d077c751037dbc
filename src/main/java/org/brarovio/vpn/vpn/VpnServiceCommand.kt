/*
 * Sends the start action to AppVpnService. The service rebuilds on every such intent, so each call
 * rebuilds the interface.
 */
package org.brarovio.vpn.vpn

import android.content.Context
import android.content.Intent

object VpnServiceCommand {
    /** Starts the VPN, or starts it again so that it applies the apps that are routed now. */
    fun startVpn(context: Context) {
        context.startService(Intent(context, AppVpnService::class.java).setAction(AppVpnService.ACTION_START))
    }
}
