/*
 * Shows one stored app, looked up by package name: its name in the top bar, then its routing
 * switch, its package name and its category. The app arrives as a flow from the view model. Until
 * the flow emits, or while no row matches, the body is empty and the title is blank.
 */
package org.brarovio.vpn.ui.appdetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.brarovio.vpn.R
import org.brarovio.vpn.ui.appdetail.model.AppDetailViewModel
import org.brarovio.vpn.ui.composable.AppListItem

@Composable
fun AppDetailScreen(
    packageName: String,
    onNavigateUp: () -> Unit,
    viewModel: AppDetailViewModel = viewModel(),
) {
    // Keyed on packageName, remember keeps one flow across recompositions and makes a new one only
    // when the name changes. The null passed here is the value shown before the first row arrives.
    val app by remember(packageName) { viewModel.getApp(packageName) }.collectAsStateWithLifecycle(null)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(app?.name.orEmpty()) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(painterResource(R.drawable.ic_arrow_back), stringResource(R.string.action_back))
                    }
                },
            )
        },
    ) { padding ->
        app?.let { app ->
            Column(modifier = Modifier.padding(padding)) {
                // The row's click does nothing on this screen. Only the switch acts, writing the
                // new routing through the view model, and the stored row then flows back into app.
                AppListItem(app = app, onClick = {}, onCheckedChange = { viewModel.updateRouting(app.packageName, it) })
                ListItem(headlineContent = { Text(app.packageName) })
                // Shows the category's constant name as it is, such as BROWSER.
                ListItem(headlineContent = { Text(app.category.name) })
            }
        }
    }
}
