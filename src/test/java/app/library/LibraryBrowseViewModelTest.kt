package app.library

import androidx.lifecycle.viewModelScope
import app.library.ViewModelHarness.AppRun
import app.library.ViewModelHarness.addStandInServer
import app.library.ViewModelHarness.app
import app.library.ViewModelHarness.pumpUntil
import app.settings.AppSettings
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LibraryBrowseViewModelTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.startDefault()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** The library screen's view model once its start (restore and first load) is through. */
    private fun AppRun.library(): LibraryBrowseViewModel =
        get(LibraryBrowseViewModel::class.java).also { vm ->
            pumpUntil("the library start") { vm.channelCount.value > 0 && !vm.channelsLoading.value && !vm.isSyncing.value }
            // The start's background syncs are through once the revision stays put for half a second.
            var seen = -1
            // seen starts at -1, so the first poll records the current revision and the time. Any
            // later change restarts the half-second window: revisions 3 then 4, 200 ms apart, end
            // the wait 500 ms after the 4 was seen.
            var since = 0L
            pumpUntil("the start's syncs") {
                if (vm.revision.value != seen) {
                    seen = vm.revision.value
                    since = System.currentTimeMillis()
                }
                System.currentTimeMillis() - since > 500
            }
        }

    /**
     * The block runs in the view model's own scope, and the looper is pumped until it finishes.
     * done is set only after the block returns, so a block that never completes ends in
     * pumpUntil's one-minute timeout.
     */
    private fun LibraryBrowseViewModel.runJob(block: suspend LibraryBrowseViewModel.() -> Unit) {
        var done = false
        viewModelScope.launch { block(); done = true }
        pumpUntil("the job") { done }
    }

    @Test
    fun catalogLoadsFromTheServerAndIsRestoredFromTheCacheAfterARestart() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        // The sentinel is "pending" because a successful refresh reports null (asserted below), so
        // null cannot mean "not called yet".
        var result: String? = "pending"
        vm.refresh { result = it }
        // The VOD and series categories attach after the refresh callback, so the wait also needs
        // the series order to be non-empty.
        pumpUntil("the refresh and the VOD/series attach") { result != "pending" && vm.seriesCategoryOrder.value.isNotEmpty() }
        assertNull(result)
        assertEquals(6, vm.channelCount.value)
        assertEquals(listOf("News", "Sports", "Kids"), vm.bouquetOrder.value.take(3))
        assertEquals(setOf("Action", "Comedy"), vm.vodCategoryOrder.value.toSet())
        assertEquals(setOf("Drama", "Documentary"), vm.seriesCategoryOrder.value.toSet())

        run.stop()
        // The server is stopped before the restart, so the second run can only restore from what
        // the first one cached.
        server.stop()
        IptvChannelRegistry.clearPlaylist()
        // No server is added to this run: the counts below must come from the restored cache,
        // including the VOD and series items.
        val restored = AppRun().library()
        assertEquals(6, restored.channelCount.value)
        assertEquals(6, IptvChannelRegistry.totalCount())
        assertTrue(IptvChannelRegistry.vodItemCount() > 0)
        assertTrue(IptvChannelRegistry.seriesItemCount() > 0)
    }

    @Test
    fun favoritesTogglePersistAndTheirOrderApplies() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        // Clears whatever favorites the start restored, so the set begins empty. Each removal is
        // awaited before the next toggle, so toggles do not overlap.
        for (id in vm.favoriteIds.value) {
            vm.toggleFavorite(id)
            pumpUntil("removing an old favorite") { id !in vm.favoriteIds.value }
        }
        val a = IptvChannelRegistry.channelAt(0)!!
        val b = IptvChannelRegistry.channelAt(1)!!
        vm.toggleFavorite(a.id)
        pumpUntil("the first favorite") { vm.favoriteIds.value == setOf(a.id) }
        vm.toggleFavorite(b.id)
        pumpUntil("the second favorite") { vm.favoriteIds.value == setOf(a.id, b.id) }
        // The favorite order follows the order of the toggles: a, then b.
        assertEquals(listOf(a.id, b.id), vm.favoriteOrder.value)

        // The unknown "gone" is dropped from the saved order, leaving [b, a]. orderChannelsById
        // then sorts [a, b] by that order into [b, a].
        vm.runJob { favoriteOrderLauncher(listOf(b.id, "gone", a.id)) }
        assertEquals(listOf(b.id, a.id), vm.favoriteOrder.value)
        assertEquals(listOf(b, a), LibraryBrowseViewModel.orderChannelsById(listOf(a, b), vm.favoriteOrder.value))

        // Removing a favorite also takes it out of the order, so after the restart both the set
        // and the order hold only b.
        vm.toggleFavorite(a.id)
        pumpUntil("removing a favorite") { vm.favoriteIds.value == setOf(b.id) }
        run.stop()
        val restored = AppRun().library()
        assertEquals(setOf(b.id), restored.favoriteIds.value)
        assertEquals(listOf(b.id), restored.favoriteOrder.value)
    }

    @Test
    fun groupChannelAndSportsOrdersSaveAndSurviveARestart() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        // The reversed current group order is saved with an extra unknown group. The expected
        // result is the reversed list without "Gone".
        val groups = IptvChannelRegistry.currentGroupOrder().reversed()
        vm.updateLiveGroupOrder(groups + "Gone")
        pumpUntil("the group order") { vm.bouquetOrder.value == groups }
        val news = IptvChannelRegistry.allChannelsInGroup("News")
        // The News channels are reversed, so a saved order visibly differs from the catalog order.
        val newsOrder = news.map { it.id }.reversed()
        vm.saveChannelOrder("News", newsOrder)
        pumpUntil("the channel order") { vm.liveChannelOrders.value["News"] == newsOrder }
        assertEquals(newsOrder, vm.orderChannelsForGroup("News", news).map { it.id })
        val sportsOrder = vm.sportsChannelOrder.value.reversed()
        assertEquals(2, sportsOrder.size)
        vm.saveSportsOrder(sportsOrder)
        pumpUntil("the sports order") { vm.sportsChannelOrder.value == sportsOrder }
        assertEquals(sportsOrder, vm.orderSportsChannels(IptvChannelRegistry.sportsChannels()).map { it.id })

        // The registry is cleared after the stop, so nothing carries over in memory.
        run.stop()
        // A new process: the registry is empty, and the screen resyncs as the library starts.
        IptvChannelRegistry.clearPlaylist()
        val second = AppRun()
        // The generation-change resync is started before library() waits for the start. The three
        // assertions below check that the saved orders outlast that resync.
        second.get(LibraryBrowseViewModel::class.java).refreshOnGenerationChange()
        val restored = second.library()
        assertEquals(groups, restored.bouquetOrder.value)
        assertEquals(newsOrder, restored.liveChannelOrders.value["News"])
        assertEquals(sportsOrder, restored.sportsChannelOrder.value)
    }

    @Test
    fun parentalPinIsSetVerifiedAfterARestartAndDisabled() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        // The PIN hash is the lowercase hex SHA-256 of "diplayer|1234": 32 bytes, two hex
        // characters each, 64 characters in all.
        val hash = MessageDigest.getInstance("SHA-256").digest("diplayer|1234".toByteArray())
            .joinToString("") { "%02x".format(it) }
        // pinHash is set on the view model before parentalEnable runs with the same value.
        vm.pinHash = hash
        vm.runJob { parentalEnable(this, hash) }
        assertTrue(vm.parentalEnabled.value)
        run.stop()

        val second = AppRun()
        val locked = second.library()
        assertTrue(locked.parentalEnabled.value)
        // The restored run reads back both the flag and the exact hash.
        assertEquals(hash, locked.pinHash)
        // The hash is cleared before disabling. The third run reads that cleared value back
        // together with the flag turned off.
        locked.pinHash = ""
        locked.runJob { parentalDisable(this) }
        assertFalse(locked.parentalEnabled.value)
        second.stop()

        val unlocked = AppRun().library()
        assertFalse(unlocked.parentalEnabled.value)
        assertEquals("", unlocked.pinHash)
    }

    @Test
    fun liveScoresListDemoMatchesAndPollWhileTheirSectionIsOpen() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        vm.refreshLiveScores()
        pumpUntil("the scores") { vm.matchesState.value.size == 3 && !vm.matchesLoading.value }
        assertEquals("Team A", vm.matchesState.value[0].home)
        assertNull(vm.matchesErrorState.value)

        // Emptying the list means only a fresh poll can refill it to three.
        vm.matchesState.value = emptyList()
        // Switching to section 6 starts the polling, which the two refills below confirm.
        vm.onSectionChanged(6)
        pumpUntil("the first poll") { vm.matchesState.value.size == 3 }
        vm.matchesState.value = emptyList()
        pumpUntil("the next poll") { vm.matchesState.value.size == 3 }
        // Leaving for section 1 stops the polling. 50 turns of 200 ms, 10 s of looper time, then
        // pass without any refill.
        vm.onSectionChanged(1)
        vm.matchesState.value = emptyList()
        repeat(50) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(vm.matchesState.value.isEmpty())
        run.stop()
        // The section last selected, 1, is what the next run restores.
        assertEquals(1, AppRun().library().selectedTabIndex.value)
    }

    @Test
    fun rtlFlagAndRecentChannelsPersist() {
        val run = AppRun()
        addStandInServer(run, server)
        val vm = run.library()
        val rtl = vm.rtlLayout.value
        // RtlToggleJob is built with the view model and invoked with its scope. It flips the flag
        // once.
        vm.runJob { RtlToggleJob(this)(viewModelScope) }
        assertEquals(!rtl, vm.rtlLayout.value)
        val a = IptvChannelRegistry.channelAt(0)!!.id
        val b = IptvChannelRegistry.channelAt(1)!!.id
        vm.selectChannelId(a)
        pumpUntil("the first recent") { vm.recentChannelIds.value.firstOrNull() == a }
        vm.selectChannelId(b)
        pumpUntil("the second recent") { vm.recentChannelIds.value.firstOrNull() == b }
        // Selecting a again moves it back to the front without adding a second entry, as the count
        // check after the restart confirms.
        vm.selectChannelId(a)
        pumpUntil("the recents") { vm.recentChannelIds.value.take(2) == listOf(a, b) }
        run.stop()

        val restored = AppRun().library()
        assertEquals(!rtl, restored.rtlLayout.value)
        // The channel selected last becomes the restored last channel.
        assertEquals(a, restored.lastChannelId.value)
        assertEquals(listOf(a, b), restored.recentChannelIds.value.take(2))
        assertEquals(1, restored.recentChannelIds.value.count { it == a })
    }

    @Test
    fun startRefreshesTheGuideFromTheEpgUrlSetting() {
        val run = AppRun()
        addStandInServer(run, server)
        // The URL is saved with spaces around it. The next start must still load the guide from
        // this setting.
        runBlocking { AppSettings(app).update { it.copy(epgXmlUrl = " ${server.baseUrl()}/epg.xml ") } }
        // The first run is stopped, so the setting is read when the second run starts.
        run.stop()
        val vm = AppRun().library()
        val news = IptvChannelRegistry.allChannelsInGroup("News").first { it.name == "Stand News" }
        pumpUntil("the guide") { vm.epgRepository.nowPlayingLine(news) != null }
        val line = vm.epgRepository.nowPlayingLine(news)
        assertNotNull(line)
        assertTrue(line, listOf("Morning Bulletin", "Midday Report", "Evening Headlines").any { line!!.startsWith(it) })
    }

    /** The screen's New list and Rename list dialogs save through these two (the dialogs never idle under Robolectric). */
    @Test
    fun customListsAreCreatedAndTheLastOneRenamed() {
        // No server is added here: creating and renaming lists need no catalog.
        val vm = AppRun().get(LibraryBrowseViewModel::class.java)
        vm.createList("Evening")
        vm.createList("Kids")
        // renameList renames the list created last, so "Kids" becomes "Late" while "Evening"
        // stays.
        vm.renameList("Late")
        assertEquals(listOf("Evening", "Late"), vm.customLists.value)
    }
}
