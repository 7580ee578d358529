/*
 * Holds the fetched policy in private SharedPreferences. The getters return false, or the caller's
 * fallback, until persist has written values. Client code writes through persist and reads through
 * the getters.
 */
package com.selsarel.player01.data

import android.content.Context

object AppRemotePolicyStore {
    private const val PREFS = "diplayer_remote_policy"
    private const val KEY_TRIAL_DURATION_MS = "trial_duration_ms"
    private const val KEY_REMOTE_FREE_MODE = "remote_free_mode"
    private const val KEY_HIDE_ACTIVATION_UI = "hide_activation_ui"
    private const val KEY_LAST_FETCH_OK_MS = "last_fetch_ok_ms"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A stored value of zero or less counts as unset, so the caller's fallbackMs is returned.
     */
    fun trialDurationMs(context: Context, fallbackMs: Long): Long {
        val v = prefs(context).getLong(KEY_TRIAL_DURATION_MS, 0L)
        return if (v > 0L) v else fallbackMs
    }

    fun isRemoteFreeMode(context: Context): Boolean =
        prefs(context).getBoolean(KEY_REMOTE_FREE_MODE, false)

    fun hideActivationUi(context: Context): Boolean =
        prefs(context).getBoolean(KEY_HIDE_ACTIVATION_UI, false)

    fun persist(
        context: Context,
        trialDurationMs: Long,
        remoteFreeMode: Boolean,
        hideActivationUi: Boolean,
        stampFetch: Boolean,
    ) {
        // All three values go into one editor, so apply writes them together, asynchronously.
        val e = prefs(context).edit()
            .putLong(KEY_TRIAL_DURATION_MS, trialDurationMs)
            .putBoolean(KEY_REMOTE_FREE_MODE, remoteFreeMode)
            .putBoolean(KEY_HIDE_ACTIVATION_UI, hideActivationUi)
        // The success timestamp is written only when stampFetch is true, and no getter here reads
        // it.
        if (stampFetch) {
            e.putLong(KEY_LAST_FETCH_OK_MS, System.currentTimeMillis())
        }
        e.apply()
    }
}
