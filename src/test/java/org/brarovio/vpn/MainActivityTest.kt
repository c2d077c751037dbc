/*
 * Drives MainActivity end to end against the app's database. Each test starts the activity and
 * waits for the synced list to show Notes, then works the routing switches, the navigation or the
 * detail screen. Checks read the UI text and the DAO. Because the sync, the writes and the screens
 * update asynchronously, each wait polls the semantics tree or the DAO for up to 20 seconds.
 */
package org.brarovio.vpn

import android.app.Application
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.brarovio.vpn.database.AppDatabase
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Writes made through this dao show up in the UI, as the Onion row shows.
     */
    private val dao = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext<Application>()).appDao()

    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun tearDown() {
        // scenario is set in start(), which every test calls first, so it is initialized by the
        // time this runs.
        scenario.close()
        forgetDatabase()
    }

    private fun start() {
        installExampleApps()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waiting for Notes makes sure the list is drawn before a test acts.
        waitForText("Notes")
    }

    /**
     * waitUntil throws once 20 seconds pass without a match, which fails the test.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * first() takes the current row once, and !! fails the test if the row is missing.
     */
    private fun routed(packageName: String) = runBlocking { dao.getApp(packageName).first()!!.isRoutingEnabled }

    /**
     * Goes through the back dispatcher, the same path the system back takes.
     */
    private fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun startShowsTheSyncedAppsInTheirSections() {
        start()
        // No installed app is known to be a Tor app: one stored as such comes in the Tor section.
        runBlocking { dao.insert(listOf(App("org.example.onion", "Onion", 10001, Category.TOR, false))) }
        waitForText("Tor apps")
        compose.onNodeWithText("Onion").assertExists()
        compose.onNodeWithText("Other apps").assertExists()
        compose.onNodeWithText("Example Browser").assertExists()
    }

    @Test
    fun switchesSetTheRoutingOfOneAppAndOfAll() {
        start()
        // Finds the Notes switch by the description AppListItem gives it. With Notes routed and
        // Settings not, the summary becomes SOME.
        compose.onNode(isToggleable() and hasContentDescription("Notes")).performClick()
        waitForText("Some apps use the VPN")
        assertEquals(true, routed("org.example.notes"))
        assertEquals(false, routed("org.example.settings"))

        // The top switch is the first toggleable node, since it is the list's first item. Under
        // SOME it shows off, so the click routes every app.
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        waitForText("All apps use the VPN")
        assertEquals(true, routed("org.example.settings"))
    }

    @Test
    fun navigatesToSearchAndDetailAndBack() {
        start()
        compose.onNodeWithText("Search apps").performClick()
        // The search screen counts as open once a node that accepts text appears.
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        back()
        waitForText("App routing")

        compose.onNodeWithText("Notes").performClick()
        waitForText("org.example.notes")
        back()
        waitForText("App routing")

        // Back on the start destination closes the app.
        back()
        var finishing = false
        // onActivity runs the block on the main thread and waits for it, so finishing is set
        // before the assertion.
        scenario.onActivity { finishing = it.isFinishing }
        assertEquals(true, finishing)
    }

    @Test
    fun detailShowsTheAppAndItsSwitch() {
        start()
        compose.onNodeWithText("Example Browser").performClick()
        waitForText("org.example.browser")
        // The detail screen shows the category by its constant name.
        compose.onNodeWithText("BROWSER").assertExists()
        compose.onNode(isToggleable() and hasContentDescription("Example Browser")).performClick()
        // The switch's write runs in viewModelScope, so the test polls the DAO until it lands
        // rather than reading once.
        compose.waitUntil(20_000) { routed("org.example.browser") }
    }
}
