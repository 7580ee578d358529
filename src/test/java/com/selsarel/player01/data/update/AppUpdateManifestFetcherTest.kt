/*
 * Fetches the update manifest from the URL in the current AppSettings and expects it to parse into
 * an AndroidUpdateManifest. It then expects an absent JSON path to yield a failed Result rather
 * than throw.
 */
package com.selsarel.player01.data.update

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.selsarel.player01.StandInPlayerApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpdateManifestFetcherTest {
    @Test
    fun manifestIsFetchedAndParsed_aMissingOneFails() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        val url = AppSettings(app).settings.first().updateManifestUrl
        val base = StandInPlayerApp.base

        val manifest = AppUpdateManifestFetcher.fetch(url).getOrThrow()
        assertEquals(AndroidUpdateManifest(8, "2.5.3-phone", "$base/update/player01-2.5.3-phone.apk",
            "Faster channel switching\\nEPG line for the playing channel\\nFixes for Xtream series"), manifest)
        assertTrue(AppUpdateManifestFetcher.fetch("$base/update/missing.json").isFailure)
    }
}
