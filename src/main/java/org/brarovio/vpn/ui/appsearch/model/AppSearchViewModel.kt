/*
 * Turns a query string into paged app results and keeps a persisted list of recent queries. Each
 * search call replaces the query, and flatMapLatest swaps in a fresh paging flow from AppManager
 * for it. Recent queries come from PreferenceHelper through searchQueries, and saveSearchQuery
 * builds its new list from that flow's current value. Routing changes call protectApp and then
 * restartVpnIfActive in sequence.
 */
package org.brarovio.vpn.ui.appsearch.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.extensions.observe
import org.brarovio.vpn.ui.approuting.data.AppManager
import org.brarovio.vpn.utils.PreferenceHelper

class AppSearchViewModel(application: Application) : AndroidViewModel(application) {

    private val appManager = AppManager(application)

    private val preferenceHelper = PreferenceHelper(application)

    /**
     * The query starts empty, so searchResults asks AppManager for the empty query before search
     * is ever called.
     */
    private val _query = MutableStateFlow("")
    /**
     * flatMapLatest cancels the previous query's paging flow when a new query arrives. cachedIn
     * keeps the loaded pages in viewModelScope, so new collectors reuse them instead of loading
     * again.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchResults: Flow<PagingData<App>> =
        _query.flatMapLatest { query ->
            appManager.getAppsBySearchQuery(query)
        }.cachedIn(viewModelScope)

    val searchQueries: StateFlow<List<String>> =
        preferenceHelper.observe(key = "recent_searches", scope = viewModelScope) {
            preferenceHelper.recentSearches
        }

    fun search(query: String) {
        _query.value = query
    }

    fun updateRouting(packageName: String, enabled: Boolean) {
        // The two calls run in order inside one coroutine, so the restart only begins after
        // protectApp has finished.
        viewModelScope.launch {
            appManager.protectApp(enabled, packageName)
            appManager.restartVpnIfActive()
        }
    }

    fun saveSearchQuery(query: String) {
        if (query.isBlank()) return

        // The duplicate check ignores case. Saving "Chrome" when "chrome" is stored does nothing,
        // and the existing entry is not moved to the front.
        if (searchQueries.value.any { it.equals(query, ignoreCase = true) })
            return

        // The newest query goes first. For example, with [a, b, c, d, e] stored, saving f gives
        // [f, a, b, c, d, e], and take(5) trims that to [f, a, b, c, d].
        val newList = searchQueries.value.toMutableList().apply {
            add(0, query)
        }

        // Keep only the five most recent queries
        preferenceHelper.recentSearches = if (newList.size >= 5) newList.take(5) else newList
    }

    fun clearSearchQueries() {
        preferenceHelper.recentSearches = emptyList()
    }
}
