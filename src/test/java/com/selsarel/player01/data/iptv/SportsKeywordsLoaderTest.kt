/*
 * Checks that SportsKeywordsLoader reads extra keywords from sports_keywords.json in the files
 * directory, and that IptvChannelRegistry adds matches for them to its own sports matching. A
 * missing or unparsable file yields no keywords.
 */
package com.selsarel.player01.data.iptv

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selsarel.player01.data.library.ChannelItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportsKeywordsLoaderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun keywordsFileAddsSportsChannelsAndAMissingOrBrokenFileAddsNone() {
        IptvChannelRegistry.setPlaylist(listOf(ChannelItem("1", "Bein 1", "Live", "u1"), ChannelItem("2", "Pelota Max", "Live", "u2")))
        val file = File(context.filesDir, "sports_keywords.json")
        // Deleting first keeps a file from an earlier run out of the missing-file case.
        file.delete()
        assertEquals(emptyList<String>(), SportsKeywordsLoader.load(context))
        file.writeText("""[" PELOTA ", "", "darts"]""")
        // The keyword ' PELOTA ' still matches channel 2, so keywords are trimmed and compared
        // without case.
        assertEquals(listOf("1", "2"), IptvChannelRegistry.sportsChannels(SportsKeywordsLoader.load(context)).map { it.id })
        file.writeText("{broken")
        assertEquals(emptyList<String>(), SportsKeywordsLoader.load(context))
    }
}
