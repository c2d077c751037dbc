package org.brarovio.vpn

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = forgetDatabase()

    @Test
    fun startShowsTheSyncedAppsInTheirSections() {
        installExampleApps()
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(5000) { compose.onAllNodesWithText("Notes").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Other apps").assertExists()
        compose.onNodeWithText("Example Browser").assertExists()
        compose.onNodeWithText("Settings").assertExists()
    }
}
