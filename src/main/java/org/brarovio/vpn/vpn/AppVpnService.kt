/*
 * Runs as a started service. Each start intent launches a rebuild on the IO scope, which reads the
 * routed apps, builds a new interface and swaps it in for the old one. VpnStatusObservable mirrors
 * whether an interface is held, and onDestroy cancels pending rebuilds before releasing it.
 */
package org.brarovio.vpn.vpn

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.brarovio.vpn.R
import org.brarovio.vpn.database.AppDatabase

/**
 * Builds the VPN interface for exactly the apps whose routing is on, and holds it while it runs.
 * Carrying the interface's traffic on (through Tor) is outside this code: nothing here reads from
 * or writes to the interface.
 */
class AppVpnService : VpnService() {

    /**
     * With a SupervisorJob, a failed rebuild does not cancel the scope, so later starts still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var vpnInterface: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as the system delivers when it restarts a sticky service, and any other
        // action do nothing.
        if (intent?.action == ACTION_START) scope.launch { establish() }
        return START_STICKY
    }

    private fun establish() {
        val packages = AppDatabase.getDatabase(this).appDao().protectedApps().map { it.packageName }
        // A builder with no allowed app would route every app, so none routed means no interface.
        val established = if (packages.isEmpty()) null else runCatching {
            Builder()
                .setSession(getString(R.string.app_name))
                .addAddress(InetAddress.getByName(INTERFACE_ADDRESS), 32)
                .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                .apply { packages.forEach { addAllowedApplication(it) } }
                .establish()
        }.getOrNull()
        hold(established)
    }

    /** Holds [established] in place of the interface held so far, and reports whether one is up. */
    @Synchronized
    private fun hold(established: ParcelFileDescriptor?) {
        // Synchronized, so two rebuilds cannot interleave. The old descriptor is closed before the
        // new one takes its place.
        vpnInterface?.close()
        vpnInterface = established
        VpnStatusObservable.update(established != null)
    }

    override fun onDestroy() {
        scope.cancel()
        // Closes any held interface and reports the VPN as inactive.
        hold(null)
        super.onDestroy()
    }

    companion object {
        const val ACTION_START = "org.brarovio.vpn.START"
        private const val INTERFACE_ADDRESS = "10.111.222.1"
    }
}
