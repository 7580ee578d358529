/*
 * Checks that DiPlayerLegacyPrefsMigration copies values from the old preference files into the
 * new ones only once. The flag in diplayer_internal gates each run, so the test clears it before
 * seeding legacy data. It then expects a second run to leave the emptied new file alone.
 */
package com.selsarel.player01.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiPlayerLegacyPrefsMigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun copiesLegacyPrefsOnceAndNeverOverwrites() {
        // PlayerApp ran the migration at start (nothing to copy then); clear its marker to run it again.
        assertEquals(true, prefs("diplayer_internal").getBoolean("migrated_prefs_from_01player_v1", false))
        prefs("diplayer_internal").edit().clear().commit()
        prefs("01player_activation_state").edit().putString("code", "1234567890").putLong("at", 5L).commit()
        prefs("01player_entitlement").edit().putBoolean("trial", true).commit()
        // The new entitlement file already holds trial=false, so the copy must keep existing keys
        // rather than take the legacy true.
        prefs("diplayer_entitlement").edit().putBoolean("trial", false).commit()

        DiPlayerLegacyPrefsMigration.runIfNeeded(context)

        assertEquals("1234567890", prefs("diplayer_activation_state").getString("code", null))
        assertEquals(5L, prefs("diplayer_activation_state").getLong("at", 0))
        assertEquals(false, prefs("diplayer_entitlement").getBoolean("trial", true))

        prefs("01player_activation_state").edit().putString("code", "9999999999").commit()
        prefs("diplayer_activation_state").edit().clear().commit()
        // The flag set by the previous run should stop this one, so the changed legacy code must
        // not reach the emptied file.
        DiPlayerLegacyPrefsMigration.runIfNeeded(context)
        assertEquals(null, prefs("diplayer_activation_state").getString("code", null))
    }
}
