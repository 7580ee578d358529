/*
 * Checks the health of an IPTV server entry and returns a copy of it holding fresh counts, probe
 * results, a timestamp and any error text. `check` picks a path by source mode. For Xtream it
 * fetches login state, catalogue counts and sample stream URLs through `XtreamClient`; for M3U it
 * downloads, parses and merges every playlist URL itself. Both paths then probe a sample of stream
 * URLs with HEAD, falling back to a one-byte ranged GET. `probeAllStreamUrls` probes a whole URL
 * list separately, with bounded parallelism and throttled progress callbacks.
 */
package com.selsarel.player01.data.iptv

import android.os.SystemClock
import com.selsarel.player01.data.library.ChannelItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Reachability and playlist metrics for IPTV servers.
 */
class IptvServerHealthChecker(
    private val xtream: XtreamClient = XtreamClient(),
    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(0, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build(),
) {
    companion object {
        /**
         * Sent only when fetching M3U playlists; the probe requests in `probeUrl` carry no custom
         * User-Agent.
         */
        private const val USER_AGENT: String = "DiPlayer/2.1 Android"
    }

    /**
     * Exceptions from either path are caught and stored as `lastError` with a new timestamp, so
     * the caller gets an entry back and earlier counts stay as they were.
     */
    suspend fun check(entry: IptvServerEntry, fullProbe: Boolean): IptvServerEntry =
        withContext(Dispatchers.IO) {
            val creds = entry.toCredentials()
            try {
                when (creds.mode) {
                    IptvSourceMode.DEMO -> entry.copy(
                        lastHealthAtEpochMs = System.currentTimeMillis(),
                        lastError = "Demo mode",
                    )
                    IptvSourceMode.XTREAM -> checkXtream(entry, creds, fullProbe)
                    IptvSourceMode.M3U_URL -> checkM3u(entry, creds, fullProbe)
                }
            } catch (e: Exception) {
                entry.copy(
                    lastHealthAtEpochMs = System.currentTimeMillis(),
                    lastError = e.message ?: e.javaClass.simpleName,
                )
            }
        }

    /**
     * Probe every stream URL in [urls] (no cap). Reports [(checked, ok, failed, total)].
     */
    suspend fun probeAllStreamUrls(
        urls: List<String>,
        parallelism: Int = 4,
        onProgress: (checked: Int, ok: Int, failed: Int, total: Int) -> Unit,
    ): Pair<Int, Int> = withContext(Dispatchers.IO) {
        val total = urls.size
        // An empty list returns at once and never calls `onProgress`.
        if (total == 0) return@withContext 0 to 0
        var checked = 0
        var ok = 0
        var failed = 0
        val progressMutex = Mutex()
        var lastProgressAt = 0L
        // Caps how many probes run at the same time: 20 becomes 8 and 0 or less becomes 1.
        val dispatcher = Dispatchers.IO.limitedParallelism(parallelism.coerceIn(1, 8))
        coroutineScope {
            urls.map { url ->
                async(dispatcher) {
                    val reachable = probeUrl(url)
                    // The counters and `lastProgressAt` are updated from several IO threads, so
                    // the mutex keeps each increment and progress decision atomic.
                    progressMutex.withLock {
                        checked++
                        if (reachable) ok++ else failed++
                        val now = SystemClock.elapsedRealtime()
                        // Reports at most once every 400 ms, and always on the last result. The
                        // first result always reports, because `lastProgressAt` starts at 0 and
                        // elapsed realtime is already far past 400.
                        if (checked == total || now - lastProgressAt >= 400L) {
                            lastProgressAt = now
                            onProgress(checked, ok, failed, total)
                        }
                    }
                }
            }.awaitAll()
        }
        // Sends the final totals again after all probes finish, so the last tally can reach the
        // callback twice.
        onProgress(checked, ok, failed, total)
        ok to failed
    }

    private suspend fun checkXtream(
        record: IptvServerEntry,
        credentials: IptvCredentials,
        fullProbe: Boolean,
    ): IptvServerEntry {
        // Trailing slashes are removed so the base URL has a single known form before
        // `XtreamClient` builds request paths on it.
        val base = credentials.xtreamBaseUrl.trim().trimEnd('/')
        val user = credentials.xtreamUser
        val pass = credentials.xtreamPass
        // Number of sample stream URLs to request for probing.
        val sampleSize = if (fullProbe) 28 else 10
        val data = xtream.iptvHealthData(base, user, pass, sampleSize, fullProbe)
        // A failed login clears the subscription texts but leaves the earlier health counts in
        // place.
        if (!data.auth.authenticated) {
            return record.copy(
                lastHealthAtEpochMs = System.currentTimeMillis(),
                subscriptionExpiryText = null,
                subscriptionStartText = null,
                lastError = "Xtream login failed",
            )
        }
        val (playable, unplayable) = probeUrls(data.sampleStreamUrls)
        // A full probe counts the whole catalogue and a quick one counts live streams only. With
        // 1000 live, 500 VOD and 50 series, full gives 1550 and quick gives 1000.
        val total = if (fullProbe) data.liveCount + data.vodCount + data.seriesCount else data.liveCount
        return record.copy(
            lastError = null,
            lastHealthTotal = total,
            lastHealthOk = playable,
            lastHealthFail = unplayable,
            lastHealthLiveCount = data.liveCount,
            lastHealthVodCount = if (fullProbe) data.vodCount else null,
            lastHealthSeriesCount = if (fullProbe) data.seriesCount else null,
            lastHealthAtEpochMs = System.currentTimeMillis(),
            subscriptionExpiryText = data.auth.subscriptionExpiryText,
            subscriptionStartText = data.auth.subscriptionStartText,
        )
    }

    /**
     * Playlists are fetched one after another. A single failed fetch throws, which aborts the
     * whole check and becomes `lastError` in `check`.
     */
    private suspend fun checkM3u(
        record: IptvServerEntry,
        credentials: IptvCredentials,
        fullProbe: Boolean,
    ): IptvServerEntry {
        val urls = m3uUrlList(credentials)
        // Throws IllegalArgumentException when neither the primary field nor the extra lines hold
        // an http(s) URL, and its message becomes `lastError`.
        require(urls.isNotEmpty()) { "No valid M3U URL" }
        val channels = ArrayList<ChannelItem>(4096)
        for (url in urls) {
            channels += fetchAndParseM3u(url)
        }
        // Duplicates across playlists are merged before counting. The merged size is reported as
        // both the total and the live count, since M3U has no VOD or series split.
        val merged = PlaylistMerger.mergeDedupe(channels)
        val total = merged.size
        // Number of stream URLs to probe.
        val sampleSize = if (fullProbe) 35 else 12
        // The sample is the first N merged entries in order, not a random pick.
        val sample = merged.asSequence()
            .map(ChannelItem::streamUrl)
            .take(sampleSize)
            .toList()
        val (playable, unplayable) = probeUrls(sample)
        return record.copy(
            lastError = null,
            lastHealthTotal = total,
            lastHealthOk = playable,
            lastHealthFail = unplayable,
            lastHealthLiveCount = total,
            lastHealthVodCount = null,
            lastHealthSeriesCount = null,
            lastHealthAtEpochMs = System.currentTimeMillis(),
            subscriptionExpiryText = null,
            subscriptionStartText = null,
        )
    }

    /**
     * Throws on a non-2xx status or a missing body. The response and the body stream are both
     * closed when parsing finishes or fails.
     */
    private fun fetchAndParseM3u(url: String): List<ChannelItem> {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", USER_AGENT)
            .header(
                "Accept",
                IptvPlaylistUrlSupport.PLAYLIST_ACCEPT_HEADER,
            )
            .build()
        http.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("M3U HTTP ${response.code}")
            }
            val body = response.body ?: throw IllegalStateException("Empty M3U body")
            return body.byteStream().use { input ->
                M3uParser.parseUtf8Stream(input)
            }
        }
    }

    private fun m3uUrlList(credentials: IptvCredentials): List<String> {
        val out = LinkedHashSet<String>()
        val primary = credentials.m3uUrl.trim()
        if (primary.startsWith("http://", ignoreCase = true) ||
            primary.startsWith("https://", ignoreCase = true)
        ) {
            out.add(primary)
        }
        credentials.extraM3uUrlsText.lineSequence()
            .map(String::trim)
            .filter {
                it.startsWith("http://", ignoreCase = true) ||
                    it.startsWith("https://", ignoreCase = true)
            }
            .forEach(out::add)
        return out.toList()
    }

    /**
     * Launches every probe at once on the IO dispatcher with no cap, and returns (reachable,
     * unreachable), where unreachable is the list size minus the reachable count.
     */
    private suspend fun probeUrls(urls: List<String>): Pair<Int, Int> = coroutineScope {
        if (urls.isEmpty()) return@coroutineScope 0 to 0
        val results = urls.map { url ->
            async(Dispatchers.IO) {
                if (probeUrl(url)) 1 else 0
            }
        }.awaitAll()
        val ok = results.sum()
        ok to (urls.size - ok)
    }

    /**
     * Any exception, such as a malformed URL, a DNS failure or a timeout, counts as unreachable.
     */
    private fun probeUrl(url: String): Boolean {
        return runCatching {
            val head = http.newCall(
                Request.Builder().url(url).method("HEAD", null).build(),
            ).execute()
            head.use { response ->
                when {
                    response.isSuccessful -> true
                    // Servers that reject HEAD get a one-byte ranged GET instead.
                    response.code == 405 || response.code == 501 -> {
                        val get = Request.Builder()
                            .url(url)
                            .method("GET", null)
                            .header("Range", "bytes=0-0")
                            .build()
                        // A 206 partial response counts as success, because `isSuccessful` covers
                        // all 2xx codes.
                        http.newCall(get).execute().use { it.isSuccessful }
                    }
                    else -> false
                }
            }
        }.getOrDefault(false)
    }
}
