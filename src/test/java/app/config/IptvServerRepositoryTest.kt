/*
 * Drives IptvServerRepository end to end under Robolectric against a local StandInServer. It
 * checks what ends up in the process-wide IptvChannelRegistry, the Room catalog cache, the
 * credentials store and the saved server list. Repository jobs run asynchronously and report
 * through callbacks and state flows, so each test starts a job and then polls with waitUntil,
 * which also idles the main looper so posted work can run. Setup empties the server and
 * credentials stores before each test because they persist between tests.
 */
package app.config

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selsarel.player01.data.epg.XmltvEpgRepository
import com.selsarel.player01.data.iptv.IptvCatalogCacheStore
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvCredentialsStore
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.IptvSourceMode
import com.selsarel.player01.data.iptv.XtreamClient
import com.selsarel.player01.data.iptv.resolveXtreamTriple
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The server and catalog jobs, through the home screen's view model, against the stand-in panel. */
@RunWith(RobolectricTestRunner::class)
class IptvServerRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private lateinit var base: String

    @Before
    fun start() {
        server = StandInServer.startDefault()
        base = server.baseUrl()
        // The stores are process-wide files: start each test with no server saved.
        runBlocking {
            withTimeout(10_000) {
                val store = IptvServersStore(app)
                store.readState().servers.forEach { store.removeServer(it.id) }
                // Empty credentials keep a new repository from migrating a leftover single-server
                // source into the list, as singleServerSourceMigratesToTheServerListAndLoads shows
                // happening.
                IptvCredentialsStore(app).write(IptvCredentials())
            }
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks cond every 5ms for up to 20 seconds, idling the Robolectric main looper on each pass
     * so main-thread callbacks and flow updates run. On timeout, check throws
     * IllegalStateException naming what it waited for.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * By default this logs in as alice with the password the server accepts; pass lets a test send
     * a wrong one.
     */
    private fun xtream(name: String = "Panel", pass: String = "wonder") =
        IptvServerEntry(name = name, mode = IptvSourceMode.XTREAM, xtreamBaseUrl = base, xtreamUser = "alice", xtreamPass = pass)

    private fun m3u(name: String, url: String) = IptvServerEntry(name = name, mode = IptvSourceMode.M3U_URL, m3uUrl = url)

    /** Adds [entry] and waits until its catalog is loaded; returns the saved entry. */
    private fun addAndLoad(repo: IptvServerRepository, entry: IptvServerEntry): IptvServerEntry {
        // The result starts non-null, so assertNull fails if the callback never ran; a successful
        // upsert hands the callback null.
        var result: Throwable? = IllegalStateException("no result")
        repo.upsertServer(entry) { result = it }
        waitUntil("catalog of ${entry.name}") {
            // Waits for both the entry's catalogReady flag and the end of preloading, so the
            // registry has settled before anything is asserted.
            repo.servers.value.servers.any { it.id == entry.id && it.catalogReady } && !repo.preloadState.value.inProgress
        }
        assertNull(result)
        return repo.servers.value.servers.single { it.id == entry.id }
    }

    @Test
    fun xtreamServerIsAddedAndItsCatalogLoadedIntoRegistryAndRoomCache() {
        val repo = IptvServerRepository(app)
        val saved = addAndLoad(repo, xtream())

        // Adding a server makes it active and writes its mode into the credentials store.
        assertEquals(saved.id, repo.servers.value.activeServerId)
        assertEquals(IptvSourceMode.XTREAM, runBlocking { repo.credentialsStore.read() }.mode)
        // Uncategorized comes after the panel's named groups.
        assertEquals(listOf("News", "Sports", "Kids", "Uncategorized"), IptvChannelRegistry.currentGroupOrder())
        // Xtream live URLs are built as base/live/user/pass/streamId.ts, so stream 101 for alice
        // with wonder ends in /live/alice/wonder/101.ts.
        assertEquals("$base/live/alice/wonder/101.ts", IptvChannelRegistry.byId("xt_101")?.streamUrl)
        assertEquals(listOf("Action", "Comedy"), IptvChannelRegistry.vodGroupOrder())
        assertEquals(listOf("Harbor Lights", "Deep Oceans"), IptvChannelRegistry.seriesEntriesSnapshot().map { it.name })
        assertEquals(100, repo.preloadState.value.percent)

        // The cache is keyed by server id and catalog fingerprint. Its live list must equal the
        // registry's first 100 channels, which are all six here.
        val cached = runBlocking { IptvCatalogCacheStore(app).load(saved.id, saved.catalogFingerprint!!) }!!
        assertEquals(IptvChannelRegistry.page(0, 100), cached.live)
        assertEquals(listOf("xt_vod_1001", "xt_vod_1002", "xt_vod_1101"), cached.vod.map { it.id })
        assertEquals(listOf("5001", "5002"), cached.series.map { it.xtreamSeriesId })
    }

    @Test
    fun m3uServersLoadPlainPlaylistsAndGetPhpWithThePanelsMoviesAndSeries() {
        val repo = IptvServerRepository(app)
        addAndLoad(repo, m3u("Plain", "$base/iptv/playlist.m3u"))
        // The playlist's second "Stand News" line repeats a URL and is merged away.
        assertEquals(listOf("Stand News", "Cinema One, Classics", "Radio Waves", "Gone Dark"), IptvChannelRegistry.page(0, 10).map { it.name })
        assertEquals(listOf("News", "Movies", "Music"), IptvChannelRegistry.currentGroupOrder())
        // A plain playlist brings no VOD items.
        assertEquals(0, IptvChannelRegistry.vodItemCount())

        addAndLoad(repo, m3u("GetPhp", "$base/get.php?username=alice&password=wonder&type=m3u_plus&output=ts"))
        val live = IptvChannelRegistry.page(0, 100)
        // API channels and the same streams' playlist lines merge into one entry each, which takes
        // the playlist's EPG id.
        assertEquals(6, live.size)
        // The merged xt_101 keeps its API id but takes its tvgId from the playlist line.
        assertEquals("news.stand", IptvChannelRegistry.byId("xt_101")?.tvgId)
        // A get.php playlist URL also loads the panel's catalog: 3 VOD items and 2 series.
        assertEquals(3, IptvChannelRegistry.vodItemCount())
        assertEquals(2, IptvChannelRegistry.seriesItemCount())
    }

    @Test
    fun seriesEpisodesComeFromTheActiveServersPanel() {
        val repo = IptvServerRepository(app)
        addAndLoad(repo, m3u("GetPhp", "$base/get.php?username=alice&password=wonder"))
        val series = IptvChannelRegistry.seriesEntriesSnapshot().first { it.name == "Harbor Lights" }
        // resolveXtreamTriple derives the panel URL, user and password from the stored
        // credentials, which here hold only the get.php M3U URL.
        val (url, user, pass) = resolveXtreamTriple(runBlocking { repo.credentialsStore.read() })!!
        val episodes = runBlocking { XtreamClient().fetchSeriesEpisodes(url, user, pass, series.xtreamSeriesId!!) }
        assertEquals(listOf("S1: Arrival", "S1: Storm", "S2: Return"), episodes.map { it.name })
        // Episode URLs follow base/series/user/pass/episodeId.extension, and the episode subtitle
        // shows the extension in capitals, mkv giving MKV.
        assertEquals("$base/series/alice/wonder/60003.mkv", episodes[2].streamUrl)
        assertEquals("MKV", episodes[2].episodeSubtitle)
    }

    @Test
    fun epgNowPlayingLineMatchesChannelsByEpgIdOrName() {
        val repo = IptvServerRepository(app)
        addAndLoad(repo, xtream())
        val epg = XmltvEpgRepository()
        assertTrue(runBlocking { epg.load("$base/epg.xml") })
        // Integer division by the 86,400,000 ms in a day, then multiplying back, truncates the
        // current time to 00:00 UTC.
        val midnight = System.currentTimeMillis() / 86_400_000L * 86_400_000L
        // Stand News has hour slots from midnight UTC: the second one is the "Midday Report".
        val news = IptvChannelRegistry.byId("xt_101")!!
        // 90 minutes past midnight falls in the second one-hour slot.
        assertTrue(epg.nowPlayingLine(news, midnight + 90 * 60_000L)!!.startsWith("Midday Report ("))
        // With the name blanked, the match has to come from the tvgId alone.
        assertTrue(epg.nowPlayingLine(news.copy(name = "", tvgId = "arena.stand"), midnight)!!.startsWith("Pre-match ("))
        // xt_401 gets no line.
        assertNull(epg.nowPlayingLine(IptvChannelRegistry.byId("xt_401"), midnight))
        assertNull(epg.nowPlayingLine(news.copy(id = "m3u_x", name = " "), midnight))
    }

    @Test
    fun switchingAndRemovingServersKeepsTheActiveOneLoaded() {
        val repo = IptvServerRepository(app)
        val plain = addAndLoad(repo, m3u("Plain", "$base/iptv/playlist.m3u"))
        val panel = addAndLoad(repo, xtream())
        // The registry holds only the active server's channels: 6 for the panel, and 4 after
        // switching to the playlist.
        assertEquals(6, IptvChannelRegistry.totalCount())

        var switched: Throwable? = IllegalStateException("no result")
        repo.switchActiveServer(plain.id) { switched = it }
        waitUntil("switch") { repo.servers.value.activeServerId == plain.id && IptvChannelRegistry.totalCount() == 4 && !repo.preloadState.value.inProgress }
        assertNull(switched)
        assertEquals("$base/iptv/playlist.m3u", runBlocking { repo.credentialsStore.read() }.m3uUrl)

        var removed = false
        // The removal callback receives null on success.
        repo.removeServer(plain.id) { removed = it == null }
        waitUntil("removal") { removed }
        assertEquals(listOf(panel.id), repo.servers.value.servers.map { it.id })
        // Removing the active server makes the remaining one active and rewrites the credentials
        // to its mode.
        assertEquals(panel.id, repo.servers.value.activeServerId)
        assertEquals(IptvSourceMode.XTREAM, runBlocking { repo.credentialsStore.read() }.mode)
        // Restarting the app finds the same servers.
        assertEquals(listOf(panel.id), runBlocking { IptvServersStore(app).readState() }.servers.map { it.id })
    }

    @Test
    fun singleServerSourceMigratesToTheServerListAndLoads() {
        // Credentials written before the repository exists are the single-server source that the
        // repository migrates.
        runBlocking {
            IptvCredentialsStore(app).write(IptvCredentials(IptvSourceMode.XTREAM, xtreamBaseUrl = base, xtreamUser = "alice", xtreamPass = "wonder"))
        }
        val repo = IptvServerRepository(app)
        waitUntil("migration") { repo.servers.value.servers.singleOrNull()?.catalogReady == true && !repo.preloadState.value.inProgress }
        val migrated = repo.servers.value.servers.single()
        assertEquals("127.0.0.1", migrated.name)
        assertEquals(migrated.id, repo.servers.value.activeServerId)
        assertEquals(6, IptvChannelRegistry.totalCount())
    }

    @Test
    fun wrongLoginIsSavedButReportedOnTheServerAndTheProgress() {
        val repo = IptvServerRepository(app)
        val entry = xtream(pass = "nope")
        repo.upsertServer(entry) {}
        // Only the loadFailed flag in preloadState signals the failure; the entry is saved anyway.
        waitUntil("failure") { repo.preloadState.value.loadFailed }
        val saved = repo.servers.value.servers.single()
        assertEquals(false, saved.catalogReady)
        // lastError names the Xtream call and the parse problem; assertTrue prints it if the
        // prefix does not match.
        assertTrue(saved.lastError!!, saved.lastError!!.startsWith("Xtream get_live_streams: JSON response is an object"))

        var done = false
        // The callback sets done whatever the outcome. Refreshing the failed server shows its
        // lastError as a toast.
        repo.refreshActiveServer(app) { done = true }
        waitUntil("refresh") { done }
        assertEquals(saved.lastError, ShadowToast.getTextOfLatestToast())
    }
}
