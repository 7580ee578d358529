package app.library

import android.app.Application
import android.content.Intent
import android.media.Spatializer
import android.net.Uri
import android.os.Handler
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.ui.PlayerView
import app.common.CommonViewModel
import app.coroutines.core.u0_2
import com.google.android.gms.internal.measurement.T1_2
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Owns at most one player and the stream state for the UI. Each new stream bumps reloadToken, so a
 * bound view loads it exactly once per token.
 */
class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    private var playerViewRef: WeakReference<PlayerView>? = null
    private val channelId = mutableStateOf<String?>(null)
    val loader = CommonViewModel(application, this.viewModelScope)
    var currentUrl: String? = null
    private var player: Z1.B_2? = null
    private var playerListener: PlaybackListener? = null
    var retryCount = 0
    var episodeQueue: List<ChannelItem>? = null
    var queueIndex: Int = -1
    private val isLoading = mutableStateOf(false)
    private val isActive = mutableStateOf(false)
    private val isPreparing = mutableStateOf(false)
    private val streamUrl = mutableStateOf("https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4")
    private val isPlaying = mutableStateOf(false)
    private val isBuffering = mutableStateOf(false)
    val playWhenReady = f6.M_2.c(false)
    private val readOnlyPlayWhenReady: f6.H_2 = f6.H_2(playWhenReady)
    private val resizeMode = mutableIntStateOf(0)
    private val isEnded = f6.M_2.c(false)
    private val urlState = f6.M_2.c("")
    private val pendingChannel = mutableStateOf<ChannelItem?>(null)
    private val errorMessage = mutableStateOf<String?>(null)
    private val readOnlyUrl: f6.H_2 = f6.H_2(urlState)
    private val reloadToken = f6.M_2.c(0L)
    private val readOnlyReloadToken: f6.H_2 = f6.H_2(reloadToken)

    fun setPlaying(playing: Boolean) {
        this.isPlaying.value = playing
    }

    fun setBuffering(isBuffering: Boolean) {
        this.isBuffering.value = isBuffering
    }

    fun reset() {
        clearQueue()
        player?.apply {
            e0()
            c()
        }
        detachPlayerView()
        releasePlayer()
        setBuffering(false)
        setPlaying(false)
        setPreparing(false)
        currentUrl = null
        channelId.value = null
        reloadToken.j(null, reloadToken.value + 1)
        playWhenReady.j(null, false)
    }

    /** Wires [playerView] to this ViewModel's player and starts the current URL when [reloadToken] is new for the view. */
    fun bindPlayerView(playerView: PlayerView, reloadToken: Long) {
        // Stays 4 when a window is found but lies outside a non-empty timeline. It is overwritten
        // in the other cases below.
        var initialState = 4
        // Stale tokens are ignored, so a view composed for an earlier stream never binds or
        // restarts playback.
        if (reloadToken != this.reloadToken.value) {
            return
        }
        playerViewRef = WeakReference(playerView)
        val url = currentUrl
        if (!url.isNullOrBlank()) {
            val context = getApplication<Application>()
            // The player is built once and reused across streams until releasePlayer sets it to
            // null.
            if (player == null) {
                val playerBuilder = Z1.o_2(context)
                val httpManager = M0.f_2(4, 0.toByte())
                val headers = DEFAULT_HEADERS
                httpManager.C = headers["User-Agent"] ?: "DiPlayer/2.1 (Android)"
                // The user agent goes through the factory itself; only other non-blank headers become request properties.
                val extraHeaders = LinkedHashMap<String, String>()
                for ((key, value) in headers) {
                    if (!key.equals("User-Agent", ignoreCase = true)) {
                        extraHeaders[key] = value
                    }
                }
                // Blank values are dropped. With only the default User-Agent entry this map stays
                // empty and the request properties are left untouched.
                val nonBlankHeaders = LinkedHashMap<String, String>()
                for ((key, value) in extraHeaders) {
                    if (!value.isBlank()) {
                        nonBlankHeaders[key] = value
                    }
                }
                if (nonBlankHeaders.isNotEmpty()) {
                    val requestProperties = httpManager.B as G3.c_2
                    // The old properties are cleared and the new set is written inside one block
                    // on the properties object's own lock.
                    synchronized(requestProperties) {
                        requestProperties.A = null
                        (requestProperties.z as HashMap<String, String>).clear()
                        (requestProperties.z as HashMap<String, String>).putAll(nonBlankHeaders)
                    }
                }
                val mediaSourceManager = t2.l_2()
                val createMedia = l2.m_2(
                    T1_2(
                        context, httpManager
                    ), mediaSourceManager
                )
                V1.k_2.h(!playerBuilder.t)
                playerBuilder.d = Z1.m_2(
                    0, createMedia
                )
                V1.k_2.h(!playerBuilder.t)
                playerBuilder.t = true
                player = Z1.B_2(playerBuilder)
            }
            playerView.player = player
            val selectedMode = resizeMode.intValue
            // Stored mode 1 maps to 3 and 4 maps to 4. Everything else, including the default 0,
            // maps to 0.
            val res = when (selectedMode) {
                1 -> 3
                4 -> 4
                else -> 0
            }
            playerView.resizeMode = res
            // The tag holds the last token loaded into this view. An untagged view reads
            // Long.MIN_VALUE, so its first bind always loads.
            val bound = playerView.tag as? Long ?: Long.MIN_VALUE
            if (bound != reloadToken) {
                playerView.tag = reloadToken
                player?.let {
                    // The previous listener is removed before a new one is added, so each player
                    // has one PlaybackListener and callbacks are never doubled.
                    playerListener?.let(it::V)
                    val listener = PlaybackListener(this, it)
                    playerListener = listener
                    it.J.a(listener)
                }
                player?.e0()
                player?.let { target ->
                    val uri = Uri.parse(url)
                    val clipping = A.a_2()
                    val subtitles = Collections.emptyList<Any>()
                    val images = i5.Y_2.C
                    val liveBuilder = S1.v_2()
                    val requestMetadata = S1.y_2.a
                    val localConfiguration = if (uri != null) {
                        S1.x_2(uri, null, null, subtitles, images, -9223372036854775807L)
                    } else {
                        null
                    }
                    val clippingProperties = S1.u_2(clipping)
                    val liveConfiguration = S1.w_2(liveBuilder)
                    val metadata = S1.D_2.B
                    val items = i5.F_2.w(S1.A_2("", clippingProperties, localConfiguration, liveConfiguration, metadata, requestMetadata))
                    target.k0()
                    val sources = ArrayList<Any?>()
                    // One source is built per item. items holds exactly one entry here.
                    for (index in 0 until items.B) {
                        val item = items.get(index) as S1.A_2
                        sources.add(target.O.c(item))
                    }
                    target.k0()
                    target.K(target.E0)
                    target.G()
                    target.f0++
                    val holders = target.M
                    if (!holders.isEmpty()) {
                        target.W(holders.size)
                    }
                    val added = ArrayList<Z1.X_2>()
                    for (index in 0 until sources.size) {
                        val source = sources[index] as l2.a_2
                        val holder = Z1.X_2(source, target.N)
                        added.add(holder)
                        holders.add(index, Z1.A_2(holder.b, holder.a))
                    }
                    target.j0 = target.j0.a(added.size)
                    val timeline = Z1.e0_2(target.M, target.j0)
                    if (!timeline.p() && -1 >= timeline.d) {
                        throw IllegalSeekPositionException()
                    }
                    val windowIndex = timeline.a(target.e0)
                    val placeholder = target.R(target.E0, timeline, target.S(timeline, windowIndex, -9223372036854775807L))
                    val state = placeholder.e
                    // With a found window and a state other than 1, the start state is 2 when the
                    // window is inside a non-empty timeline. Otherwise the placeholder's own state
                    // is kept.
                    if (windowIndex != -1 && state != 1) {
                        if (!timeline.p() && windowIndex < timeline.d) {
                            initialState = 2
                        }
                    } else {
                        initialState = state
                    }
                    val newInfo = placeholder.g(initialState)
                    val startPositionUs = V1.v_2.M(-9223372036854775807L)
                    val shuffleOrder = target.j0
                    target.I.G.a(17, Z1.D_2(added, shuffleOrder, windowIndex, startPositionUs)).b()
                    target.i0(
                        newInfo, 0,
                        target.E0.b.a != newInfo.b.a && !target.E0.a.p(),
                        4, target.H(newInfo), -1, false
                    )
                }
                player?.U()
                player?.a0(true)
                setErrorMessage(null)
            }
        } else {
            // With no URL the view is unbound and the player released, so a blank stream never
            // keeps the previous player alive.
            playerView.player = null
            releasePlayer()
        }
    }

    fun togglePlayPause() {
        val p = player ?: return
        // Resuming reads m() back rather than assuming true, so the flag matches the player.
        if (p.m()) {
            p.a0(false)
            playWhenReady.j(null, false)
        } else {
            p.a0(true)
            playWhenReady.j(null, p.m())
        }
    }

    /**
     * The view is detached before release so it never holds a released player.
     */
    override fun onCleared() {
        clearQueue()
        (loader.job as u0_2?)?.d(null)
        loader.job = null
        detachPlayerView()
        playerViewRef = null
        releasePlayer()
    }

    fun clearQueue() {
        episodeQueue = null
        queueIndex = -1
    }

    fun shouldKeepControls(userKeepControls: Boolean): Boolean {
        // && binds tighter than ||. The middle term means loading and not preparing, so controls
        // stay while the user asks, or while preparing, loading or playing.
        return userKeepControls || isPreparing() || isLoading.value && !isPreparing() || isPlaying()
    }

    fun detachPlayerView() {
        playerViewRef?.get()?.player = null
    }

    /**
     * Unlike reset, this also clears the loading flag, cancels the loader job and marks the screen
     * inactive.
     */
    fun resetPlayback() {
        setLoading(false)
        setPreparing(false)
        clearQueue()
        (loader.job as u0_2?)?.d(null)
        loader.job = null
        isActive.value = false
        player?.apply {
            e0()
            c()
        }
        detachPlayerView()
        releasePlayer()
        setBuffering(false)
        setPlaying(false)
        currentUrl = null
        channelId.value = null
        reloadToken.j(null, reloadToken.value+1)
        playWhenReady.j(null, false)
    }

    fun getCurrentChannelId(): String? = channelId.value

    fun isPreparing(): Boolean {
        return isPreparing.value
    }

    fun hasStreamUrl(): Boolean {
        return !currentUrl.isNullOrBlank()
    }

    fun isPlaying(): Boolean {
        return isPlaying.value
    }

    /**
     * The callback runs only while preparing. Otherwise the current stream restarts from the
     * registry entry or from streamUrl, and nothing happens without a channel id.
     */
    fun enterPictureInPicture(onPictureInPicture: () -> Unit) {
        if (!hasStreamUrl()) {
            return
        }
        if (isPreparing()) {
            onPictureInPicture()
            return
        }
        val id = getCurrentChannelId() ?: return
        val item = IptvChannelRegistry.byId(id)
        if (item != null) {
            playChannel(item, true)
            return
        }
        if (!streamUrl.value.isBlank()) {
            clearQueue()
            playUrl(streamUrl.value, id)
        }
    }

    fun zapChannel(delta: Int) {
        if (delta == 0) {
            return
        }
        // Without a current id, the channel is looked up by the last stream URL.
        val activeChannelId = getCurrentChannelId()
            ?: IptvChannelRegistry.findByStreamUrl(streamUrl.value)?.id
            ?: return
        val current = IptvChannelRegistry.indexOfChannelId(activeChannelId)
        if (current < 0) {
            return
        }
        val total = IptvChannelRegistry.totalCount()
        if (total <= 0) {
            return
        }
        // Kotlin's % keeps the sign, so total is added back. For example, total 10, current 0,
        // delta -1 gives (-1 % 10 + 10) % 10 = 9, and current 9, delta 1 gives 0.
        val next = ((current + delta) % total + total) % total
        val item = IptvChannelRegistry.channelAt(next) ?: return
        playChannel(item, true)
    }

    fun playChannel(channel: ChannelItem, clearEpisodeQueue: Boolean) {
        if (channel.streamUrl.isBlank()) {
            return
        }
        if (clearEpisodeQueue) {
            clearQueue()
        }
        playUrl(channel.streamUrl, channel.id)
    }

    /**
     * Unlike playUrl, this marks the stream as playing at once and leaves preparing and loading
     * false.
     */
    fun selectChannel(item: ChannelItem) {
        if (item.streamUrl.isBlank()) {
            return
        }
        clearQueue()
        streamUrl.value = item.streamUrl
        setPreparing(false)
        setLoading(false)
        setCurrentStream(item.streamUrl, item.id)
        setPlaying(true)
    }

    fun playFromIntent(intent: Intent?) {
        if (intent == null ||
            intent.action != Intent.ACTION_VIEW ||
            intent.data == null
        ) {
            return
        }
        val link = intent.data.toString()
        if (link.isBlank()) {
            return
        }
        clearQueue()
        playUrl(link, null)
    }

    fun playQueue(videos: List<ChannelItem>, startIndex: Int) {
        if (videos.isEmpty()) {
            return
        }
        // Example: with 3 videos, startIndex 7 becomes 2 and -1 becomes 0.
        val clamped = startIndex.coerceIn(
            0, videos.size - 1
        )
        // The list is copied, so later changes to the caller's list do not shift the queue.
        episodeQueue = videos.toMutableList()
        queueIndex = clamped
        // false keeps the queue that was just stored.
        playChannel(
            videos[clamped], clearEpisodeQueue = false
        )
    }

    fun playUrl(url: String, channelIdForUrl: String?) {
        if (url.isBlank()) {
            return
        }
        streamUrl.value = url
        setPreparing(true)
        setLoading(true)
        setPlaying(false)
        setCurrentStream(url, channelIdForUrl)
    }

    fun setCurrentStream(url: String, id: String?) {
        // The retry count resets only for a different URL.
        if (url != currentUrl) {
            retryCount = 0
        }
        setErrorMessage(null)
        setBuffering(false)
        currentUrl = url
        // An explicit id wins. Otherwise it is looked up by URL and may end up null.
        channelId.value = id ?: IptvChannelRegistry.findByStreamUrl(url)?.id
        // The bumped token makes the next bindPlayerView load this URL.
        reloadToken.j(null, reloadToken.value +1)
        playWhenReady.j(null, false)
    }

    fun releasePlayer() {
        // The listener is detached before teardown. Both references are null afterwards even when
        // no player existed.
        playerListener?.let {
            player?.V(it)
        }
        playerListener = null
        player?.let { released ->
            val builder = StringBuilder("Release ")
                .append(Integer.toHexString(System.identityHashCode(released))).append(" [AndroidXMedia3/1.5.1] [")
                .append(V1.v_2.e).append("] [")
            val modules = synchronized(S1.B_2::class.java) {
                S1.B_2.b
            }
            V1.k_2.r("ExoPlayerImpl", builder.append(modules).append("]").toString())
            released.k0()
            released.Y.j()
            val audioFocus = released.Z
            audioFocus.c = null
            audioFocus.a()
            audioFocus.b(0)
            val internalPlayer = released.I
            val internalReleased = synchronized(internalPlayer) {
                // Internal release is requested only if it has not happened and its thread is
                // alive. Otherwise it counts as done.
                if (!internalPlayer.a0 && internalPlayer.I.thread.isAlive) {
                    internalPlayer.G.e(7)
                    internalPlayer.n0(Z1.m_2(1, internalPlayer), internalPlayer.T)
                    internalPlayer.a0
                } else {
                    true
                }
            }
            if (!internalReleased) {
                released.J.e(10, H2.g_2(17))
            }
            released.J.d()
            released.G.a.removeCallbacksAndMessages(null)
            val bandwidthMeter = released.R as p2.i
            val analyticsCollector = released.P
            val meterListeners = bandwidthMeter.b.a as CopyOnWriteArrayList<p2.c_2>
            // CopyOnWriteArrayList iterates over a snapshot, so removing entries inside the loop
            // does not throw.
            for (entry in meterListeners) {
                if (entry.b === analyticsCollector) {
                    entry.c = true
                    meterListeners.remove(entry)
                }
            }
            val current = released.E0
            if (current.p) {
                released.E0 = current.a()
            }
            val idle = released.E0.g(1)
            released.E0 = idle
            val cleared = idle.b(idle.b)
            released.E0 = cleared
            cleared.q = cleared.s
            released.E0.r = 0L
            val collector = released.P
            val collectorHandler = collector.F
            V1.k_2.j(collectorHandler)
            collectorHandler.c(C0.l_2(10, collector))
            val trackSelector = released.F as o2.p_2
            synchronized(trackSelector.c) {
                // The Spatializer listener API exists only from API level 32, so this cleanup is
                // skipped below that.
                if (V1.v_2.a >= 32) {
                    val spatializerHelper = trackSelector.h
                    if (spatializerHelper != null) {
                        val stateListener = spatializerHelper.d as o2.k_2?
                        if (stateListener != null && spatializerHelper.c as Handler? != null) {
                            (spatializerHelper.b as Spatializer).removeOnSpatializerStateChangedListener(stateListener)
                            (spatializerHelper.c as Handler).removeCallbacksAndMessages(null)
                            spatializerHelper.c = null
                            spatializerHelper.d = null
                        }
                    }
                }
            }
            trackSelector.a = null
            trackSelector.b = null
            released.X()
            val surface = released.o0
            if (surface != null) {
                surface.release()
                released.o0 = null
            }
            released.y0 = U1.c_2.b
        }
        // Always cleared, so the next bind with a URL builds a new player.
        player = null
    }

    fun seekBy(deltaMs: Long) {
        val p = player ?: return
        val position = p.G()
        val duration = p.L()
        // -9223372036854775807L marks an unknown duration
        val target = if (duration > 0 && duration != -9223372036854775807L)
            (position + deltaMs).coerceIn(0, duration)
        else
            (position + deltaMs).coerceAtLeast(0)
        // Examples: position 3000 with delta -10000 gives 0; duration 60000, position 55000, delta
        // 10000 gives 60000.
        p.o(target, 5)
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    fun setErrorMessage(message: String?) {
        errorMessage.value = message
    }

    fun setPreparing(preparing: Boolean) {
        isPreparing.value = preparing
    }

    companion object {
        val DEFAULT_HEADERS = mapOf(
            "User-Agent" to "DiPlayer/2.1 (Android)",
        )
    }

    init {
        // State holders that are created but never read.
        R.d_2.O(emptyList<Any?>())
        mutableIntStateOf(-1)
    }
}
