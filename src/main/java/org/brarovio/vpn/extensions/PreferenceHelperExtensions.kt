/*
 * Turns one preference key into a StateFlow tied to a coroutine scope. A change listener pushes
 * fresh reads, and the end of the scope removes it.
 */
package org.brarovio.vpn.extensions

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.job
import org.brarovio.vpn.utils.PreferenceHelper

/**
 * Starts with the current value of [key] and reads it again, through [read], whenever it changes,
 * as long as [scope] lives. The value is current whether or not anything collects it.
 */
fun <T> PreferenceHelper.observe(key: String, scope: CoroutineScope, read: () -> T): StateFlow<T> {
    // The first read runs right here on the caller's thread, so the flow holds a value before
    // anyone collects it.
    val state = MutableStateFlow(read())
    // The listener hears every key in the file and rereads only when the changed key equals key.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
        if (changed == key) state.value = read()
    }
    // SharedPreferences holds its listeners weakly: the scope's job keeps this one alive.
    preferences.registerOnSharedPreferenceChangeListener(listener)
    // coroutineContext.job throws if the scope has no Job, so scope must carry one. The handler
    // runs on completion or cancellation alike.
    scope.coroutineContext.job.invokeOnCompletion {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
    // A read-only view, so only the listener can change the value.
    return state.asStateFlow()
}
