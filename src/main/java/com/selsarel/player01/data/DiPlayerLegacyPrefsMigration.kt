/*
 * Copies four legacy SharedPreferences files into their new names once per install. runIfNeeded
 * checks a marker flag, runs migrate for each name pair, then sets the marker. Later calls return
 * immediately, even if some pairs were skipped because their source was empty or their destination
 * already held data.
 */
package com.selsarel.player01.data

import android.content.Context

/**
 * Một lần: copy SharedPreferences từ tên cũ (01player) → tên mới (diplayer) để giữ chuỗi kích hoạt, entitlement, policy.
 */
object DiPlayerLegacyPrefsMigration {

    private const val MARKER_PREFS = "diplayer_internal"
    private const val KEY_DONE = "migrated_prefs_from_01player_v1"

    private fun migrate(context: Context, fromName: String, toName: String) {
        val src = context.getSharedPreferences(fromName, Context.MODE_PRIVATE)
        val dst = context.getSharedPreferences(toName, Context.MODE_PRIVATE)
        // A destination that already has any key is left alone, so newer data is never
        // overwritten.
        if (dst.all.isNotEmpty()) return
        val all = src.all
        if (all.isEmpty()) return
        val e = dst.edit()
        // Each value is copied by its runtime type. A Set is cast to a string set, the only set
        // type SharedPreferences stores.
        for ((k, v) in all) {
            when (v) {
                is String -> e.putString(k, v)
                is Boolean -> e.putBoolean(k, v)
                is Int -> e.putInt(k, v)
                is Long -> e.putLong(k, v)
                is Float -> e.putFloat(k, v)
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    e.putStringSet(k, v as Set<String>)
                }
                else -> Unit
            }
        }
        // The write is asynchronous, so it may not be on disk when migrate returns.
        e.apply()
    }

    fun runIfNeeded(context: Context) {
        // Uses the application context so every preference file is opened from the same
        // process-wide context.
        val app = context.applicationContext
        val marker = app.getSharedPreferences(MARKER_PREFS, Context.MODE_PRIVATE)
        if (marker.getBoolean(KEY_DONE, false)) return

        migrate(app, "01player_activation", "diplayer_device_code")
        migrate(app, "01player_activation_state", "diplayer_activation_state")
        migrate(app, "01player_entitlement", "diplayer_entitlement")
        migrate(app, "01player_remote_policy", "diplayer_remote_policy")

        // The marker is set even when nothing was copied, so the migration is attempted only once.
        marker.edit().putBoolean(KEY_DONE, true).apply()
    }
}
