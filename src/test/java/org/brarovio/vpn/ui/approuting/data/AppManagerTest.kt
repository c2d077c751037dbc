/*
 * Checks that AppManager.syncInstalledApps mirrors Robolectric's package manager into the app
 * table. Installed packages become rows categorised as browser, system or other according to how
 * installApp registered them. An uninstalled package loses its row, and a routing choice made
 * between syncs survives the next sync.
 */
package org.brarovio.vpn.ui.approuting.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.brarovio.vpn.database.app.Category
import org.brarovio.vpn.forgetDatabase
import org.brarovio.vpn.installExampleApps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppManagerTest {
    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun syncKeepsTheTableInStepWithTheInstalledApps() = runBlocking {
        val application = ApplicationProvider.getApplicationContext<Application>()
        val appManager = AppManager(application)
        // The apps are installed after AppManager is built, so the sync must read the package
        // manager when it is called.
        installExampleApps()
        appManager.syncInstalledApps()
        assertEquals(Category.BROWSER, appManager.getApp("org.example.browser").first()!!.category)
        assertEquals(Category.SYSTEM, appManager.getApp("org.example.settings").first()!!.category)
        assertEquals(Category.OTHER, appManager.getApp("org.example.notes").first()!!.category)
        assertEquals(false, appManager.getApp("org.example.notes").first()!!.isRoutingEnabled)

        appManager.protectApp(true, "org.example.notes")
        // Removing Settings and syncing again must delete its row. Notes stays installed and keeps
        // the routing set just before.
        shadowOf(application.packageManager).deletePackage("org.example.settings")
        appManager.syncInstalledApps()
        assertEquals(null, appManager.getApp("org.example.settings").first())
        assertEquals(true, appManager.getApp("org.example.notes").first()!!.isRoutingEnabled)
    }
}
