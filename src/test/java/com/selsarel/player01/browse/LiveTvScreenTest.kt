package com.selsarel.player01.browse

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.media3.common.Player
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.IptvServerRepository
import app.library.ViewModelHarness
import app.player.ui.SeekBarListener
import app.settings.AppSettings
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.R
import com.selsarel.player01.StandInPlayerApp
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.IptvSourceMode
import com.selsarel.player01.playback.PlayerChromeHostLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Live TV screen and its seven sections, driven like a user on the stand-in panel's catalog. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LiveTvScreenTest {
    /**
     * The rule is empty because ActivityScenario launches the activity, not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The scenario is null until a launch; close() closes it only if one was made.
     */
    private var scenario: ActivityScenario<LibraryBrowseActivity>? = null
    /** The test's own server setup runs in a view model that is cleared after the test, as when its screen closes. */
    private val setup = ViewModelHarness.AppRun()

    @Before
    fun loadPanel() {
        // A trial that starts now keeps the gate open. LiveTvLockTest instead sets it long in the
        // past.
        trialStartedAt(System.currentTimeMillis())
        ViewModelHarness.installRawAudioDecoder()
        val store = IptvServersStore(app)
        // Every stored server is removed, so the one added below is the only source.
        runBlocking { store.readState().servers.forEach { store.removeServer(it.id) } }
        val repo = setup.get(IptvServerRepository::class.java)
        val entry = IptvServerEntry(name = "Panel", mode = IptvSourceMode.XTREAM, xtreamBaseUrl = StandInPlayerApp.base, xtreamUser = "alice", xtreamPass = "wonder")
        repo.upsertServer(entry) {}
        // Waits until some server's catalog is ready and no preload is running.
        waitFor("catalog") { repo.servers.value.servers.any { it.catalogReady } && !repo.preloadState.value.inProgress }
    }

    @After
    fun close() {
        scenario?.close()
        setup.stop()
    }

    /**
     * commit() writes synchronously, so the value is stored before the activity starts.
     */
    private fun trialStartedAt(ms: Long) =
        app.getSharedPreferences("diplayer_entitlement", 0).edit().putLong("trial_start_ms", ms).commit()

    /** Runs the main looper and moves the clock on until [cond] holds. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!cond()) {
            // Unlike ViewModelHarness.pumpUntil, a timeout here throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /**
     * Fetching the nodes returns the current matches without asserting. With clickable set, only
     * nodes that have a click action count.
     */
    private fun nodes(text: String, clickable: Boolean = false) =
        compose.onAllNodes(if (clickable) hasText(text) and hasClickAction() else hasText(text)).fetchSemanticsNodes()

    /**
     * Waits until a match exists, then returns the first one. Clickable matches are the default.
     */
    private fun node(text: String, clickable: Boolean = true): SemanticsNodeInteraction {
        waitFor(text) { nodes(text, clickable).isNotEmpty() }
        return compose.onAllNodes(if (clickable) hasText(text) and hasClickAction() else hasText(text))[0]
    }

    /**
     * The read runs on the main thread inside onActivity and its result is carried out. The cast
     * is unchecked because T may be nullable.
     */
    private fun <T> activity(read: (LibraryBrowseActivity) -> T): T {
        var value: T? = null
        scenario!!.onActivity { value = read(it) }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private fun launch() {
        scenario = ActivityScenario.launch(LibraryBrowseActivity::class.java)
        // The "Live TV" label shows that the screen has composed.
        node("Live TV")
        // The library's first load (from the catalog cache) settles before the screen is used.
        waitFor("library") { activity { val vm = it.browseViewModel; vm.channelCount.value > 0 && !vm.channelsLoading.value && !vm.isSyncing.value } }
        waitFor("movies and series") { IptvChannelRegistry.vodItemCount() > 0 && IptvChannelRegistry.seriesItemCount() > 0 }
        // The start's background syncs are through once the revision stays put for half a second.
        var seen = -1
        var since = 0L
        waitFor("the start's syncs") {
            val revision = activity { it.browseViewModel.revision.value }
            if (revision != seen) {
                seen = revision
                since = System.currentTimeMillis()
            }
            System.currentTimeMillis() - since > 500
        }
    }

    private fun openSection(label: String) = node(label).performClick()

    /** The stand-in's streams last a second and play out at once under Robolectric: playing or played to the end. */
    private fun waitPlaying() = waitFor("playing") {
        activity { it.chromeViewModel.isPlaying() || it.chromeViewModel.player?.playbackState == Player.STATE_ENDED }
    }

    private fun currentChannel() = activity { it.chromeViewModel.getCurrentChannelId() }

    /** Types into a field without focusing it (a focused field in a dialog keeps Compose busy under Robolectric). */
    private fun SemanticsNodeInteraction.type(text: String) =
        performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(text)) }

    private fun more(item: String) {
        // Opens the overflow menu and picks the item once it appears.
        compose.onNodeWithContentDescription("More").performClick()
        node(item).performClick()
    }

    @Test
    fun liveTvPlaysAChannelOfAGroupAndZaps() {
        launch()
        openSection("Live TV")
        node("Sports").performClick()
        node("Stand Sports 1").performClick()
        waitPlaying()
        // xt_201 is the first channel of the Sports group.
        assertEquals("xt_201", currentChannel())
        // The chrome's next-channel button plays the following channel of the list.
        activity { it.findViewById<View>(R.id.play_or_pause)!!.performClick() }
        waitFor("zap") { currentChannel() == "xt_202" }
        waitPlaying()
    }

    @Test
    fun searchFindsAChannelByNameAndAnEmptySearchShowsAll() {
        launch()
        openSection("Live TV")
        node("News")
        compose.onNodeWithContentDescription("Search").performClick()
        val field = compose.onAllNodes(hasSetTextAction())[0]
        // The lowercase query "arena" is expected to match "Football Arena", and the News group
        // drops out of the list.
        field.performTextInput("arena")
        waitFor("filtered") { nodes("News").isEmpty() }
        node("Football Arena").performClick()
        waitPlaying()
        assertEquals("xt_202", currentChannel())
        // Clearing the query brings back every group.
        field.performTextClearance()
        node("News")
        node("Kids")
    }

    @Test
    fun favoriteToggleShowsInFavoritesAndSurvivesARestart() {
        launch()
        openSection("Live TV")
        node("Kids").performClick()
        // The long click opens the channel's menu with "Add to favorites".
        node("Cartoon Time").performTouchInput { longClick() }
        node("Add to favorites").performClick()
        waitFor("saved") { activity { "xt_301" in it.browseViewModel.favoriteIds.value } }
        openSection("Favorites")
        node("Cartoon Time", clickable = false)
        // Closing and relaunching stands for a restart of the screen.
        scenario!!.close()
        launch()
        openSection("Favorites")
        node("Cartoon Time", clickable = false)
        // Its star takes it out again.
        compose.onAllNodes(hasContentDescription("Cartoon Time") and isSelected())[0].performClick()
        waitFor("removed") { activity { "xt_301" !in it.browseViewModel.favoriteIds.value } && nodes("Cartoon Time").isEmpty() }
    }

    @Test
    fun moviesCategoryPlaysAMovie() {
        launch()
        openSection("Movies")
        node("Comedy").performClick()
        node("Laugh Lines").performClick()
        waitPlaying()
        // Movie items get ids with the xt_vod_ prefix.
        assertEquals("xt_vod_1101", currentChannel())
    }

    @Test
    fun seriesEpisodePlaysAndTheNextOneFollows() {
        launch()
        openSection("Series")
        node("Drama").performClick()
        node("Harbor Lights").performClick()
        // The test rule resumes the dialog's episode load off the main thread, where the list can
        // miss the update (the app resumes it on the main thread); folding and unfolding the
        // header reads the list again.
        val header = compose.onNode(hasText("Harbor Lights") and hasAnyAncestor(isDialog()))
        var polls = 0
        waitFor("S1: Arrival") {
            val shown = nodes("S1: Arrival", clickable = true).isNotEmpty()
            // Every 200th poll that still misses the episode clicks the header twice, folding and
            // unfolding it so the list is read again.
            if (!shown && ++polls % 200 == 0) repeat(2) { header.performClick() }
            shown
        }
        node("S1: Arrival").performClick()
        waitPlaying()
        // The one-second stream ends and the next episodes of the series follow.
        waitFor("next episode") { activity { it.chromeViewModel.nowPlayingTitle.value } != "S1: Arrival" }
        // Either following episode is accepted, since the queue may already have passed S1: Storm.
        assertTrue(activity { it.chromeViewModel.nowPlayingTitle.value } in listOf("S1: Storm", "S2: Return"))
    }

    @Test
    fun sportsListsSportsChannelsAndSavesTheReorder() {
        launch()
        openSection("Sports")
        node("Stand Sports 1")
        node("Football Arena")
        // Reorder mode lifts a clicked row, and the lifted row's label gains a "▲▼" prefix.
        node("Reorder").performClick()
        node("Football Arena").performClick()
        val lifted = node("▲▼ Football Arena")
        // The row needs focus before it takes the key press.
        lifted.performSemanticsAction(SemanticsActions.RequestFocus)
        lifted.performKeyInput { pressKey(Key.DirectionUp) }
        node("Done").performClick()
        // One step up puts Football Arena, xt_202, first in the saved sports order.
        waitFor("saved order") { activity { it.browseViewModel.sportsChannelOrder.value.firstOrNull() == "xt_202" } }
    }

    @Test
    fun editListsReorderOfLiveGroupsIsSavedAndKeptOnReopening() {
        launch()
        openSection("Edit lists")
        node("Edit").performClick()
        val kids = node("Kids")
        kids.performClick()
        kids.performSemanticsAction(SemanticsActions.RequestFocus)
        // One step up moves Kids above Sports, giving News, Kids, Sports.
        kids.performKeyInput { pressKey(Key.DirectionUp) }
        node("Done").performClick()
        val saved = listOf("News", "Kids", "Sports")
        waitFor("saved groups") { activity { it.browseViewModel.bouquetOrder.value.take(3) } == saved }
        // The screen's start resyncs the groups with the catalog; the saved order stays (it was a race, so a few times).
        repeat(4) {
            scenario!!.close()
            launch()
            assertEquals(saved, activity { it.browseViewModel.bouquetOrder.value.take(3) })
        }
    }

    @Test
    fun playingAChannelShowsItsProgrammeFromTheGuideAndAChannelWithoutOneShowsNone() {
        // The guide URL is saved before launch, so the start loads the guide.
        runBlocking { AppSettings(app).update { it.copy(epgXmlUrl = "${StandInPlayerApp.base}/epg.xml") } }
        launch()
        // Compose recomposes only when the test rule lets it idle.
        val line = { compose.waitForIdle(); activity { it.browseViewModel.nowPlaying.value } }
        // The guide counts as loaded once xt_101 has a now-playing line.
        waitFor("guide") { activity { it.browseViewModel.epgRepository.nowPlayingLine(IptvChannelRegistry.byId("xt_101")) } != null }
        openSection("Live TV")
        // The line is looked up when the channel changes, so an earlier test's last channel is left first.
        node("Uncategorized").performClick()
        // Mystery Channel, xt_401, has no programme. Starting there makes the switch to Stand News
        // a real change of channel.
        node("Mystery Channel").performClick()
        waitFor("another channel") { currentChannel() == "xt_401" }
        node("News").performClick()
        node("Stand News").performClick()
        waitFor("programme line") { line()?.let { Regex("(Morning Bulletin|Midday Report|Evening Headlines) \\(\\d\\d:\\d\\d-\\d\\d:\\d\\d\\)").matches(it) && nodes(it).isNotEmpty() } == true }
        val programme = line()!!
        node("Uncategorized").performClick()
        node("Mystery Channel").performClick()
        // Back on xt_401, the line is null and the earlier text is gone from the screen.
        waitFor("no programme line") { line() == null && currentChannel() == "xt_401" && nodes(programme).isEmpty() }
    }

    @Test
    fun liveScoresListTheMatches() {
        launch()
        openSection("Live scores")
        // These texts follow the pattern home, score, away, minute, league, taken from the demo
        // matches.
        node("Team A 1 - 1 Team B · 67′ · Demo League", clickable = false)
        node("City 3 - 0 Rovers · 82′ · League", clickable = false)
    }

    @Test
    fun parentalPinIsSetThenAWrongPinIsRefusedAndTheRightOneDisables() {
        launch()
        more("Enable parental lock")
        val pin = compose.onAllNodes(hasSetTextAction())[0]
        // "12" is too short, so the dialog shows the four-digit error. The same field then takes
        // "1234" through SetText.
        pin.type("12")
        node("OK").performClick()
        node("PIN must be 4 digits", clickable = false)
        pin.type("1234")
        node("OK").performClick()
        waitFor("lock on") { activity { it.browseViewModel.parentalEnabled.value } }

        more("Disable parental lock")
        val check = compose.onAllNodes(hasSetTextAction())[0]
        // A wrong PIN is refused and the lock stays on, as the assertion below checks.
        check.type("0000")
        node("OK").performClick()
        node("Incorrect PIN", clickable = false)
        assertTrue(activity { it.browseViewModel.parentalEnabled.value })
        check.type("1234")
        node("OK").performClick()
        waitFor("lock off") { !activity { it.browseViewModel.parentalEnabled.value } }
    }

    @Test
    fun playerControlsPlayPauseSeekFullscreenAndAutoHide() {
        launch()
        openSection("Live TV")
        node("News").performClick()
        node("Stand News").performClick()
        waitPlaying()
        // The stand-in stream lasts a second: loop it so playback goes on.
        activity { it.chromeViewModel.player!!.repeatMode = Player.REPEAT_MODE_ONE }
        // A stream that ended before the mode took starts again.
        waitFor("looping") {
            activity {
                val player = it.chromeViewModel.player!!
                // An already ended stream does not restart under the new repeat mode, so it is
                // sought back to 0.
                if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
                it.chromeViewModel.isPlaying()
            }
        }
        // Back closes the section; Fullscreen drops the insets and hides the system bars.
        activity { it.onBackPressedDispatcher.onBackPressed() }
        node("Fullscreen").performClick()
        assertTrue(activity { it.chromeViewModel.isFullscreen() })
        // The chrome host is the parent view of player_chrome_layout.
        val chrome: PlayerChromeHostLayout = activity { it.findViewById<View>(R.id.player_chrome_layout)!!.parent as PlayerChromeHostLayout }
        // Controls hide a while after playback starts.
        waitFor("auto-hide") { chrome.controlsRoot!!.visibility == View.INVISIBLE }
        // A touch brings them back; the play/pause button pauses.
        activity { chrome.showControls() }
        assertEquals(View.VISIBLE, chrome.controlsRoot!!.visibility)
        activity { it.findViewById<View>(R.id.play_pause)!!.performClick() }
        waitFor("paused") { !activity { it.chromeViewModel.isPlaying() } }
        // Dragging the seek bar moves the player.
        activity {
            val bar = it.findViewById<SeekBar>(R.id.seek_bar)!!
            bar.progress = 600
            // The listener's onStopTrackingTouch is called as a drag would call it, and the player
            // must reach at least 500 ms.
            SeekBarListener(chrome).onStopTrackingTouch(bar)
        }
        waitFor("seek") { activity { it.chromeViewModel.player!!.currentPosition } >= 500 }
    }

    @Test
    fun aDeadStreamEndsInTheErrorBoxWhoseRetryAsksAgainAndCloseStops() {
        // A second, M3U-mode server is added, and its playlist holds the dead Gone Dark stream.
        val repo = setup.get(IptvServerRepository::class.java)
        val m3u = IptvServerEntry(name = "Plain", mode = IptvSourceMode.M3U_URL, m3uUrl = "${StandInPlayerApp.base}/iptv/playlist.m3u")
        repo.upsertServer(m3u) {}
        waitFor("playlist") { repo.servers.value.servers.any { it.id == m3u.id && it.catalogReady } && !repo.preloadState.value.inProgress }
        // The activity is launched directly, without launch()'s waits for the start and its syncs.
        scenario = ActivityScenario.launch(LibraryBrowseActivity::class.java)
        openSection("Live TV")
        node("News").performClick()
        node("Gone Dark").performClick()
        // Its stream answers 404: the first try and both automatic retries fail, then the box stays.
        val boxUp = { activity { val vm = it.chromeViewModel; vm.retryCount == 2 && vm.pendingRetry.job?.isActive != true && vm.playbackError != null } }
        val asked = { StandInPlayerApp.server.hits["/gone/dark.ts"] ?: 0 }
        waitFor("the box", boxUp)
        val before = asked()
        node("Retry").performClick()
        // Retry sends a new request for the stream, then the box comes back.
        waitFor("a new request") { asked() > before }
        waitFor("the box again", boxUp)
        node("Close").performClick()
        waitFor("closed") { nodes("Retry").isEmpty() }
        // Closing clears the error and the URL, and stops buffering.
        activity { assertEquals(listOf(null, false, null), listOf(it.chromeViewModel.playbackError, it.chromeViewModel.isBuffering.value, it.chromeViewModel.currentUrl)) }
    }

    @Test
    fun pictureInPictureIsRequestedFromTheMenu() {
        launch()
        assertFalse(activity { it.isInPictureInPictureMode })
        more("Picture in picture")
        // The overflow menu's item puts the activity into picture-in-picture mode.
        waitFor("pip") { activity { it.isInPictureInPictureMode } }
        assertNotEquals(0, IptvChannelRegistry.totalCount())
    }
}

/** The gate, without a Compose test rule so the screen's effects run on the main thread as in the app. */
@RunWith(RobolectricTestRunner::class)
class LiveTvLockTest {
    @Test
    fun afterTheTrialTheScreenSaysSoAndCloses() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // A trial that started at 1 ms has long ended.
        app.getSharedPreferences("diplayer_entitlement", 0).edit().putLong("trial_start_ms", 1L).commit()
        ActivityScenario.launch(LibraryBrowseActivity::class.java).use { scenario ->
            val end = System.currentTimeMillis() + 20_000
            // Pumps for up to 20 s, until any toast appears.
            while (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(5)
            }
            assertEquals("Activate the app (trial ended) to use Live TV.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            // After the toast the activity is finishing.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
