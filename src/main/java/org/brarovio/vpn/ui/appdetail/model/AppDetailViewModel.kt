/*
 * Backs the detail screen with its own AppManager. It reads one app as a flow and handles each
 * switch change.
 */
package org.brarovio.vpn.ui.appdetail.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.ui.approuting.data.AppManager

class AppDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val appManager = AppManager(application)

    fun getApp(packageName: String): Flow<App?> = appManager.getApp(packageName)

    fun updateRouting(packageName: String, enabled: Boolean) {
        // Storing the routing finishes before the restart, so a running VPN rebuilds with the new
        // choice.
        viewModelScope.launch {
            appManager.protectApp(enabled, packageName)
            appManager.restartVpnIfActive()
        }
    }
}
