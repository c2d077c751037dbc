/*
 * Backs the routing screen. It holds both paged lists and the routing summary, syncs the installed
 * apps once, and turns each switch change into a stored write followed by a restart of a running
 * VPN.
 */
package org.brarovio.vpn.ui.approuting.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Routing
import org.brarovio.vpn.ui.approuting.data.AppManager

class AppRoutingViewModel(application: Application) : AndroidViewModel(application) {

    private val appManager = AppManager(application)

    /**
     * cachedIn keeps the loaded pages alive in viewModelScope, so the screen can collect them
     * again, for example after recreation, without reloading from the start.
     */
    val torApps: Flow<PagingData<App>> = appManager.getTorApps().cachedIn(viewModelScope)

    val otherApps: Flow<PagingData<App>> = appManager.getNonTorApps().cachedIn(viewModelScope)

    val globalRouting: Flow<Routing?> = appManager.globalRouting()

    init {
        // Runs once per view model. Rows that the sync adds or deletes reach the
        // already-collecting lists through the database.
        viewModelScope.launch { appManager.syncInstalledApps() }
    }

    fun updateRouting(packageName: String, enabled: Boolean) {
        viewModelScope.launch {
            appManager.protectApp(enabled, packageName)
            appManager.restartVpnIfActive()
        }
    }

    fun updateGlobalRouting(enabled: Boolean) {
        // The write completes before the restart, so a running VPN picks up the new routing.
        viewModelScope.launch {
            appManager.protectAllApps(enabled)
            appManager.restartVpnIfActive()
        }
    }
}
