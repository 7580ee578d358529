/*
 * Tests the add-server form's save path by driving ServerActionHandler with the same mutable
 * states the form holds, then reading back the toast it shows and the servers store. Each test
 * starts with no saved servers and empty credentials, so any entry found afterwards came from the
 * save under test. Tab 2 is the Xtream form, 1 the M3U playlist and 0 no choice, as the refusal
 * messages show.
 */
package com.selsarel.player01.home

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.config.IptvServerRepository
import app.iptv.ui.ServerActionHandler
import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvCredentialsStore
import com.selsarel.player01.data.iptv.IptvServersStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The add-server form's save rules (ServerActionHandler kind 5): what is refused, and what a saved entry holds. */
@RunWith(RobolectricTestRunner::class)
class ServerFormRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Starts on tab 2, which the first refusals pair with the Xtream message.
     */
    private val tab = mutableIntStateOf(2)
    private val playlist = mutableStateOf("")
    private val extrasOn = mutableStateOf(false)
    private val extras = mutableStateOf("")
    private val name = mutableStateOf("")
    private val url = mutableStateOf("")
    private val user = mutableStateOf("")
    private val pass = mutableStateOf("")
    private lateinit var repository: IptvServerRepository

    @Before
    fun noServersSaved(): Unit = runBlocking {
        val store = IptvServersStore(app)
        store.readState().servers.forEach { store.removeServer(it.id) }
        IptvCredentialsStore(app).write(IptvCredentials())
        // Built only after both stores are emptied, so the repository starts from that state.
        repository = IptvServerRepository(app)
    }

    private fun save(): String? {
        // Each call invokes the handler once; its outcome is read from the most recent toast.
        ServerActionHandler(repository, tab, playlist, extrasOn, extras, name, url, user, pass, app, 5)()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Reads the store itself rather than the repository, so the check sees what was persisted.
     */
    private fun saved() = runBlocking { IptvServersStore(app).readState().servers }

    @Test
    fun anIncompleteFormIsRefusedAndNothingIsSaved() {
        url.value = "http://panel.example"
        user.value = "alice"
        assertEquals("Fill Xtream URL, username, and password", save())
        pass.value = "wonder"
        // All three fields are now filled, but a URL without an http(s) scheme is still refused.
        url.value = "panel.example"
        assertEquals("Fill Xtream URL, username, and password", save())
        tab.intValue = 1
        // A playlist of only spaces counts as no URL.
        playlist.value = "  "
        assertEquals("Add at least one valid http(s) URL", save())
        tab.intValue = 0
        assertEquals("Choose M3U or Xtream", save())
        assertTrue(saved().isEmpty())
    }

    @Test
    fun aPlaylistIsSavedTrimmedWithItsHttpExtrasOnly_andTheFormClears() {
        tab.intValue = 1
        name.value = "  Home  "
        playlist.value = " http://iptv.example/a.m3u "
        extrasOn.value = true
        // Only the https line survives: "not a url" has no scheme and the ftp line is not http(s).
        extras.value = "https://iptv.example/b.m3u\nnot a url\n ftp://iptv.example/c.m3u"
        save()
        val end = System.currentTimeMillis() + 10_000
        // The save completes later on the main looper, so the looper is idled until an entry
        // appears or ten seconds pass; single() then fails on zero or several entries.
        while (saved().isEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        val entry = saved().single()
        assertEquals("Home" to "http://iptv.example/a.m3u", entry.name to entry.m3uUrl)
        assertEquals("https://iptv.example/b.m3u", entry.extraM3uUrlsText)
        // The form clears after the save, so this waits the same way, against the same deadline.
        while (name.value.isNotEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("", "", ""), listOf(name.value, playlist.value, extras.value))
    }
}
