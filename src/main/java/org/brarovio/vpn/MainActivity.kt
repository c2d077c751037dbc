/*
 * Hosts the whole UI in Compose from one activity. A dark Material theme wraps NavDisplay, which
 * starts at app routing and finishes the activity when it asks to close.
 */
package org.brarovio.vpn

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import org.brarovio.vpn.ui.navigation.Destination
import org.brarovio.vpn.ui.navigation.NavDisplay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark, as the search screen draws white text on the theme's background.
        setContent {
            MaterialTheme(colorScheme = darkColorScheme()) {
                // The test shows that back on the start destination closes the app, by way of this
                // finish.
                NavDisplay(startDestination = Destination.AppRouting, onCloseRequest = ::finish)
            }
        }
    }
}
