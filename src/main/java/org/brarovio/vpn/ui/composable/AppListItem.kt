/*
 * The row holds no state. The switch shows app.isRoutingEnabled and only reports taps, so it moves
 * once the caller stores the change and a new App arrives. The row's click and the switch act
 * separately.
 */
package org.brarovio.vpn.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import org.brarovio.vpn.database.app.App

/**
 * One app as a row: its name, and a switch that routes it through the VPN. The switch is labelled
 * with the app's name for screen readers.
 */
@Composable
fun AppListItem(app: App, onClick: () -> Unit, onCheckedChange: (Boolean) -> Unit) {
    // Long names are cut to one line with an ellipsis. The switch's description is what the tests
    // use to find one app's switch.
    ListItem(
        headlineContent = { Text(app.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        trailingContent = {
            Switch(
                checked = app.isRoutingEnabled,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.semantics { contentDescription = app.name },
            )
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
