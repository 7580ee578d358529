/*
 * Holds the player state behind a stream screen and owns the single ExoPlayer it plays through.
 * playUrl, playChannel, playQueue and selectChannel all end in setCurrentStream, which records the
 * URL and bumps reloadToken. The view then calls bindPlayerView with that token, which builds the
 * player on first use, attaches a PlaybackListener and prepares the media once per token. The
 * listener writes playback, error and buffering state back here, advances episodeQueue on stream
 * end and schedules retries in pendingRetry. reset, resetPlayback and onCleared undo this by
 * detaching the view and releasing the player.
 */
package app.library

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.common.PendingJobHolder
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.library.ChannelItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

class PlaybackViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Held weakly so the ViewModel does not keep the view alive; detachPlayerView reads it to
     * unplug the player from whatever view is still bound.
     */
    var playerViewRef: WeakReference<PlayerView>? = null
    private val channelId = mutableStateOf<String?>(null)
    /**
     * Holds the delayed retry job that PlaybackListener starts on error; setCurrentStream cancels
     * it for a new URL, and resetPlayback and onCleared cancel and clear it.
     */
    val pendingRetry = PendingJobHolder(application, this.viewModelScope)
    /**
     * The URL bindPlayerView loads; when it is null or blank, bindPlayerView unplugs the view and
     * releases the player instead of playing.
     */
    var currentUrl: String? = null
    var player: ExoPlayer? = null
        private set
    private var playerListener: PlaybackListener? = null
    /**
     * PlaybackListener retries only while this is below 2, so an erroring URL gets at most two
     * retries; it returns to 0 when playback starts or a different URL is set.
     */
    var retryCount = 0
    var episodeQueue: List<ChannelItem>? = null
    /**
     * Stays -1 whenever episodeQueue is null; playQueue sets both and clearQueue resets both
     * together.
     */
    var queueIndex: Int = -1
    private val isLoading = mutableStateOf(false)
    private val isActive = mutableStateOf(false)
    private val isPreparing = mutableStateOf(false)
    private val streamUrl = mutableStateOf("https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4")
    private val isPlaying = mutableStateOf(false)
    val isBuffering = MutableStateFlow(false)
    val playWhenReady = MutableStateFlow(false)
    /**
     * Read by bindPlayerView: 1 maps to fill, 4 to zoom, and every other value to fit.
     */
    private val resizeMode = mutableIntStateOf(0)
    val noticeText = MutableStateFlow("")
    private val errorMessage = mutableStateOf<String?>(null)
    /**
     * Bumped for every new stream and reset; bindPlayerView ignores calls carrying any other
     * token, and the view's tag records the token it has already loaded.
     */
    val reloadToken = MutableStateFlow(0L)
    private val _nowPlayingTitle = MutableStateFlow("")
    val nowPlayingTitle: StateFlow<String> = _nowPlayingTitle.asStateFlow()
    private val fullscreen = mutableStateOf(false)
    private val panelOpen = mutableStateOf(false)
    private val panelFocused = mutableStateOf(false)
    private val contentFocused = mutableStateOf(false)

    /** The player's position, read every half second while collected. */
    val positionMs: Flow<Long> = flow {
        // Runs until the collecting coroutine is cancelled, emitting 0 while no player exists.
        while (true) {
            emit(player?.currentPosition ?: 0L)
            delay(500L)
        }
    }

    fun setPlaying(playing: Boolean) {
        this.isPlaying.value = playing
    }

    fun setBuffering(isBuffering: Boolean) {
        this.isBuffering.value = isBuffering
    }

    /**
     * Clears the queue and tears down the player, but leaves the loading flag, error message,
     * pending retry and isActive as they are.
     */
    fun reset() {
        clearQueue()
        player?.apply {
            stop()
            clearMediaItems()
        }
        detachPlayerView()
        releasePlayer()
        setBuffering(false)
        setPlaying(false)
        setPreparing(false)
        currentUrl = null
        channelId.value = null
        // The new token makes a bind still holding the old one a no-op, and a fresh bind reloads
        // media.
        reloadToken.value = reloadToken.value + 1
        playWhenReady.value = false
    }

    /** Wires [playerView] to this ViewModel's player and starts the current URL when [reloadToken] is new for the view. */
    fun bindPlayerView(playerView: PlayerView, reloadToken: Long) {
        // A stale token means the view was composed for an earlier stream, so it must not load the
        // current one.
        if (reloadToken != this.reloadToken.value) {
            return
        }
        playerViewRef = WeakReference(playerView)
        val url = currentUrl
        if (!url.isNullOrBlank()) {
            val context = getApplication<Application>()
            // An existing player is reused across binds; only a released or never-built player is
            // rebuilt.
            if (player == null) {
                val playerBuilder = ExoPlayer.Builder(context)
                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                val headers = DEFAULT_HEADERS
                httpDataSourceFactory.setUserAgent(headers["User-Agent"] ?: "DiPlayer/2.1 (Android)")
                // The user agent goes through the factory itself; only other non-blank headers become request properties.
                val extraHeaders = LinkedHashMap<String, String>()
                for ((key, value) in headers) {
                    if (!key.equals("User-Agent", ignoreCase = true)) {
                        extraHeaders[key] = value
                    }
                }
                val nonBlankHeaders = LinkedHashMap<String, String>()
                for ((key, value) in extraHeaders) {
                    if (!value.isBlank()) {
                        nonBlankHeaders[key] = value
                    }
                }
                // With DEFAULT_HEADERS holding only User-Agent, extraHeaders ends up empty, so
                // this call is skipped and the factory's default properties stay untouched.
                if (nonBlankHeaders.isNotEmpty()) {
                    // The old properties are cleared and the new set is written in one call.
                    httpDataSourceFactory.setDefaultRequestProperties(nonBlankHeaders)
                }
                val extractorsFactory = DefaultExtractorsFactory()
                val mediaSourceFactory = DefaultMediaSourceFactory(
                    DefaultDataSource.Factory(
                        context, httpDataSourceFactory
                    ), extractorsFactory
                )
                playerBuilder.setMediaSourceFactory(mediaSourceFactory)
                player = playerBuilder.build()
            }
            playerView.player = player
            val selectedMode = resizeMode.intValue
            // Any mode without its own branch falls back to fit, e.g. 0, 2 or 3.
            val res = when (selectedMode) {
                1 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                4 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
            playerView.resizeMode = res
            // A missing or non-Long tag becomes Long.MIN_VALUE, so a view's first bind always
            // loads; with token 3, a tag of 2 reloads, while a tag of 3 only re-attaches the
            // player and resize mode.
            val bound = playerView.tag as? Long ?: Long.MIN_VALUE
            if (bound != reloadToken) {
                playerView.tag = reloadToken
                player?.let {
                    // The previous listener is removed first so the player never reports to two
                    // listeners at once.
                    playerListener?.let(it::removeListener)
                    val listener = PlaybackListener(this, it)
                    playerListener = listener
                    it.addListener(listener)
                }
                // Stopping before setMediaItem drops whatever the reused player was still playing.
                player?.stop()
                player?.let { target ->
                    val uri = Uri.parse(url)
                    target.setMediaItem(MediaItem.fromUri(uri))
                }
                player?.prepare()
                player?.playWhenReady = true
                setErrorMessage(null)
            }
        } else {
            // No URL to play: the view is unplugged and the player released, so the next bind with
            // a URL builds a new one.
            playerView.player = null
            releasePlayer()
        }
    }

    fun togglePlayPause() {
        val p = player ?: return
        // Resuming reads playWhenReady back rather than assuming true, so the flag matches the player.
        if (p.playWhenReady) {
            p.playWhenReady = false
            playWhenReady.value = false
        } else {
            p.playWhenReady = true
            playWhenReady.value = p.playWhenReady
        }
    }

    /**
     * Cancels the pending retry before releasing so a delayed retry cannot rebuild a player after
     * the ViewModel is gone.
     */
    override fun onCleared() {
        clearQueue()
        pendingRetry.job?.cancel()
        pendingRetry.job = null
        detachPlayerView()
        playerViewRef = null
        releasePlayer()
    }

    fun clearQueue() {
        episodeQueue = null
        queueIndex = -1
    }

    fun shouldKeepControls(userKeepControls: Boolean): Boolean {
        // && binds tighter than ||, so this is userKeep || preparing || (loading && !preparing) ||
        // playing; e.g. loading true and preparing false keeps the controls.
        return userKeepControls || isPreparing() || isLoading.value && !isPreparing() || isPlaying()
    }

    fun detachPlayerView() {
        playerViewRef?.get()?.player = null
    }

    /**
     * Unlike reset, this also clears the loading flag, cancels the pending retry, clears the error
     * message and marks the screen inactive.
     */
    fun resetPlayback() {
        setLoading(false)
        setPreparing(false)
        clearQueue()
        pendingRetry.job?.cancel()
        pendingRetry.job = null
        isActive.value = false
        player?.apply {
            stop()
            clearMediaItems()
        }
        detachPlayerView()
        releasePlayer()
        setBuffering(false)
        setErrorMessage(null)
        setPlaying(false)
        currentUrl = null
        channelId.value = null
        reloadToken.value = reloadToken.value + 1
        playWhenReady.value = false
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
     * Does nothing without a URL and only runs the callback while preparing; otherwise it restarts
     * the current channel from the registry, or replays streamUrl when the id is not in the
     * registry.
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
        // Without a current channel id, the channel is looked up by the last stream URL; if
        // neither resolves, nothing happens.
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
        // Kotlin's % keeps the dividend's sign, so adding total wraps negatives: current 0, delta
        // -1, total 10 gives ((-1 % 10) + 10) % 10 = 9, and delta -25 gives 5.
        val next = ((current + delta) % total + total) % total
        val item = IptvChannelRegistry.channelAt(next) ?: return
        playChannel(item, true)
    }

    /**
     * The name is written after playUrl because setCurrentStream sets the title from the registry
     * or to empty, and the channel's own name should win.
     */
    fun playChannel(channel: ChannelItem, clearEpisodeQueue: Boolean) {
        if (channel.streamUrl.isBlank()) {
            return
        }
        if (clearEpisodeQueue) {
            clearQueue()
        }
        playUrl(channel.streamUrl, channel.id)
        _nowPlayingTitle.value = channel.name
    }

    /**
     * Unlike playUrl this does not set the preparing or loading flags and marks the state playing
     * straight away; the player itself still starts only at the next bind.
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

    /**
     * Only an ACTION_VIEW intent carrying data is played; any other intent is ignored, and the
     * link plays without a channel id.
     */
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
        // Out-of-range starts are clamped: startIndex 7 with 3 videos plays index 2, and -1 plays
        // index 0.
        val clamped = startIndex.coerceIn(
            0, videos.size - 1
        )
        // Stored as a new list so later changes to the caller's list do not shift the queue.
        episodeQueue = videos.toMutableList()
        queueIndex = clamped
        playChannel(
            videos[clamped], clearEpisodeQueue = false
        )
    }

    /**
     * Blank URLs are ignored; otherwise the flags mark a load in progress until the listener
     * reports playing.
     */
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
        // The retry count resets only for a different URL, and a retry pending for the old one is
        // dropped.
        if (url != currentUrl) {
            retryCount = 0
            pendingRetry.job?.cancel()
        }
        setErrorMessage(null)
        setBuffering(false)
        currentUrl = url
        // A null id is resolved from the registry by URL, so a URL that matches a channel still
        // gets its id.
        channelId.value = id ?: IptvChannelRegistry.findByStreamUrl(url)?.id
        _nowPlayingTitle.value = channelId.value?.let { IptvChannelRegistry.byId(it)?.name } ?: ""
        reloadToken.value = reloadToken.value + 1
        playWhenReady.value = false
    }

    /**
     * The listener is removed before release; with no player this only clears the fields.
     */
    fun releasePlayer() {
        playerListener?.let {
            player?.removeListener(it)
        }
        playerListener = null
        player?.release()
        player = null
    }

    fun seekBy(deltaMs: Long) {
        val p = player ?: return
        val position = p.currentPosition
        val duration = p.duration
        // With position 55000, duration 60000 and delta +10000 the target clamps to 60000; with an
        // unknown duration only the lower bound of 0 applies.
        val target = if (duration > 0 && duration != C.TIME_UNSET)
            (position + deltaMs).coerceIn(0, duration)
        else
            (position + deltaMs).coerceAtLeast(0)
        p.seekTo(target)
    }

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }

    /** The last playback error, shown over the player until the stream plays again. */
    val playbackError: String? get() = errorMessage.value

    fun setErrorMessage(message: String?) {
        errorMessage.value = message
    }

    fun setPreparing(preparing: Boolean) {
        isPreparing.value = preparing
    }

    /**
     * Reads playWhenReady back from the player, as togglePlayPause does, so the flow matches it.
     */
    fun play() {
        val p = player ?: return
        p.playWhenReady = true
        playWhenReady.value = p.playWhenReady
    }

    fun pause() {
        player?.playWhenReady = false
        playWhenReady.value = false
    }

    fun isFullscreen(): Boolean = fullscreen.value

    fun setFullscreen(enabled: Boolean) {
        fullscreen.value = enabled
    }

    fun isPanelOpen(): Boolean = panelOpen.value

    fun setPanelOpen(open: Boolean) {
        panelOpen.value = open
    }

    fun isPanelFocused(): Boolean = panelFocused.value

    fun setPanelFocused(focused: Boolean) {
        panelFocused.value = focused
    }

    fun setContentFocused(focused: Boolean) {
        contentFocused.value = focused
    }

    companion object {
        /**
         * Exposed as a static field for Java callers; bindPlayerView takes the user agent from
         * this map.
         */
        @JvmField
        val DEFAULT_HEADERS = mapOf(
            "User-Agent" to "DiPlayer/2.1 (Android)",
        )
    }

    init {
        // State holders that are created but never read.
        mutableStateOf(emptyList<Any?>())
        mutableIntStateOf(-1)
    }
}
