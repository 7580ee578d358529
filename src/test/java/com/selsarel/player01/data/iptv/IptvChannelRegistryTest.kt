/*
 * Checks IptvChannelRegistry's grouping, search, sports detection and paging over a four-channel
 * playlist. The playlist is loaded again before each test, because the registry is a process-wide
 * object that other tests also fill.
 */
package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.library.ChannelItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class IptvChannelRegistryTest {
    private fun ch(id: String, name: String, group: String) = ChannelItem(id, name, group, "http://h/$id.ts")

    @Before
    fun load() {
        IptvChannelRegistry.setPlaylist(
            listOf(ch("1", "News One", "News"), ch("2", "Bein Sports 1", "Sport"), ch("3", "Kids Fun", "Kids"), ch("4", "News Two", "News"))
        )
    }

    @Test
    fun groupsKeepFirstSeenOrderAndSearchMatchesNameOrGroup() {
        assertEquals(listOf("News", "Sport", "Kids"), IptvChannelRegistry.currentGroupOrder())
        assertEquals(listOf("1", "4"), IptvChannelRegistry.allChannelsInGroup("News").map { it.id })
        // Search trims the query, ignores case and matches either name or group; a blank query
        // returns nothing.
        assertEquals(listOf("1", "4"), IptvChannelRegistry.search("  NEWS ", 10).map { it.id })
        assertEquals(listOf("3"), IptvChannelRegistry.search("kids", 10).map { it.id })
        assertTrue(IptvChannelRegistry.search("   ", 10).isEmpty())
        assertEquals(listOf("2"), IptvChannelRegistry.sportsChannels().map { it.id })
    }

    @Test
    fun pagingClampsAtTheEnd() {
        // The first argument acts as a start index and the second as a count. Start 2 with count 5
        // clamps to the last two of four channels, while start 4 or -1 gives an empty list.
        assertEquals(listOf("3", "4"), IptvChannelRegistry.page(2, 5).map { it.id })
        assertTrue(IptvChannelRegistry.page(4, 5).isEmpty())
        assertTrue(IptvChannelRegistry.page(-1, 5).isEmpty())
        assertNull(IptvChannelRegistry.channelAt(-1))
        assertEquals(-1, IptvChannelRegistry.indexOfChannelId("nope"))
    }
}
