/*
 * Lists the stored apps for routing through the VPN. A switch for all apps sits on top, followed
 * by a Tor section and an other section, each a paged list. Tapping a row opens its detail through
 * onAppClick, and its switch changes that one app. The top bar leads back up and to search. Every
 * write goes through AppRoutingViewModel, whose flows feed both lists and the top switch.
 */
package org.brarovio.vpn.ui.approuting

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import org.brarovio.vpn.R
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Routing
import org.brarovio.vpn.ui.approuting.model.AppRoutingViewModel
import org.brarovio.vpn.ui.composable.AppListItem
import org.brarovio.vpn.ui.composable.CategoryHeader

@Composable
fun AppRoutingScreen(
    onNavigateUp: () -> Unit,
    onAppClick: (packageName: String) -> Unit,
    onSearchClick: () -> Unit,
    viewModel: AppRoutingViewModel = viewModel(),
) {
    // Each section collects its own paged flow. An empty one adds nothing to the list.
    val torApps = viewModel.torApps.collectAsLazyPagingItems()
    val otherApps = viewModel.otherApps.collectAsLazyPagingItems()
    // Until the first summary arrives, the screen shows NONE, so the top switch starts off.
    val routing by viewModel.globalRouting.collectAsStateWithLifecycle(Routing.NONE)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.title_app_routing)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(painterResource(R.drawable.ic_arrow_back), stringResource(R.string.action_back))
                    }
                },
                actions = {
                    TextButton(onClick = onSearchClick) { Text(stringResource(R.string.search_hint)) }
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            item {
                // On while every app is routed; switching it routes all apps or none.
                val label = when (routing) {
                    Routing.ALL -> R.string.routing_all
                    // The else branch takes NONE and null alike.
                    Routing.SOME -> R.string.routing_some
                    else -> R.string.routing_none
                }
                // The switch is on only for ALL. With SOME it shows off, and a tap calls
                // updateGlobalRouting(true), which routes every app.
                ListItem(
                    headlineContent = { Text(stringResource(label)) },
                    trailingContent = {
                        Switch(checked = routing == Routing.ALL, onCheckedChange = viewModel::updateGlobalRouting)
                    },
                )
            }
            // The Tor section always comes before the other section. Both report a switch change
            // with the app's package name.
            appSection(R.string.category_header_tor, torApps, onAppClick, viewModel::updateRouting)
            appSection(R.string.category_header_other, otherApps, onAppClick, viewModel::updateRouting)
        }
    }
}

/**
 * Adds one section to the list: a header, then one row per paged app.
 */
private fun LazyListScope.appSection(
    header: Int,
    apps: LazyPagingItems<App>,
    onAppClick: (packageName: String) -> Unit,
    onCheckedChange: (packageName: String, enabled: Boolean) -> Unit,
) {
    // When the source has no items, neither header nor rows are added, so an empty section
    // disappears. itemCount is also 0 until the first page loads.
    if (apps.itemCount == 0) return
    item { CategoryHeader(label = stringResource(header)) }
    // Keys rows by package name, so a row keeps its state when paging shifts it. Reading
    // apps[index] also tells paging which position is shown, and a null item draws nothing.
    items(count = apps.itemCount, key = apps.itemKey { it.packageName }) { index ->
        apps[index]?.let { app ->
            AppListItem(
                app = app,
                onClick = { onAppClick(app.packageName) },
                onCheckedChange = { enabled -> onCheckedChange(app.packageName, enabled) },
            )
        }
    }
}
