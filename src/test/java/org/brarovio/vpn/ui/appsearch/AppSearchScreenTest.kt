/*
 * Drives the app search screen through the real MainActivity with the Compose test APIs. Three
 * apps are installed, and the search field is opened once the launcher lists them. Tests type
 * queries, toggle routing switches and read results through the content descriptions of toggleable
 * nodes, then check the stored rows. The voice test registers a recognition service and hands a
 * recognizer result back to the activity. Every wait is bounded at 20 seconds, and tearDown closes
 * the activity before forgetting the database.
 */
package org.brarovio.vpn.ui.appsearch

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.speech.RecognitionService
import android.speech.RecognizerIntent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.brarovio.vpn.MainActivity
import org.brarovio.vpn.database.AppDatabase
import org.brarovio.vpn.forgetDatabase
import org.brarovio.vpn.installApp
import org.brarovio.vpn.ui.appsearch.model.AppSearchViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppSearchScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by openSearch. It stays null when a test never launches the activity, which tearDown
     * allows for with ?.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun tearDown() {
        scenario?.close()
        forgetDatabase()
    }

    private fun openSearch() {
        installApp("org.example.keynote", "Keynote")
        installApp("org.example.notes", "Notes")
        installApp("org.example.mail", "Mail")
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Keynote appearing means the installed apps have reached the list, so the search has rows
        // to find.
        waitForText("Keynote")
        compose.onNodeWithText("Search apps").performClick()
        // The search screen counts as open once a node that accepts text input exists.
        compose.waitUntil(20_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Replaces the whole text of the field, so type("") clears it. onNode fails if more than one
     * node accepts text.
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)

    /**
     * Returns the names of the toggleable rows in screen order. Each switch must carry exactly one
     * content description, or single() throws.
     */
    private fun switches() = compose.onAllNodes(isToggleable()).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.ContentDescription].single() }

    @Test
    fun findsAppsByAnyPartOfTheirNameAndSetsTheirRouting() {
        openSearch()
        type("note")
        compose.waitUntil(20_000) { switches().size == 2 }
        // Both names contain "note". Notes comes first because a name that starts with the query
        // ranks ahead.
        assertEquals(listOf("Notes", "Keynote"), switches())

        compose.onNode(isToggleable() and hasContentDescription("Keynote")).performClick()
        val dao = AppDatabase.getDatabase(application).appDao()
        // The click writes the routing asynchronously, so the test polls the stored row until
        // isRoutingEnabled turns true.
        compose.waitUntil(20_000) { runBlocking { dao.getApp("org.example.keynote").first()!!.isRoutingEnabled } }
    }

    @Test
    fun remembersRunsAndClearsRecentQueries() {
        openSearch()
        type("mail")
        // Submitting with the IME action is what the test relies on to save "mail" as a recent
        // search.
        compose.onNode(hasSetTextAction()).performImeAction()
        // An empty field shows the recent searches instead of results.
        type("")
        waitForText("Recent searches")
        // Clicking the saved query runs it again, so the list narrows to Mail.
        compose.onNodeWithText("mail").performClick()
        compose.waitUntil(20_000) { switches() == listOf("Mail") }

        type("")
        compose.onNodeWithText("Clear recent searches").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Recent searches").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aVoiceResultRunsItsFirstEntry() {
        // Registers a recognition service so that speech recognition counts as available on this
        // device.
        shadowOf(application.packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "org.example.voice"; name = "Voice" } },
        )
        openSearch()
        compose.onNode(hasContentDescription("Voice search")).performClick()
        // Answers the recognizer activity the screen started, passing two candidate phrases in
        // EXTRA_RESULTS.
        scenario!!.onActivity {
            val started = shadowOf(it).nextStartedActivityForResult
            val results = arrayListOf("keynote", "notes")
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, results))
        }
        // Only the first entry, keynote, is searched, so only Keynote shows. Searching notes would
        // have shown Notes instead.
        compose.waitUntil(20_000) { switches() == listOf("Keynote") }
    }

    @Test
    fun noMatchShowsTheNoResultsView() {
        openSearch()
        type("zzz")
        waitForText("No apps found")
    }

    @Test
    fun savedQueriesAreNewestFirstWithoutRepeatsAndAtMostFive() {
        val viewModel = AppSearchViewModel(application)
        // F counts as a repeat of f regardless of case and adds nothing. Of the six distinct
        // queries the newest five, f down to b, remain, and a falls off.
        listOf("a", "b", "c", "d", "e", "f", "F").forEach(viewModel::saveSearchQuery)
        assertEquals(listOf("f", "e", "d", "c", "b"), viewModel.searchQueries.value)
        viewModel.clearSearchQueries()
        assertEquals(emptyList<String>(), viewModel.searchQueries.value)
    }
}
