package app.config

import activation.PendingIptvFetcher
import activation.SimpleCodeBinder
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.datastore.preferences.core.MutablePreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.settings.AppSettings
import com.selsarel.player01.data.iptv.IptvCatalogCacheStore
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvCredentialsStore
import com.selsarel.player01.data.iptv.IptvPlaylistLoader
import com.selsarel.player01.data.iptv.IptvServerEntry
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.isConfiguredNonDemo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The home screen's view model: saved IPTV servers, the app settings, and loading the active
 * server's catalog (live, movies, series) into the registry and the Room cache with progress.
 */
class IptvServerRepository(application: Application) : AndroidViewModel(application) {
    val appSettings = AppSettings(application)
    val serversStore = IptvServersStore(application)
    val credentialsStore = IptvCredentialsStore(application)
    val playlistLoader = IptvPlaylistLoader()
    private val catalogCacheStore = IptvCatalogCacheStore(application)
    private val connectMutex = Mutex()
    private val reloadMutex = Mutex()

    private val _servers = MutableStateFlow(IptvServersStore.State())
    val servers: StateFlow<IptvServersStore.State> = _servers.asStateFlow()

    val settings: StateFlow<AppSettingsSnapshot> =
        appSettings.settings.stateIn(viewModelScope, SharingStarted.Eagerly, AppSettingsSnapshot())

    /** Progress of the catalog load; [IptvPreloadState.serverId] tells which server it is for. */
    val preloadState = MutableStateFlow(IptvPreloadState())

    init {
        viewModelScope.launch { migrateLegacyIptvServers() }
    }

    /** Publishes the saved servers and hands the active one's credentials to the library. */
    suspend fun reloadServers() {
        // One reload at a time, so the last one to finish publishes the latest saved state.
        reloadMutex.withLock {
            val state = serversStore.readState()
            val active = state.servers.firstOrNull { it.id == state.activeServerId }
            // Credentials first, so whoever sees the new state reads the matching ones.
            credentialsStore.write(active?.toCredentials() ?: IptvCredentials())
            _servers.value = state
        }
    }

    /** At start: an active server whose catalog was never loaded gets loaded now. */
    suspend fun loadActiveServer() {
        val state = serversStore.readState()
        val active = state.servers.firstOrNull { it.id == state.activeServerId } ?: return
        if (!active.catalogReady && active.toCredentials().isConfiguredNonDemo()) startPreload(active.id)
    }

    /**
     * Loads the server's catalog into the registry, saves it in the Room cache and marks the
     * server ready. A failed live load is recorded on the server and thrown.
     */
    suspend fun connect(serverId: String): Unit = connectMutex.withLock {
        val entry = serversStore.readState().servers.firstOrNull { it.id == serverId }
            ?: throw IllegalStateException("Server not found")
        val creds = entry.toCredentials()
        preloadState.value = IptvPreloadState(inProgress = true, percent = 5, message = "Loading channels…", serverId = serverId)
        playlistLoader.load(creds).exceptionOrNull()?.let { e ->
            updateEntry(serverId) { it.copy(lastError = e.message ?: "Playlist error") }
            preloadState.value = IptvPreloadState(message = e.message ?: "Playlist error", serverId = serverId, loadFailed = true)
            throw e
        }
        updateEntry(serverId) { it.copy(liveChannelsReady = true, lastError = null) }
        preloadState.value = IptvPreloadState(true, 40, 100, 0, 0, "Loading movies…", serverId)
        coroutineScope { AttachVodSeriesAction(this@IptvServerRepository, creds).invoke(this) }
        val fingerprint = IptvCatalogCacheStore.catalogFingerprint(creds)
        val now = System.currentTimeMillis()
        val live = IptvChannelRegistry.page(0, Int.MAX_VALUE)
        val vod = IptvChannelRegistry.vodChannelsSnapshot()
        val series = IptvChannelRegistry.seriesEntriesSnapshot()
        catalogCacheStore.save(IptvCatalogCacheStore.Snapshot(serverId, fingerprint, live, vod, series, now))
        updateEntry(serverId) {
            it.copy(
                catalogFingerprint = fingerprint,
                catalogReady = true,
                catalogReadyAtEpochMs = now,
                liveChannelsReady = true,
                lastHealthLiveCount = live.size,
                lastHealthVodCount = vod.size,
                lastHealthSeriesCount = series.size,
            )
        }
        preloadState.value = IptvPreloadState(false, 100, 100, 100, 100, "Ready", serverId)
    }

    private suspend fun updateEntry(serverId: String, change: (IptvServerEntry) -> IptvServerEntry) {
        serversStore.updateServer(serverId, change)
        reloadServers()
    }

    /** Loads the server's catalog in the background; the outcome shows in [preloadState]. */
    fun startPreload(serverId: String) {
        viewModelScope.launch { runCatching { connect(serverId) } }
    }

    /** Saves a new or changed server as the active one, then loads its catalog. */
    fun upsertServer(entry: IptvServerEntry, onResult: (Throwable?) -> Unit) {
        viewModelScope.launch { upsertIptvServer(entry, onResult) }
    }

    /** Saves an edited server; an active one reloads its catalog, whose outcome shows in [preloadState]. */
    fun updateServer(entry: IptvServerEntry, onResult: (Throwable?) -> Unit) {
        viewModelScope.launch { runCatching { UpdateServerAction(onResult, this@IptvServerRepository, entry).invoke(this) } }
    }

    fun removeServer(serverId: String, onResult: (Throwable?) -> Unit) {
        viewModelScope.launch(block = RemoveServerAction(onResult, this, serverId))
    }

    /** Makes the server active and loads its catalog, whose outcome shows in [preloadState]. */
    fun switchActiveServer(serverId: String, onResult: (Throwable?) -> Unit) {
        viewModelScope.launch { runCatching { SwitchActiveServerAction(this@IptvServerRepository, onResult, serverId).invoke(this) } }
    }

    /** Reloads the active server's catalog; a failure is shown as a toast. [onDone] runs either way. */
    fun refreshActiveServer(context: Context, onDone: () -> Unit) {
        viewModelScope.launch(
            block = ConnectActiveServerAction(this) { error ->
                if (error != null) Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                onDone()
            },
        )
    }

    /**
     * Setup code: binds the device code at the site, then saves the IPTV source the site holds
     * for it, if any and not saved already, as the active server and loads it.
     */
    fun registerActivationCode(websiteUrl: String, code: String, context: Context) {
        viewModelScope.launch {
            if (!SimpleCodeBinder(websiteUrl, code).bind()) return@launch
            val creds = PendingIptvFetcher(websiteUrl, code).fetch() ?: return@launch
            val fingerprint = IptvCatalogCacheStore.catalogFingerprint(creds)
            val saved = serversStore.readState().servers
            if (saved.any { IptvCatalogCacheStore.catalogFingerprint(it.toCredentials()) == fingerprint }) return@launch
            upsertIptvServer(IptvServerEntry.fromCredentials(creds)) { error ->
                Toast.makeText(context, error?.message ?: "IPTV server added — loading playlist", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun updateSettings(transform: (AppSettingsSnapshot) -> AppSettingsSnapshot) {
        viewModelScope.launch { appSettings.update(transform) }
    }

    /** Edits the settings DataStore's keys directly, in one edit. */
    fun editSettings(change: (MutablePreferences) -> Unit) {
        viewModelScope.launch(block = EditSettingsAction(this, change))
    }

    /** Clears every stored setting, so each reads as its default. */
    fun resetSettings() {
        viewModelScope.launch(block = ResetSettingsAction(this))
    }
}
