/*
 * Runs one of two actions chosen by caseIndex. Case 0 turns a Throwable into an error state on the
 * ManualsViewModel. Every other index merges shared-preference entries that the PreferencesState
 * lacks into a new state object, keeping the values it already has.
 */
package app.manuals

import app.preferences.PreferencesReader
import app.preferences.keys.PreferenceKeys
import app.preferences.store.PreferenceKey
import app.preferences.store.PreferencesState

private class PreferencesCoroutine(val caseIndex: Int, val value: Any?, val source: Any?) {
    suspend fun run(): Any? =
        when (caseIndex) {
        0 -> {
            val error = value as Throwable
            val viewModel = source as ManualsViewModel
            // The state is replaced outright, so any loaded manuals are dropped. A null message is
            // shown as "Error".
            viewModel._state.value = ManualsViewState(
                isLoading = false,
                errorMessage = error.message ?: "Error"
            )
            Unit
        }
        else -> {
            val prefs = value as PreferencesReader
            val holder = source as PreferencesState
            // These names are used to drop preferences whose key already exists, so current values
            // win over stored ones.
            val schemaKeys = holder.asMap().keys.map { it.name }
            // Shared preferences not yet present in the current data
            val allExtra = prefs.preferences.all
                .filterKeys { key -> prefs.keys?.contains(key) ?: true }
                .mapValues { if (it.value is Set<*>) (it.value as Set<*>).toSet() else it.value }
                .filterKeys { it !in schemaKeys }
            // The merge works on a copied map, so the holder passed in is not changed.
            val holderCopy = PreferencesState(holder.asMap().toMutableMap(), false)
            for ((key, entryValue) in allExtra) {
                // When prefs.keys is null every key passes the filter above. Values of any type
                // not listed here are skipped, and sets are stored under a string-set key.
                when (entryValue) {
                    is Boolean -> holderCopy.set(PreferenceKey(key), entryValue)
                    is Float -> holderCopy.set(PreferenceKey(key), entryValue)
                    is Int -> holderCopy.set(PreferenceKey(key), entryValue)
                    is Long -> holderCopy.set(PreferenceKey(key), entryValue)
                    is String -> holderCopy.set(PreferenceKey(key), entryValue)
                    is Set<*> -> holderCopy.set(PreferenceKeys.stringSetKey(key), entryValue as Set<String>)
                }
            }
            // The merged map is wrapped in a fresh state, which is the result of this branch.
            PreferencesState(holderCopy.asMap().toMutableMap(), true)
        }
    }
}
