/*
 * Seeds three apps, launches MainActivity under Robolectric with native graphics so Compose draws
 * real pixels, waits until the synced app list appears and writes the root node as a PNG under
 * target.
 */
package org.brarovio.vpn

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric as the device: not a test, so `mvn test` leaves it out. It
 * installs a few apps, launches the launcher activity, lets it sync and saves what the screen shows.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        installExampleApps()
        ActivityScenario.launch(MainActivity::class.java)
        // The empty rule finds the Compose content of the activity the scenario launched. "Notes"
        // is the label of an installed app, so its node appears only after the sync, and ten
        // seconds without it fail the run.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Notes").fetchSemanticsNodes().isNotEmpty() }
        val file = File("target/start-screen.png")
        file.outputStream().use {
            // PNG is lossless, so the quality of 100 is ignored.
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("The start screen: " + file.absolutePath)
    }
}
