/*
 * Writes every browse preference through one LibraryBrowsePreferences instance and reads them back
 * through a new one. This shows the values are persisted, not merely held in memory. readInitial
 * runs on the writing instance before any setter.
 */
package com.selsarel.player01.data.library

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryBrowsePreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun browsePreferencesSurviveARestartOfTheStore() = runBlocking {
        val before = LibraryBrowsePreferences(context)
        before.readInitial()
        before.setFavorites(setOf("a", "b"))
        before.setFavoriteChannelOrder(listOf("b", "a"))
        // Group names containing commas check that the stored encoding does not split on commas.
        before.setBouquetOrder(listOf("Sports", "News, World"))
        // A linkedMapOf whose keys are not sorted lets the read-back catch any reordering of
        // groups.
        before.setLiveChannelOrders(linkedMapOf("News, World" to listOf("n2", "n1"), "Sports" to listOf("s1")))
        before.setSportsChannelOrder(listOf("s1"))
        before.setMainTab(3)
        before.setParental(true, "hash")
        before.setRtlLayout(true)

        val after = LibraryBrowsePreferences(context).readInitial()
        assertEquals(setOf("a", "b"), after.favorites)
        assertEquals(listOf("b", "a"), after.favoriteChannelOrder)
        assertEquals(listOf("Sports", "News, World"), after.bouquetOrder)
        // Keys must come back in insertion order, not sorted.
        assertEquals(listOf("News, World", "Sports"), after.liveChannelOrders.keys.toList())
        assertEquals(listOf("n2", "n1"), after.liveChannelOrders["News, World"])
        assertEquals(listOf("s1"), after.sportsChannelOrder)
        assertEquals(3, after.mainTab)
        assertEquals(true, after.parentalEnabled)
        assertEquals("hash", after.pinHash)
        assertEquals(true, after.rtlLayout)
    }
}
