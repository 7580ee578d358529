/*
 * Loads IPTV channel lists into IptvChannelRegistry from the source picked by the credentials'
 * mode, with network work run on the IO dispatcher. load builds the live playlist: M3U mode
 * fetches each http(s) URL, or queries an Xtream server first when tryParseXtreamFromGetPhpUrl
 * returns credentials for the first URL; Xtream mode fetches live channels and appends extra M3U
 * URLs. Both modes pass the combined list through PlaylistMerger.mergeDedupe before storing it.
 * attachXtreamVodSeriesForCredentials separately fills movies and then series in the registry.
 */
package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.library.ChannelItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class IptvPlaylistLoader(
    private val client: OkHttpClient = IptvPlaylistLoaderKt.iptvOkHttpClient(),
    private val xtream: XtreamClient = XtreamClient(client)
) {

    /** Xtream / M3U URL: registers movies first, then series. DEMO leaves VOD and series untouched. */
    suspend fun attachXtreamVodSeriesForCredentials(creds: IptvCredentials, onMoviesRegistered: suspend () -> Unit = {}) =
        withContext(Dispatchers.IO) {
            // XTREAM gives null if any trimmed part is blank, M3U_URL derives the triple through
            // resolveXtreamTriple, and DEMO returns without touching the registry.
            val triple = when (creds.mode) {
                IptvSourceMode.XTREAM ->
                    Triple(
                        creds.xtreamBaseUrl.trim().trimEnd('/'),
                        creds.xtreamUser.trim(),
                        creds.xtreamPass.trim()
                    ).takeIf { it.first.isNotBlank() && it.second.isNotBlank() && it.third.isNotBlank() }
                IptvSourceMode.M3U_URL -> resolveXtreamTriple(creds)
                IptvSourceMode.DEMO -> return@withContext
            }
            // Without usable credentials, both VOD and series lists are set empty.
            if (triple == null) {
                IptvChannelRegistry.setVodAndSeries(emptyList(), emptyList())
                return@withContext
            }
            val (base, user, pass) = triple
            // A failed fetch becomes an empty list, so a VOD error still lets the series fetch
            // run.
            val vod = runCatching { xtream.fetchVodChannels(base, user, pass) }.getOrDefault(emptyList())
            // Movies are stored with empty series before the callback, so the callback runs with
            // movies available while series are not yet fetched.
            IptvChannelRegistry.setVodAndSeries(vod, emptyList())
            onMoviesRegistered()
            val series = runCatching { xtream.fetchSeriesEntries(base, user, pass) }.getOrDefault(emptyList())
            // vod is passed again because setVodAndSeries takes both lists together.
            IptvChannelRegistry.setVodAndSeries(vod, series)
        }

    /**
     * DEMO: clears playlist. M3U_URL: http(s) M3U/M3U8 URLs. XTREAM: server host, username and password,
     * plus any additional M3U URLs.
     */
    suspend fun load(creds: IptvCredentials): Result<Int> = withContext(Dispatchers.IO) {
        // require failures and network exceptions end up as Result.failure instead of propagating.
        runCatching {
            when (creds.mode) {
                IptvSourceMode.DEMO -> {
                    IptvChannelRegistry.clearPlaylist()
                    0
                }
                IptvSourceMode.M3U_URL -> {
                    val urls = m3uUrlList(creds)
                    require(urls.isNotEmpty()) { "Add at least one http(s) M3U URL (primary or additional lines)" }
                    val channels = loadM3uUrlMode(urls)
                    require(channels.isNotEmpty()) { "No channels found in playlist(s)" }
                    IptvChannelRegistry.setPlaylist(channels)
                    channels.size
                }
                IptvSourceMode.XTREAM -> {
                    val baseUrl = creds.xtreamBaseUrl.trim().trimEnd('/')
                    require(
                        baseUrl.isNotBlank() &&
                            creds.xtreamUser.isNotBlank() &&
                            creds.xtreamPass.isNotBlank()
                    ) {
                        "Xtream host, username and password required"
                    }
                    // The live fetch is not wrapped, so its failure fails the whole load, while
                    // each extra M3U URL that fails is skipped on its own.
                    val live = xtream.fetchLiveChannels(
                        baseUrl, creds.xtreamUser.trim(), creds.xtreamPass.trim()
                    )
                    val merged = buildList {
                        addAll(live)
                        extraM3uUrls(creds.extraM3uUrlsText).forEach { url ->
                            runCatching { addAll(fetchAndParseM3u(url)) }
                        }
                    }
                    val final = PlaylistMerger.mergeDedupe(merged)
                    require(final.isNotEmpty()) { "No live streams from server" }
                    IptvChannelRegistry.setPlaylist(final)
                    final.size
                }
            }
        }
    }

    /**
     * The primary URL is kept only if it is http(s); distinct drops exact repeats, so a URL given
     * both as primary and as an extra line is fetched once.
     */
    private fun m3uUrlList(creds: IptvCredentials): List<String> =
        buildList {
            val primary = creds.m3uUrl.trim()
            if (primary.isHttpUrl()) add(primary)
            extraM3uUrls(creds.extraM3uUrlsText).forEach { add(it) }
        }.distinct()

    private suspend fun loadM3uUrlMode(urls: List<String>): List<ChannelItem> {
        require(urls.isNotEmpty())
        // Only the first URL is checked for Xtream credentials.
        val fromXtream = tryParseXtreamFromGetPhpUrl(urls.first())
        if (fromXtream == null) {
            return loadAndMergeM3uUrls(urls)
        }
        val (base, user, pass) = fromXtream
        // Any failure here falls back to plain M3U loading.
        val final = runCatching {
            val live = xtream.fetchLiveChannels(base, user, pass)
            val merged = buildList {
                addAll(live)
                urls.forEach { url ->
                    runCatching { addAll(fetchAndParseM3u(url)) }
                }
            }
            PlaylistMerger.mergeDedupe(merged)
        }.getOrNull()
        // An empty Xtream result falls back to plain M3U loading just like a thrown error.
        if (!final.isNullOrEmpty()) return final
        return loadAndMergeM3uUrls(urls)
    }

    /**
     * Unlike the Xtream path, a failure on any single URL throws and aborts the whole merge.
     */
    private fun loadAndMergeM3uUrls(urls: List<String>): List<ChannelItem> {
        val merged = buildList {
            for (url in urls) {
                addAll(fetchAndParseM3u(url))
            }
        }
        return PlaylistMerger.mergeDedupe(merged)
    }

    private fun extraM3uUrls(raw: String): List<String> =
        raw.lineSequence()
            .map { it.trim() }
            .filter { it.isHttpUrl() }
            .toList()

    /**
     * Uses a blocking execute call, so callers run it inside the IO context; a non-2xx response or
     * missing body throws with the URL in the message.
     */
    private fun fetchAndParseM3u(url: String): List<ChannelItem> {
        val request = Request.Builder()
            .url(url)
            .header(
                "User-Agent",
                IptvPlaylistLoaderKt.IPTV_BROWSER_USER_AGENT
            )
            .header(
                "Accept",
                IptvPlaylistUrlSupport.PLAYLIST_ACCEPT_HEADER
            )
            .build()
        client.newCall(request).execute().use { r ->
            if (!r.isSuccessful) error("M3U HTTP ${r.code} for $url")
            val body = r.body ?: error("Empty M3U body for $url")
            return body.byteStream().use { M3uParser.parseUtf8Stream(it) }
        }
    }

    private companion object {
        fun String.isHttpUrl(): Boolean =
            startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
    }
}
