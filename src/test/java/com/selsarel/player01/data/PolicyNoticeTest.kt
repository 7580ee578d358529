/*
 * Exercises the trial and remote policy checks, the notice ticker and the hero slider manifest,
 * all fetched from URLs in the current AppSettings. The first test backdates the stored trial
 * start by four days to force a lock. It then expects fetchAndPersist to store a seven-day trial
 * length that unlocks again. The order matters: the remote fetch must come after the local lock is
 * seen.
 */
package com.selsarel.player01.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.selsarel.player01.StandInPlayerApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PolicyNoticeTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(app)
    /**
     * Milliseconds in one day, so 4 * day is 345,600,000.
     */
    private val day = 86_400_000L

    @Test
    fun unlockedWithinTheTrialLockedAfterItAndTheRemoteTrialLengthCounts() = runBlocking {
        assertTrue(AppEntitlement.isUnlocked(app))
        app.getSharedPreferences("diplayer_entitlement", Context.MODE_PRIVATE).edit()
            .putLong("trial_start_ms", System.currentTimeMillis() - 4 * day).commit()
        assertFalse(AppEntitlement.isUnlocked(app))
        // Remaining time is expected to clamp to zero once the trial has lapsed.
        assertEquals(0L, AppEntitlement.trialRemainingMs(app))

        AppRemotePolicyClient.fetchAndPersist(app, settings.settings.first())
        assertEquals(7 * day, AppEntitlement.trialDurationMs(app))
        assertFalse(AppEntitlement.isRemoteFreeMode(app))
        assertTrue(AppEntitlement.isUnlocked(app))
    }

    @Test
    fun noticeTextIsFetchedAndCapped() = runBlocking {
        val text = AppNoticeClient.fetchTicker(settings.settings.first())
        // The ticker is expected to be cut to exactly 320 characters, so the served notice must be
        // at least that long.
        assertEquals(320, text.length)
        assertTrue(text.startsWith("Scheduled maintenance: on Sunday"))
    }

    @Test
    fun heroSliderPostersComeFromTheManifest() = runBlocking {
        val url = settings.settings.first().homeHeroSliderManifestUrl
        val base = StandInPlayerApp.base
        assertEquals(listOf("$base/hero/1.png", "$base/hero/2.png"), HomeHeroSliderClient.fetchImageUrls(url))
    }
}
