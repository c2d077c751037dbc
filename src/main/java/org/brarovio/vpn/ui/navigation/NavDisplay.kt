/*
 * Hosts the app's screens on a Navigation 3 back stack that starts with the given destination.
 * Each destination key is mapped to its screen. Screens move forward by pushing keys onto the
 * shared stack and go back through one shared up handler. The system back action uses that handler
 * too, so the close request fires only when a single entry remains.
 */
package org.brarovio.vpn.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import org.brarovio.vpn.ui.appdetail.AppDetailScreen
import org.brarovio.vpn.ui.approuting.AppRoutingScreen
import org.brarovio.vpn.ui.appsearch.AppSearchScreen

@Composable
fun NavDisplay(startDestination: Destination, onCloseRequest: () -> Unit) {
    // Starts with one entry. For example, after AppRouting pushes AppDetail the size is 2, so one
    // up pops back to AppRouting and a second up requests close.
    val backStack = rememberNavBackStack(startDestination)

    // Gives each entry its own saved UI state and its own ViewModel store, so two AppDetail
    // entries for different packages keep separate state.
    val entryDecorators = listOf(
        rememberSaveableStateHolderNavEntryDecorator<NavKey>(),
        rememberViewModelStoreNavEntryDecorator(),
    )

    // Pops the back stack, or closes when only the start destination is left.
    fun onNavigateUp() =
        if (backStack.size > 1) backStack.removeLastOrNull() else onCloseRequest()

    androidx.navigation3.ui.NavDisplay(
        backStack = backStack,
        onBack = ::onNavigateUp,
        entryDecorators = entryDecorators,
        entryProvider = entryProvider {
            // Both AppRouting and AppSearch open this screen, and the package name is carried in
            // the key itself.
            entry<Destination.AppDetail> { destination ->
                AppDetailScreen(packageName = destination.packageName, onNavigateUp = ::onNavigateUp)
            }
            entry<Destination.AppRouting> {
                AppRoutingScreen(
                    onNavigateUp = ::onNavigateUp,
                    onAppClick = { packageName ->
                        backStack.add(Destination.AppDetail(packageName))
                    },
                    onSearchClick = {
                        backStack.add(Destination.AppSearch)
                    },
                )
            }
            entry<Destination.AppSearch> {
                AppSearchScreen(
                    onNavigateUp = ::onNavigateUp,
                    onNavigateToAppDetail = { packageName ->
                        backStack.add(Destination.AppDetail(packageName))
                    },
                )
            }
        },
    )
}
