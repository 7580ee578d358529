/*
 * Drives MainActivity in a landscape television configuration through Compose semantics. It covers
 * trial lock, licence verification, code copying, the About dialog languages, the server form,
 * catalog updates, setup-site sources, settings and update prompts. Each test first wipes saved
 * servers. launch then seeds the trial start and the dismissed update before starting the
 * activity. The helpers poll with waitUntil while idling the Robolectric main looper so work
 * posted there by view models gets to run. Stored results are checked by reading IptvServersStore
 * and AppSettings directly.
 */
package com.selsarel.player01.home

import activation.SimpleCodeBinder
import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.IptvServerRepository
import app.settings.AppSettings
import com.selsarel.player01.LibraryBrowseActivity
import com.selsarel.player01.MainActivity
import com.selsarel.player01.StandInPlayerApp
import com.selsarel.player01.data.ActivationCodeStore
import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvCredentialsStore
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.IptvSourceMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The home screen jobs, driven through MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class HomeScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val base = StandInPlayerApp.base
    /**
     * Kept so close() can shut the activity after each test; it stays null if a test never
     * launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun noServersSaved(): Unit = runBlocking {
        // The stores are process-wide files; the last active server's credentials would migrate back.
        val store = IptvServersStore(app)
        store.readState().servers.forEach { store.removeServer(it.id) }
        IptvCredentialsStore(app).write(IptvCredentials())
    }

    @After
    fun close() {
        scenario?.close()
    }

    /** Starts the app [trialStartedMs] into the trial; the offered update counts as seen unless [offerUpdate]. */
    private fun launch(trialStart: Long = System.currentTimeMillis(), offerUpdate: Boolean = false) {
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously so the value is in
        // place before the activity starts.
        app.getSharedPreferences("diplayer_entitlement", 0).edit().putLong("trial_start_ms", trialStart).commit()
        // 8 is the build the served manifest offers, so the prompt counts as already seen; 0 makes
        // it appear.
        runBlocking { AppSettings(app).update { it.copy(lastDismissedUpdateVersionCode = if (offerUpdate) 0 else 8) } }
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * hasText matches whole text by default; substring true allows partial matches.
     */
    private fun nodes(text: String, substring: Boolean = false) = rule.onAllNodes(hasText(text, substring))

    private fun SemanticsNodeInteractionCollection.exist() = fetchSemanticsNodes().isNotEmpty()

    /** Waits for [cond], running the main looper's due tasks (view-model coroutines) meanwhile. */
    private fun waitUntil(cond: () -> Boolean) = rule.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); cond() }

    private fun waitFor(text: String, substring: Boolean = false) = waitUntil { nodes(text, substring).exist() }

    private fun click(text: String) {
        waitFor(text)
        // onLast picks the last match because the same text can appear more than once, such as the
        // Remove button and the confirmation dialog's Remove.
        nodes(text).onLast().performClick()
    }

    private fun servers() = runBlocking { IptvServersStore(app).readState() }

    private fun settings() = runBlocking { AppSettings(app).settings.first() }

    @Test
    fun homeOpensWithinTheTrialWithTheNoticeTicker_theLockedScreenAfterIt() {
        launch()
        waitFor("ADD SERVER")
        waitFor("Scheduled maintenance", substring = true)
        // The first scenario must be closed here, since the After hook only closes the one held
        // last.
        scenario!!.close()

        // A trial start of 1 ms after the epoch puts the trial long past, so the locked screen
        // with the activation code appears.
        launch(trialStart = 1L)
        waitFor("Trial ended")
        assertTrue(nodes(ActivationCodeStore(app).getCode()).exist())
        assertTrue(!nodes("ADD SERVER").exist())
    }

    @Test
    fun verifyAsksTheRefusingLicenceServer() {
        launch()
        click("Verify activation")
        // Waiting on the suffix first avoids racing the toast before the server answers; then the
        // full text naming the code is checked.
        waitUntil { ShadowToast.getTextOfLatestToast()?.endsWith("is not activated.") == true }
        assertEquals("Device ${ActivationCodeStore(app).getCode()} is not activated.", ShadowToast.getTextOfLatestToast())
        waitFor("Not activated")
    }

    @Test
    fun setupCodeIsCopiedAndTheAboutDialogSwitchesLanguage() {
        launch()
        val code = ActivationCodeStore(app).getCode()
        click(code)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // Clicking the code is expected to place it on the system clipboard as the first clip
        // item.
        assertEquals(code, clipboard!!.primaryClip!!.getItemAt(0).text.toString())

        click("About us")
        waitFor("Choose the language of this window.")
        // Each language choice is observed through the dialog's own prompt changing. The close
        // button is then found by its Russian label.
        click("Français")
        waitFor("Choisissez la langue de cette fenêtre.")
        click("Русский")
        waitFor("Выберите язык этого окна.")
        click("Закрыть")
        waitUntil { !nodes("Выберите язык этого окна.").exist() }
    }

    @Test
    fun serversAreAddedThroughTheFormEditedRemovedAndSwitched() {
        launch()
        click("ADD SERVER")
        waitFor("M3U URL")
        // Saving the empty form must be refused with a toast and leave the store empty.
        click("Save")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Add at least one valid http(s) URL" }
        assertTrue(servers().servers.isEmpty())

        nodes("Server name").onLast().performTextInput("Stand M3U")
        nodes("M3U URL").onLast().performTextInput("$base/iptv/playlist.m3u")
        click("Save")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Server added — loading playlist" }
        click("Xtream")
        nodes("Server name").onLast().performTextInput("Stand Xtream")
        nodes("Portal URL").onLast().performTextInput(base)
        nodes("Username").onLast().performTextInput("alice")
        nodes("Password").onLast().performTextInput("wonder")
        click("Save")
        waitUntil { servers().servers.size == 2 }
        val (m3u, xtream) = servers().servers
        assertEquals(xtream.id, servers().activeServerId)
        assertEquals(IptvSourceMode.M3U_URL to IptvSourceMode.XTREAM, m3u.mode to xtream.mode)
        assertEquals("alice", xtream.xtreamUser)

        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Stand Xtream (active)"))
        click("Use")
        waitUntil { servers().activeServerId == m3u.id }

        nodes("Edit").onLast().performClick()
        waitFor("Edit server")
        // Matching both the old name and an editable field targets the name input rather than the
        // row title.
        rule.onNode(hasText("Stand Xtream") and hasSetTextAction()).performTextReplacement("Panel")
        click("Save changes")
        waitUntil { servers().servers.any { it.name == "Panel" } }

        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Panel"))
        nodes("Remove").onLast().performClick()
        // The first Remove opens this confirmation and the second confirms it, leaving only the
        // M3U server.
        waitFor("Remove \"Panel\" from the saved list? This cannot be undone.")
        click("Remove")
        waitUntil { servers().servers.map { it.id } == listOf(m3u.id) }
    }

    @Test
    fun updateReloadsTheActiveCatalogWithProgress() {
        val entry = IptvServerEntry(name = "Stand M3U", mode = IptvSourceMode.M3U_URL, m3uUrl = "$base/iptv/playlist.m3u")
        // Saved with syncActive before launch, so the app starts with an active server whose
        // catalog it loads.
        runBlocking { IptvServersStore(app).upsertServer(entry.withMigratedPlaylistLines(), syncActive = true) }
        launch()
        waitUntil { servers().servers.single().catalogReady }
        // The update counts as done once a later ready time replaces this one.
        val firstLoad = servers().servers.single().catalogReadyAtEpochMs
        lateinit var repository: IptvServerRepository
        scenario!!.onActivity { repository = it.repository }
        val seen = mutableListOf<Boolean>()
        // A background thread samples the in-progress flag 1000 times about every 2 ms, because
        // the flag may be true only briefly and polling on the test thread could miss it.
        val watch = Thread { while (seen.size < 1000) { seen += repository.preloadState.value.inProgress; Thread.sleep(2) } }

        waitFor("Update")
        // Sampling starts just before the click so the short loading window falls within roughly
        // two seconds of samples.
        watch.start()
        click("Update")
        waitUntil { servers().servers.single().catalogReadyAtEpochMs > firstLoad }
        watch.join()
        assertTrue(seen.contains(true))
        waitUntil { repository.preloadState.value.percent == 100 }
        // With the catalog ready the Live TV tile opens the Live TV screen.
        waitUntil { rule.onAllNodesWithContentDescription("Live TV").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Live TV")[0].performClick()
        // The tile's effect is checked through the intent Robolectric recorded, which must name
        // LibraryBrowseActivity.
        assertEquals(LibraryBrowseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSourceTheSetupSiteHoldsForTheCodeBecomesTheActiveServer() {
        val code = ActivationCodeStore(app).getCode()
        // Binding the code and posting the form registers an M3U source for this device before the
        // app starts, so launch should pick it up as the only server.
        assertTrue(runBlocking { SimpleCodeBinder(base, code).bind() })
        val site = URL("$base/setup/iptv").openConnection() as HttpURLConnection
        site.doOutput = true
        val playlist = URLEncoder.encode("$base/iptv/playlist.m3u", "UTF-8")
        // The body is form-encoded by hand, and only the playlist URL goes through URLEncoder.
        site.outputStream.use { it.write("code=$code&mode=m3u&server_name=Site&m3u_url=$playlist".toByteArray()) }
        assertEquals(200, site.responseCode)

        launch()
        waitUntil { ShadowToast.getTextOfLatestToast() == "IPTV server added — loading playlist" }
        waitUntil { servers().servers.singleOrNull()?.catalogReady == true }
        val entry = servers().servers.single()
        assertEquals("Site" to "$base/iptv/playlist.m3u", entry.name to entry.m3uUrl)
        assertEquals(entry.id, servers().activeServerId)
    }

    @Test
    fun aSettingChangedOnTheSettingsScreenPersists() {
        launch()
        click("Settings")
        click("Light")
        waitUntil { settings().theme == "light" }
        click("Playback")
        click("Fast")
        waitUntil { settings().matchesRefreshMode == "fast" }
    }

    @Test
    fun updateCheckOffersTheNewVersionAndLaterRemembersIt() {
        launch(offerUpdate = true)
        waitFor("Update available")
        waitFor("Version 2.5.3-phone (build 8) is ready to install.")
        // Later is expected to store build 8 as dismissed, the same value launch writes to hide
        // the prompt in other tests.
        click("Later")
        waitUntil { settings().lastDismissedUpdateVersionCode == 8 }
        waitUntil { !nodes("Update available").exist() }
    }
}
