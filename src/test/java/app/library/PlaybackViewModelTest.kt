package app.library

import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.library.ViewModelHarness.AppRun
import app.library.ViewModelHarness.PlayingLog
import app.library.ViewModelHarness.addStandInServer
import app.library.ViewModelHarness.app
import app.library.ViewModelHarness.installRawAudioDecoder
import app.library.ViewModelHarness.playUntil
import app.library.ViewModelHarness.pumpUntil
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlaybackViewModelTest {
    private lateinit var server: StandInServer
    private lateinit var run: AppRun
    private lateinit var playback: PlaybackViewModel
    private lateinit var view: PlayerView
    private lateinit var log: PlayingLog

    @Before
    fun start() {
        // The decoder is registered before any player is built, because the shadowed codec list is
        // otherwise empty.
        installRawAudioDecoder()
        server = StandInServer.startDefault()
        run = AppRun()
        addStandInServer(run, server)
        playback = run.get(PlaybackViewModel::class.java)
        view = PlayerView(app)
        // playUntil attaches the log to each new player.
        log = PlayingLog(playback)
    }

    /** Lets ten seconds of the main looper pass, long enough for any pending retry to fire. */
    private fun runTenSeconds() = repeat(20) {
        // 20 turns of 500 ms give 10 s of looper time.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }

    @After
    fun stop() {
        run.stop()
        server.stop()
    }

    @Test
    fun aChannelPlaysFromTheServerStreamAndZappingMovesToTheNextOne() {
        val channels = (0 until IptvChannelRegistry.totalCount()).map { IptvChannelRegistry.channelAt(it)!! }
        playback.playChannel(channels[0], true)
        playUntil(playback, view, log, "the first channel to play") { log.ids.size == 1 }
        assertEquals(channels[0].id, log.ids[0])
        assertEquals(channels[0].name, playback.nowPlayingTitle.value)
        assertTrue(playback.hasStreamUrl())

        playback.zapChannel(1)
        playUntil(playback, view, log, "the next channel to play") { log.ids.size == 2 }
        // From index 1, a step of -2 gives -1 and wraps to the last channel, as the id list
        // asserts.
        playback.zapChannel(-2)
        playUntil(playback, view, log, "the last channel to play") { log.ids.size == 3 }
        assertEquals(listOf(channels[0].id, channels[1].id, channels.last().id), log.ids)
    }

    @Test
    fun aSeriesEpisodeAdvancesToTheNextWhenItEnds() {
        val library = run.get(LibraryBrowseViewModel::class.java)
        var episodes: List<ChannelItem>? = null
        library.viewModelScope.launch { episodes = library.loadSeriesEpisodes("5001") }
        pumpUntil("the episodes") { episodes != null }
        assertEquals(3, episodes!!.size)

        playback.playQueue(episodes!!, 0)
        // The queue is cleared once the last of the three episodes has ended.
        playUntil(playback, view, log, "the last episode's end") { log.ids.size == 3 && playback.episodeQueue == null }
        assertEquals(episodes!!.map { it.id }, log.ids)
        assertEquals(Player.STATE_ENDED, playback.player?.playbackState)
    }

    @Test
    fun aFailingStreamIsRetriedTwiceOnAFreshPlayer() {
        playback.playChannel(ChannelItem("gone", "Gone", "News", "${server.baseUrl()}/live/alice/wonder/999.ts"), true)
        playUntil(playback, view, log, "the first error") { playback.player?.playerError != null }
        val failed = playback.player
        playUntil(playback, view, log, "two retries") { playback.retryCount == 2 && playback.player?.playerError != null }
        // Each retry runs on a new player instance, not on the failed one.
        assertNotSame(failed, playback.player)
        runTenSeconds()
        // Ten more seconds bring no third retry.
        assertEquals(2, playback.retryCount)
        assertEquals("gone", playback.getCurrentChannelId())
    }

    @Test
    fun aRetryPendingForAFailedStreamIsDroppedWhenAnotherChannelIsPlayed() {
        val channel = IptvChannelRegistry.channelAt(0)!!
        playback.playChannel(ChannelItem("gone", "Gone", "News", "${server.baseUrl()}/live/alice/wonder/999.ts"), true)
        playUntil(playback, view, log, "the error") { playback.player?.playerError != null }
        // A retry is still pending when another channel starts.
        playback.playChannel(channel, true)
        playUntil(playback, view, log, "the other channel to play") { log.ids.isNotEmpty() }
        runTenSeconds()
        // After ten seconds the current URL and id are still the new channel's, so the pending
        // retry never switched back.
        assertEquals(channel.streamUrl, playback.currentUrl)
        assertEquals(channel.id, playback.getCurrentChannelId())
    }
}
