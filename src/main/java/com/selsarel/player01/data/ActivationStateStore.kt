/*
 * Keeps the last server activation result in private shared preferences as two booleans and an
 * optional expiry string, and rebuilds an ActivationState from them. persist stores Active or
 * Inactive results but leaves stored values untouched on Failed, so a failed check never erases
 * the last known state. readPersisted and isPersistedActive only read what persist wrote.
 */
package com.selsarel.player01.data

import activation.ActivationState
import activation.Active
import activation.Failed
import activation.Inactive

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class ActivationStateStore(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun persist(result: ActivationState) {
        when (result) {
            is Active -> prefs.edit {
                putBoolean(KEY_ACTIVE, true)
                putBoolean(KEY_EXPLICIT_INACTIVE, false)
                // A null expiry removes any older stored expiry, so a previous date does not carry
                // over into an open-ended activation.
                if (result.expiresAt == null) remove(KEY_EXPIRES) else putString(KEY_EXPIRES, result.expiresAt)
            }
            is Inactive -> prefs.edit {
                putBoolean(KEY_ACTIVE, false)
                putBoolean(KEY_EXPLICIT_INACTIVE, true)
                remove(KEY_EXPIRES)
            }
            is Failed -> Unit
        }
    }

    fun readPersisted(): ActivationState? =
        when {
            // The active flag is checked first. A blank stored expiry reads back as null, the same
            // as a missing one.
            prefs.getBoolean(KEY_ACTIVE, false) ->
                Active(prefs.getString(KEY_EXPIRES, null)?.takeIf { it.isNotBlank() })
            // Inactive is returned only after an explicit Inactive was persisted. With no record
            // at all the result is null, meaning nothing has been stored yet.
            prefs.getBoolean(KEY_EXPLICIT_INACTIVE, false) -> Inactive(null)
            else -> null
        }

    fun isPersistedActive(): Boolean = prefs.getBoolean(KEY_ACTIVE, false)

    companion object {
        private const val PREFS_NAME = "diplayer_activation_state"
        private const val KEY_ACTIVE = "server_activation_active"
        private const val KEY_EXPLICIT_INACTIVE = "server_activation_inactive_explicit"
        private const val KEY_EXPIRES = "server_activation_expires"
    }
}
