package app.library

import android.app.Application
import android.media.MediaFormat
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import app.config.IptvServerRepository
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvSourceMode
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import standin.StandInServer

/** Runs the app's view models as the activities get them, on the main looper, against the stand-in. */
internal object ViewModelHarness {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** One run of the app: its view models live until [stop], as when the process ends. */
    class AppRun {
        private val store = ViewModelStore()
        private val provider = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
        fun <T : ViewModel> get(type: Class<T>): T = provider[type]
        fun stop() = store.clear()
    }

    /** Runs the main looper, advancing its clock, until [done] holds; fails after a minute. */
    fun pumpUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    /**
     * The channel ids the view model reports as playing, each time its player starts playing. The
     * shadowed audio track takes a whole short stream at once, so playing can start and end within
     * one turn of the looper; this listener, registered after the view model's own, sees it.
     */
    class PlayingLog(private val playback: PlaybackViewModel) : Player.Listener {
        val ids = mutableListOf<String?>()

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying && playback.isPlaying() && playback.playWhenReady.value) ids += playback.getCurrentChannelId()
        }
    }

    /** As the player screen does: binds [view] again whenever the view model's reload token moves. */
    fun playUntil(playback: PlaybackViewModel, view: PlayerView, log: PlayingLog, what: String, done: () -> Boolean) {
        var bound = Long.MIN_VALUE
        pumpUntil(what) {
            if (playback.reloadToken.value != bound) {
                bound = playback.reloadToken.value
                playback.bindPlayerView(view, bound)
                playback.player?.removeListener(log)
                playback.player?.addListener(log)
            }
            done()
        }
    }

    /** Adds the stand-in's Xtream account as the active server and waits until its catalog is cached. */
    fun addStandInServer(run: AppRun, server: StandInServer) {
        val repository = run.get(IptvServerRepository::class.java)
        val entry = IptvServerEntry(
            id = "standin", name = "Stand-in", mode = IptvSourceMode.XTREAM,
            xtreamBaseUrl = server.baseUrl(), xtreamUser = "alice", xtreamPass = "wonder",
        )
        repository.upsertServer(entry) {}
        pumpUntil("the catalog preload") {
            repository.preloadState.value.let { it.serverId == "standin" && !it.inProgress && it.percent == 100 }
        }
    }

    /**
     * The host's part of playback: Robolectric's media codec list is empty, so a raw-PCM decoder
     * that copies its input is registered, as a device has one.
     */
    fun installRawAudioDecoder() {
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, "audio/raw") }
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(format).setIsEncoder(false).build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("host.raw.decoder").setIsEncoder(false)
                .setCapabilities(capabilities).build()
        )
        ShadowMediaCodec.addDecoder("host.raw.decoder", ShadowMediaCodec.CodecConfig(65536, 65536) { input, output -> output.put(input) })
    }
}
