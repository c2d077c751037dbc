/*
 * Wraps the app's private preferences file, named after the package, and stores the
 * recent-searches list there.
 */
package org.brarovio.vpn.utils

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class PreferenceHelper(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** Kept as a JSON array, which keeps the list's order. */
    var recentSearches: List<String>
        get() {
            // With nothing stored, this returns an empty list. A stored string that is not a JSON
            // array makes JSONArray throw.
            val array = JSONArray(preferences.getString(RECENT_SEARCHES, null) ?: return emptyList())
            return List(array.length()) { array.getString(it) }
        }
        set(value) = preferences.edit().putString(RECENT_SEARCHES, JSONArray(value).toString()).apply()

    private companion object {
        const val RECENT_SEARCHES = "recent_searches"
    }
}
