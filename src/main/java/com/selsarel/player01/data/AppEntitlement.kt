/*
 * Decides whether the app is unlocked by combining a remote policy, the persisted server
 * activation and a local trial. The trial start is written to preferences the first time it is
 * queried. The trial end is that start plus the duration returned by AppRemotePolicyStore, which
 * is given TRIAL_MS. isUnlocked checks free mode first, then server activation, then the trial.
 */
package com.selsarel.player01.data

import android.content.Context
import androidx.core.content.edit

/**
 * Trial local + activare server (ultima stare persistată).
 * În free-mode remote aplicația rămâne deblocată.
 */
object AppEntitlement {
    /** 3 zile — trial local. */
    const val TRIAL_MS: Long = 3L * 24 * 60 * 60 * 1000

    private const val PREFS = "diplayer_entitlement"
    private const val KEY_TRIAL_START_MS = "trial_start_ms"

    fun isRemoteFreeMode(context: Context): Boolean =
        AppRemotePolicyStore.isRemoteFreeMode(context.applicationContext)

    /** Ascunde UI-ul de activare conform politicii remote. */
    fun hideActivationUi(context: Context): Boolean =
        AppRemotePolicyStore.hideActivationUi(context.applicationContext)

    fun trialDurationMs(context: Context): Long =
        AppRemotePolicyStore.trialDurationMs(context.applicationContext, TRIAL_MS)

    fun isServerActivated(context: Context): Boolean =
        ActivationStateStore(context).isPersistedActive()

    fun trialStartMs(context: Context): Long {
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        var start = prefs.getLong(KEY_TRIAL_START_MS, 0L)
        // A stored value of zero or below counts as unset, so the first call fixes the start at
        // the current time. Every later call, including those made through trialEndMs, returns
        // that same instant.
        if (start <= 0L) {
            start = System.currentTimeMillis()
            prefs.edit { putLong(KEY_TRIAL_START_MS, start) }
        }
        return start
    }

    fun trialEndMs(context: Context): Long = trialStartMs(context) + trialDurationMs(context)

    /**
     * Example: with a 259,200,000 ms trial started at 0 and nowMs at 259,300,000, the difference
     * is -100,000, which is clamped to 0.
     */
    fun trialRemainingMs(context: Context, nowMs: Long = System.currentTimeMillis()): Long =
        (trialEndMs(context) - nowMs).coerceAtLeast(0L)

    /**
     * The comparison is strict, so the end instant itself already counts as outside the trial.
     */
    fun isTrialActive(context: Context, nowMs: Long = System.currentTimeMillis()): Boolean =
        nowMs < trialEndMs(context)

    /**
     * Both checks short-circuit. In free mode, or when the server activation is stored,
     * trialStartMs is never reached and no trial start gets recorded.
     */
    fun isUnlocked(context: Context, nowMs: Long = System.currentTimeMillis()): Boolean {
        if (isRemoteFreeMode(context)) return true
        return isServerActivated(context) || isTrialActive(context, nowMs)
    }
}
