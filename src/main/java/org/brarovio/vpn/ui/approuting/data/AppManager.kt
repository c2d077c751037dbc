/*
 * Stands between the screens, the database and the VPN. It wraps the DAO's paged queries in Pager
 * flows, passes single-app and global routing writes through, asks a running VPN to rebuild, and
 * brings the apps table in line with the installed packages. Callers write the routing first and
 * then restart, because the service reads the routed apps from the table.
 */
package org.brarovio.vpn.ui.approuting.data

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.brarovio.vpn.database.AppDatabase
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Category
import org.brarovio.vpn.database.app.Routing
import org.brarovio.vpn.vpn.VpnServiceCommand
import org.brarovio.vpn.vpn.VpnStatusObservable

class AppManager(private val application: Application) {

    private val appDao = AppDatabase.getDatabase(application).appDao()

    /**
     * Takes a factory rather than a source, because Pager asks it for a new PagingSource each time
     * the data is invalidated.
     */
    private fun pager(source: () -> PagingSource<Int, App>): Flow<PagingData<App>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE), pagingSourceFactory = source).flow

    // The text is matched as typed: the DAO's search finds it anywhere in a name.
    fun getAppsBySearchQuery(query: String): Flow<PagingData<App>> = pager { appDao.search(query) }

    fun getTorApps(): Flow<PagingData<App>> = pager { appDao.pagedTorApps() }

    fun getNonTorApps(): Flow<PagingData<App>> = pager { appDao.pagedNonTorApps() }

    fun getApp(packageName: String): Flow<App?> = appDao.getApp(packageName)

    fun globalRouting(): Flow<Routing?> = appDao.globalRouting()

    suspend fun protectApp(enabled: Boolean, packageName: String) =
        appDao.updateRouting(packageName = packageName, enabled = enabled)

    suspend fun protectAllApps(enabled: Boolean) = appDao.updateGlobalRouting(enabled)

    /** A running VPN is started again so that it applies a routing change; a stopped one stays stopped. */
    fun restartVpnIfActive() {
        if (VpnStatusObservable.isVPNActive())
            VpnServiceCommand.startVpn(application)
    }

    /**
     * Keeps the table in step with the installed apps: each one is stored (a new one unrouted, while
     * the upsert keeps a stored choice), and the packages that are gone are deleted.
     */
    suspend fun syncInstalledApps() = withContext(Dispatchers.IO) {
        val packageManager = application.packageManager
        // MATCH_ALL collects every activity that opens a browsable http link, not just the default
        // one.
        val browsers = packageManager
            .queryIntentActivities(
                Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE),
                PackageManager.MATCH_ALL,
            ).map { it.activityInfo.packageName }.toSet()
        val installed = packageManager.getInstalledApplications(0).map { info ->
            val category = when {
                // The system flag is tested first, so a preinstalled browser is stored as SYSTEM,
                // not BROWSER.
                info.flags and ApplicationInfo.FLAG_SYSTEM != 0 -> Category.SYSTEM
                info.packageName in browsers -> Category.BROWSER
                else -> Category.OTHER
            }
            App(info.packageName, info.loadLabel(packageManager).toString(), info.uid, category, false)
        }
        appDao.insert(installed)
        // The insert comes first, so the stored list read here already holds every installed
        // package. The difference is whatever is stored but no longer installed, whatever its
        // category. Example: with {a, b} stored and {a, c} installed, the insert leaves {a, b, c}
        // and b is deleted.
        appDao.chunkedDelete(appDao.packages().toSet() - installed.map { it.packageName }.toSet())
    }

    private companion object {
        /**
         * The number of rows each Pager loads per page.
         */
        const val PAGE_SIZE = 30
    }
}
