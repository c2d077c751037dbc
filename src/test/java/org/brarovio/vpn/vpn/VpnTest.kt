/*
 * Checks the VPN side of app routing on Robolectric. A routing change made through
 * AppSearchViewModel must restart AppVpnService only while VpnStatusObservable reports the VPN as
 * active. A started service must build its interface with only the apps whose routing is on.
 * ShadowBuilder replaces VpnService.Builder: it records allowed packages in a shared list and
 * returns a pipe end as the interface. tearDown resets the status, the list and the database,
 * because all three outlive a test.
 */
package org.brarovio.vpn.vpn

import android.app.Application
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.brarovio.vpn.database.AppDatabase
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Category
import org.brarovio.vpn.forgetDatabase
import org.brarovio.vpn.installApp
import org.brarovio.vpn.ui.appsearch.model.AppSearchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
@Config(shadows = [VpnTest.ShadowBuilder::class])
class VpnTest {
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val dao = AppDatabase.getDatabase(application).appDao()

    @After
    fun tearDown() {
        VpnStatusObservable.update(false)
        ShadowBuilder.allowed.clear()
        forgetDatabase()
    }

    /**
     * Seeds Notes with routing off and sets the VPN status. It then turns routing on for Notes
     * through the view model and returns the next started service, or null if none was started.
     */
    private fun routingChange(active: Boolean): Intent? {
        runBlocking { dao.insert(listOf(App("org.example.notes", "Notes", 10001, Category.OTHER, false))) }
        VpnStatusObservable.update(active)
        AppSearchViewModel(application).updateRouting("org.example.notes", true)
        waitFor { runBlocking { dao.getApp("org.example.notes").first()!!.isRoutingEnabled } }
        // Gives any restart that follows the write time to be posted, then runs the main looper so
        // the restart is recorded before nextStartedService is read.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        return shadowOf(application).nextStartedService
    }

    @Test
    fun aRoutingChangeRestartsAnActiveVpn() {
        val intent = routingChange(active = true)!!
        // The restart is an explicit ACTION_START intent to AppVpnService.
        assertEquals(AppVpnService::class.java.name, intent.component!!.className)
        assertEquals(AppVpnService.ACTION_START, intent.action)
    }

    @Test
    fun aRoutingChangeStartsNoStoppedVpn() {
        assertNull(routingChange(active = false))
    }

    @Test
    fun theServiceBuildsItsInterfaceForTheProtectedApps() {
        installApp("org.example.notes", "Notes")
        installApp("org.example.mail", "Mail")
        // Both apps are installed and stored, but only Notes has routing on.
        runBlocking {
            dao.insert(listOf(
                App("org.example.notes", "Notes", 10001, Category.OTHER, true),
                App("org.example.mail", "Mail", 10002, Category.OTHER, false),
            ))
        }
        val intent = Intent(application, AppVpnService::class.java).setAction(AppVpnService.ACTION_START)
        // Calls create and onStartCommand directly, with flags 0 and startId 1.
        Robolectric.buildService(AppVpnService::class.java, intent).create().startCommand(0, 1)
        waitFor { VpnStatusObservable.isVPNActive() }
        // Mail is stored with routing off, so it must never reach addAllowedApplication.
        assertEquals(listOf("org.example.notes"), ShadowBuilder.allowed)
    }

    /**
     * Polls up to 500 times with 20 ms pauses, about ten seconds, and idles the main looper before
     * each check so posted work runs. The final assertTrue turns a timeout into a failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The device's VPN: it records the allowed apps and hands out a pipe as the interface. */
    @Implements(VpnService.Builder::class)
    class ShadowBuilder {
        /**
         * Robolectric injects the builder being shadowed. addAllowedApplication returns it so that
         * calls can chain.
         */
        @RealObject
        lateinit var builder: VpnService.Builder

        @Implementation
        fun addAllowedApplication(packageName: String): VpnService.Builder = builder.also { allowed += packageName }

        /**
         * Returns the read end of a new pipe as the interface descriptor. The write end is not
         * kept.
         */
        @Implementation
        fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.createPipe()[0]

        companion object {
            /**
             * Shared by every builder and kept in the companion so the tests can read it. tearDown
             * clears it.
             */
            val allowed = mutableListOf<String>()
        }
    }
}
