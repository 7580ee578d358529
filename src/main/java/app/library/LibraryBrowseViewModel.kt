/*
 * View model for a library browse screen over an IPTV catalog. It loads the live playlist either
 * from a cached snapshot for the active server or from the network, and publishes counts, loading
 * flags and errors as state flows. It also keeps the user's saved orders of bouquets, per-group
 * channels, sports channels and VOD and series categories in step with the shared channel
 * registry. After a load, the sync functions merge each saved order with the ids now available,
 * write it to browse preferences and bump a revision counter. Work runs in viewModelScope, and job
 * fields let later calls cancel or skip a running job.
 */
package app.library

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.iptv.ui.NowPlayingLoader
import app.settings.AppSettings
import com.selsarel.player01.LiveMatchUi
import com.selsarel.player01.data.MatchesRepository
import com.selsarel.player01.data.epg.XmltvEpgRepository
import com.selsarel.player01.data.iptv.IptvCatalogCacheStore
import com.selsarel.player01.data.iptv.IptvChannelRegistry
import com.selsarel.player01.data.iptv.IptvCredentials
import com.selsarel.player01.data.iptv.IptvCredentialsStore
import com.selsarel.player01.data.iptv.IptvPlaylistLoader
import com.selsarel.player01.data.iptv.IptvServersStore
import com.selsarel.player01.data.iptv.IptvSourceMode
import com.selsarel.player01.data.iptv.SportsKeywordsLoader
import com.selsarel.player01.data.iptv.XtreamClient
import com.selsarel.player01.data.iptv.resolveXtreamTriple
import com.selsarel.player01.data.iptv.resolvedServerName
import com.selsarel.player01.data.library.ChannelCatalog
import com.selsarel.player01.data.library.ChannelItem
import com.selsarel.player01.data.library.LibraryBrowsePreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The primary constructor takes the browse preferences and matches repository directly; the
 * remaining stores and clients are built from the application below.
 */
class LibraryBrowseViewModel(
    application: Application,
    internal val browsePreferences: LibraryBrowsePreferences,
    internal val matchesRepository: MatchesRepository,
) : AndroidViewModel(application) {
    /** The constructor the default view-model factory calls. */
    constructor(application: Application) : this(application, LibraryBrowsePreferences(application), MatchesRepository())

    /**
     * Cancelled and replaced on each setPeriodicRefresh call.
     */
    private var refreshJob: Job? = null
    /**
     * The VOD and series attach started by loadPlaylist; each new loadPlaylist cancels it first,
     * so an older attach does not keep running after a newer load.
     */
    private var attachJob: Job? = null
    /**
     * The background refresh of a cached catalog; a new one starts only when this is null or no
     * longer active.
     */
    private var cacheRefreshJob: Job? = null

    internal val credentialsStore = IptvCredentialsStore(application)

    internal val playlistLoader = IptvPlaylistLoader()
    private val xtreamClient = XtreamClient()
    internal val appSettings = AppSettings(application)

    private val serversStore = IptvServersStore(application)

    private val catalogCacheStore = IptvCatalogCacheStore(application)

    internal val epgRepository = XmltvEpgRepository()

    /**
     * Favorite channel ids as a set for membership checks; the order of favorites is kept
     * separately in _favoriteOrder.
     */
    internal val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    internal val _favoriteOrder = MutableStateFlow<List<String>>(emptyList())
    val favoriteOrder: StateFlow<List<String>> = _favoriteOrder.asStateFlow()

    /**
     * Starts from the catalog's default bouquet order until syncBouquetOrder replaces it with the
     * merged and saved order.
     */
    internal val _bouquetOrder = MutableStateFlow(ChannelCatalog.defaultBouquetOrder())
    val bouquetOrder: StateFlow<List<String>> = _bouquetOrder.asStateFlow()

    internal val _vodCategoryOrder = MutableStateFlow<List<String>>(emptyList())
    val vodCategoryOrder: StateFlow<List<String>> = _vodCategoryOrder.asStateFlow()

    internal val _seriesCategoryOrder = MutableStateFlow<List<String>>(emptyList())
    val seriesCategoryOrder: StateFlow<List<String>> = _seriesCategoryOrder.asStateFlow()

    /**
     * Saved channel id order for each live group, keyed by group name; syncLiveChannelOrders drops
     * groups the registry no longer has.
     */
    internal val _liveChannelOrders = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    val liveChannelOrders: StateFlow<Map<String, List<String>>> = _liveChannelOrders.asStateFlow()

    internal val _sportsChannelOrder = MutableStateFlow<List<String>>(emptyList())
    val sportsChannelOrder: StateFlow<List<String>> = _sportsChannelOrder.asStateFlow()

    private val _selectedGroup = MutableStateFlow<String?>(null)
    val selectedGroup: StateFlow<String?> = _selectedGroup.asStateFlow()

    internal val _liveTab = MutableStateFlow(0)

    /** Live scores: the matches, the last fetch error, and whether a fetch is running. */
    val matchesState = MutableStateFlow<List<LiveMatchUi>>(emptyList())

    val matchesErrorState = MutableStateFlow<String?>(null)

    internal val _matchesLoading = MutableStateFlow(false)
    val matchesLoading: StateFlow<Boolean> = _matchesLoading.asStateFlow()

    internal val _rtlLayout = MutableStateFlow(false)
    val rtlLayout: StateFlow<Boolean> = _rtlLayout.asStateFlow()

    private val _seriesLoading = MutableStateFlow(false)
    val seriesLoading: StateFlow<Boolean> = _seriesLoading.asStateFlow()

    internal val _parentalEnabled = MutableStateFlow(false)
    val parentalEnabled: StateFlow<Boolean> = _parentalEnabled.asStateFlow()

    internal val _adultUnlockUntil = MutableStateFlow(0L)

    internal val _lastChannelId = MutableStateFlow("")
    val lastChannelId: StateFlow<String> = _lastChannelId.asStateFlow()

    /** The stored PIN hash; empty while no PIN is set. */
    var pinHash: String = ""

    val recentChannelIds = MutableStateFlow<List<String>>(emptyList())

    @JvmField internal val _searchQuery = MutableStateFlow<String?>(null)
    val searchQuery: StateFlow<String?> = _searchQuery.asStateFlow()

    private val _pendingChannelId = MutableStateFlow<String?>(null)
    private val _pendingEpisodeId = MutableStateFlow<String?>(null)

    internal val _selectedTabIndex = MutableStateFlow(0)
    val selectedTabIndex: StateFlow<Int> = _selectedTabIndex.asStateFlow()

    private val _scrollPosition = MutableStateFlow(0)

    private var selectedCategory: String = ""
    /**
     * Starting both counters at -1 makes the first refreshOnGenerationChange treat any
     * non-negative registry generation as a change.
     */
    internal var lastPlaylistGeneration = -1
    internal var lastLoadGeneration = -1

    private val _channelsLoading = MutableStateFlow(false)
    val channelsLoading: StateFlow<Boolean> = _channelsLoading.asStateFlow()

    internal val _syncError = MutableStateFlow<String?>(null)
    val syncError: StateFlow<String?> = _syncError.asStateFlow()

    internal val _channelCount = MutableStateFlow(0)
    val channelCount: StateFlow<Int> = _channelCount.asStateFlow()

    /**
     * A counter whose new value signals that registry-backed lists or orders changed; only
     * bumpRevision changes it.
     */
    private val _revision = MutableStateFlow(0)
    val revision: StateFlow<Int> = _revision.asStateFlow()

    internal val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _serverName = MutableStateFlow("")
    val serverName: StateFlow<String> = _serverName.asStateFlow()

    internal val _channelsSubMode = MutableStateFlow(0)

    private val _sportsKeywords = MutableStateFlow<List<String>>(emptyList())
    val sportsKeywords: StateFlow<List<String>> = _sportsKeywords.asStateFlow()

    internal val _nowPlaying = MutableStateFlow<String?>(null)
    val nowPlaying: StateFlow<String?> = _nowPlaying.asStateFlow()

    /**
     * Taken only by syncBouquetOrder, so two bouquet syncs cannot interleave their read, merge and
     * write of _bouquetOrder.
     */
    internal val loadMutex = Mutex()

    private var matchPollingJob: Job? = null

    init {
        // initLoad finishes before the startup sync sequence starts, because both run one after
        // the other in the same coroutine.
        viewModelScope.launch {
            initLoad(this@LibraryBrowseViewModel)
            StartupSyncSequence(true, this@LibraryBrowseViewModel, true).run()
        }
    }

    internal suspend fun saveCatalogForActiveServer(credentials: IptvCredentials) {
        // Demo sources are never cached. The fingerprint comes from the given credentials, not
        // from the stored entry, and nothing is saved when no server is active.
        if (credentials.mode == IptvSourceMode.DEMO) return
        val state = serversStore.readState()
        val entry = state.servers.firstOrNull { it.id == state.activeServerId }
        if (entry != null) {
            val fingerprint = IptvCatalogCacheStore.catalogFingerprint(credentials)
            saveCatalogCache(entry.id, fingerprint)
        }
    }

    // Reloads the catalog in the background and stores it only if the active server and fingerprint are unchanged.
    internal suspend fun quietCatalogRefresh(serverId: String?, fingerprint: String?) {
        if (credentialsStore.read().mode == IptvSourceMode.DEMO) return
        val state = serversStore.readState()
        val entry = state.servers.firstOrNull { it.id == state.activeServerId }
        // A null serverId never equals an entry id, so a refresh asked for without a server
        // returns here.
        if (entry == null || entry.id != serverId) return
        val entryFingerprint = entry.catalogFingerprint?.trim() ?: ""
        // Refreshes only a catalog already marked ready whose stored fingerprint matches the one
        // the caller captured; a blank stored fingerprint counts as no cache.
        if (!entry.catalogReady || entryFingerprint.isEmpty() || entryFingerprint != fingerprint) return
        val credentials = entry.toCredentials()
        val result = playlistLoader.load(credentials)
        // A failed load returns quietly and leaves both the cached snapshot and the shown state as
        // they were.
        if (result.isFailure) return
        try {
            playlistLoader.attachXtreamVodSeriesForCredentials(credentials)
        } catch (e: Exception) {
            Log.w("LibraryBrowseVM", "Quiet catalog refresh: VOD/series attach failed", e)
            return
        }
        // The loads above suspend, so the fingerprint and the active server are checked again
        // before saving. A server switch in the meantime discards the result instead of writing it
        // under the wrong server.
        val newFingerprint = IptvCatalogCacheStore.catalogFingerprint(credentials)
        if (newFingerprint != fingerprint) return
        if (serversStore.readState().activeServerId != serverId) return
        saveCatalogCache(entry.id, newFingerprint)
        // Keeps the previous count if the loader returned no value.
        _channelCount.value = result.getOrNull() ?: _channelCount.value
        syncBouquetOrder()
        syncLiveChannelOrders()
        syncSportsChannelOrder()
        syncVodCategoryOrder()
        syncSeriesCategoryOrder()
        bumpRevision()
    }

    /**
     * The generation counters are recorded before launching, so repeated calls with no new
     * generation return early and queue no extra syncs. A playlist change resyncs live, bouquet
     * and sports orders while the registry holds a playlist (an empty one, as before the first load
     * of a new process, would clear the saved orders); a load change resyncs VOD and series orders.
     */
    fun refreshOnGenerationChange() {
        val playlistGeneration = IptvChannelRegistry.livePlaylistGeneration
        val loadGeneration = IptvChannelRegistry.loadGeneration
        val playlistChanged = playlistGeneration != lastPlaylistGeneration
        val loadChanged = loadGeneration != lastLoadGeneration
        if (!playlistChanged && !loadChanged) return
        if (playlistChanged) {
            lastPlaylistGeneration = playlistGeneration
        }
        if (loadChanged) {
            lastLoadGeneration = loadGeneration
        }
        // The launched coroutine uses the two flags captured above, so a generation change during
        // the sync is handled by a later call rather than this one.
        viewModelScope.launch {
            if (playlistChanged && IptvChannelRegistry.isPlaylistMode()) {
                syncBouquetOrder()
                syncLiveChannelOrders()
                syncSportsChannelOrder()
            }
            if (loadChanged) {
                syncVodCategoryOrder()
                syncSeriesCategoryOrder()
            }
            bumpRevision()
        }
    }

    fun toggleFavorite(id: String) {
        viewModelScope.launch {
            FavoriteToggleJob(this@LibraryBrowseViewModel, id)(this)
            bumpRevision()
        }
    }

    fun orderChannelsForGroup(group: String, channels: List<ChannelItem>): List<ChannelItem> {
        // A group with no saved order keeps the registry's channel order unchanged.
        val order = _liveChannelOrders.value[group] ?: return channels
        return orderChannelsById(channels, order)
    }

    fun orderSportsChannels(channels: List<ChannelItem>): List<ChannelItem> {
        val order = _sportsChannelOrder.value
        // With no saved order, channels sort by name with id as tie-breaker; for example, News(id
        // 9), Arena(id 4), Arena(id 2) becomes Arena(2), Arena(4), News(9).
        if (order.isEmpty()) {
            return channels.sortedWith(compareBy<ChannelItem>({ it.name }, { it.id }))
        }
        return orderChannelsById(channels, order)
    }

    /**
     * Returns the error message only for a failed load when quiet is false. A success, a cache hit
     * or a quiet failure returns null, and the error is still published in syncError in the
     * failure cases.
     */
    suspend fun loadPlaylist(quiet: Boolean, skipCache: Boolean): String? {
        // Stops any VOD attach left over from an earlier load before the registry is replaced.
        attachJob?.cancel()
        _syncError.value = null
        val credentials = credentialsStore.read()
        _serverName.value = credentials.resolvedServerName()
        if (!skipCache) {
            val state = serversStore.readState()
            val entry = state.servers.firstOrNull { it.id == state.activeServerId }
            val fingerprint = entry?.catalogFingerprint?.trim() ?: ""
            // The cache is used only for an active server whose catalog is marked ready, that has
            // a non-blank fingerprint, and whose snapshot loads for that id and fingerprint.
            if (entry != null && entry.catalogReady && fingerprint.isNotEmpty()) {
                val snapshot = catalogCacheStore.load(entry.id, fingerprint)
                if (snapshot != null) {
                    // A cache hit fills live, VOD and series in the registry at once. Only the
                    // live-side orders are resynced here, and both loading flags are cleared
                    // because no network work is pending.
                    IptvChannelRegistry.setPlaylist(snapshot.live)
                    IptvChannelRegistry.setVodAndSeries(snapshot.vod, snapshot.series)
                    _channelCount.value = snapshot.live.size
                    syncBouquetOrder()
                    syncLiveChannelOrders()
                    syncSportsChannelOrder()
                    bumpRevision()
                    _channelsLoading.value = false
                    _isSyncing.value = false
                    val serverId = entry.id
                    val savedAt = snapshot.savedAtEpochMs
                    // Cached catalogs older than a minute are refreshed in the background.
                    if (System.currentTimeMillis() - savedAt >= 60000L) {
                        val running = cacheRefreshJob
                        // Skips the refresh if one is already running, so repeated cache hits
                        // start at most one.
                        if (running == null || !running.isActive) {
                            cacheRefreshJob = viewModelScope.launch {
                                SaveCredentialsJob(this@LibraryBrowseViewModel, serverId, fingerprint).run()
                            }
                        }
                    }
                    return null
                }
            }
        }
        // On the network path, channelsLoading stays true only while the live playlist loads; VOD
        // and series follow in attachJob.
        _channelsLoading.value = true
        val result = playlistLoader.load(credentials)
        if (result.isFailure) {
            _channelsLoading.value = false
            _isSyncing.value = false
            val message = result.exceptionOrNull()?.message ?: "Playlist error"
            _syncError.value = message
            return if (!quiet) message else null
        }
        // A success with no count value shows 0 channels.
        _channelCount.value = result.getOrNull() ?: 0
        syncBouquetOrder()
        syncLiveChannelOrders()
        syncSportsChannelOrder()
        bumpRevision()
        _channelsLoading.value = false
        // Demo sources have no VOD or series to attach, so syncing ends right after the live load.
        if (credentials.mode != IptvSourceMode.DEMO) {
            attachJob = viewModelScope.launch {
                _isSyncing.value = true
                try {
                    // The finally block clears isSyncing even when the next loadPlaylist cancels
                    // this job partway.
                    attachVodCatalog(this@LibraryBrowseViewModel, credentials)
                } finally {
                    _isSyncing.value = false
                }
            }
        } else {
            _isSyncing.value = false
        }
        return null
    }

    /**
     * Returns an empty list when the stored credentials do not resolve into a base URL, username
     * and password.
     */
    suspend fun loadSeriesEpisodes(seriesId: String) =
        resolveXtreamTriple(credentialsStore.read())?.let { (baseUrl, username, password) ->
            xtreamClient.fetchSeriesEpisodes(baseUrl, username, password, seriesId)
        } ?: emptyList()

    suspend fun syncBouquetOrder() {
        loadMutex.withLock {
            // Outside playlist mode the saved bouquet order is left untouched, while live channel
            // and sports orders are cleared there.
            if (!IptvChannelRegistry.isPlaylistMode()) return@withLock
            val available = IptvChannelRegistry.currentGroupOrder().toSet()
            val groups = IptvChannelRegistry.currentGroupOrder()
            // Saved groups keep their positions if still present, and new groups are appended in
            // registry order; for example, saved [A, B, X] with registry [B, C, A] gives [A, B,
            // C].
            val order = _bouquetOrder.value.filter { it in available }.toMutableList()
            for (group in groups) {
                if (group !in order) {
                    order.add(group)
                }
            }
            browsePreferences.setBouquetOrder(order)
            _bouquetOrder.value = order
        }
    }

    suspend fun syncLiveChannelOrders() {
        // Outside playlist mode both the in-memory map and the saved preference are cleared.
        val playlistMode = IptvChannelRegistry.isPlaylistMode()
        if (!playlistMode) {
            _liveChannelOrders.value = emptyMap()
            browsePreferences.setLiveChannelOrders(emptyMap())
            return
        }
        val groups = IptvChannelRegistry.currentGroupOrder()
        val groupSet = groups.toSet()
        val orders = _liveChannelOrders.value.filterKeys { it in groupSet }.toMutableMap()
        for (group in groups) {
            val channels = IptvChannelRegistry.allChannelsInGroup(group)
            val ids = channels.map { it.id }.toSet()
            val saved = orders[group] ?: emptyList()
            val placed = LinkedHashSet<String>()
            // The placed set drops repeats, so each id appears once. For example, a saved order
            // [3, 1, 3, 7] with group channels 1, 2, 3 gives [3, 1, 2]: 7 is gone and 2 is
            // appended.
            val order = saved.filter { it in ids && placed.add(it) }.toMutableList()
            for (item in channels) {
                if (item.id !in placed) {
                    order.add(item.id)
                }
            }
            orders[group] = order
        }
        browsePreferences.setLiveChannelOrders(orders)
        _liveChannelOrders.value = orders
    }

    suspend fun syncSeriesCategoryOrder() {
        val available = IptvChannelRegistry.seriesGroupOrder()
        // An empty series category list returns early, so the saved order survives while series
        // are not yet loaded.
        if (available.isEmpty()) return
        val order = mergeCategoryOrder(_seriesCategoryOrder.value, available)
        browsePreferences.setSeriesCategoryOrder(order)
        _seriesCategoryOrder.value = order
    }

    suspend fun syncSportsChannelOrder() {
        val playlistMode = IptvChannelRegistry.isPlaylistMode()
        if (!playlistMode) {
            _sportsChannelOrder.value = emptyList()
            browsePreferences.setSportsChannelOrder(emptyList())
            return
        }
        // The sports channel set depends on the current keywords, so loadSportsKeywords resyncs
        // this order after replacing them.
        val channels = IptvChannelRegistry.sportsChannels(_sportsKeywords.value)
        val ids = channels.map { it.id }.toSet()
        val placed = LinkedHashSet<String>()
        // Same merge as the per-group orders: saved ids still present keep their places,
        // duplicates drop, and new sports channels follow in registry order.
        val order = _sportsChannelOrder.value.filter { it in ids && placed.add(it) }.toMutableList()
        for (item in channels) {
            if (item.id !in placed) {
                order.add(item.id)
            }
        }
        browsePreferences.setSportsChannelOrder(order)
        _sportsChannelOrder.value = order
    }

    suspend fun syncVodCategoryOrder() {
        val available = IptvChannelRegistry.vodGroupOrder()
        // As with series, an empty VOD category list leaves the saved order as it is.
        if (available.isEmpty()) return
        val order = mergeCategoryOrder(_vodCategoryOrder.value, available)
        browsePreferences.setVodCategoryOrder(order)
        _vodCategoryOrder.value = order
    }

    suspend fun saveCatalogCache(serverId: String, fingerprint: String) {
        // The snapshot takes a page of the live list from 0 with Int.MAX_VALUE as the size, plus
        // the VOD and series snapshots. It is stamped with the current time, which loadPlaylist
        // later compares against its one-minute age limit.
        val snapshot = IptvCatalogCacheStore.Snapshot(
            serverId,
            fingerprint,
            IptvChannelRegistry.page(0, Int.MAX_VALUE),
            IptvChannelRegistry.vodChannelsSnapshot(),
            IptvChannelRegistry.seriesEntriesSnapshot(),
            System.currentTimeMillis(),
        )
        catalogCacheStore.save(snapshot)
    }

    fun selectChannelId(id: String) {
        // The last channel updates at once; the recent list and bouquet resync follow in the
        // coroutine.
        _lastChannelId.value = id
        viewModelScope.launch {
            recentChannelUpdate(id)
            syncBouquetOrder()
        }
    }

    fun markChannelActive(id: String) {
        viewModelScope.launch { NowPlayingLoader(this@LibraryBrowseViewModel, id)(this) }
    }

    fun bumpRevision() {
        // Each call raises the value by one, so collectors of revision always see a new, distinct
        // value.
        _revision.value = _revision.value + 1
    }

    fun refresh(onResult: (String?) -> Unit) {
        viewModelScope.launch {
            reloadPlaylist(onResult)
        }
    }

    fun loadSportsKeywords() {
        // Keywords are read on the calling thread before the launch, so the sports sync below sees
        // the new list.
        _sportsKeywords.value = SportsKeywordsLoader.load(getApplication<Application>())
        viewModelScope.launch {
            syncSportsChannelOrder()
            bumpRevision()
        }
    }

    fun updateLiveGroupOrder(orderIds: List<String>) {
        viewModelScope.launch {
            // In playlist mode the saver keeps the known groups in the given order and appends
            // the others.
            bouquetOrderLauncher(ArrayList(orderIds))
        }
    }

    fun setPeriodicRefresh(enabled: Boolean) {
        // Any earlier refresh job is cancelled first. When enabled, the job runs one quiet load
        // that bypasses the cache.
        refreshJob?.cancel()
        if (!enabled) return
        refreshJob = viewModelScope.launch {
            loadPlaylist(quiet = true, skipCache = true)
        }
    }

    fun onGroupSelected(group: String?) {
        // Null is a valid selection and is stored as it is.
        _selectedGroup.value = group
    }

    fun saveChannelOrder(group: String, channelIds: List<String>) {
        viewModelScope.launch { SaveChannelOrderJob(this@LibraryBrowseViewModel, group, channelIds).run() }
    }

    fun saveSportsOrder(order: List<String>) {
        viewModelScope.launch { SportsOrderSaveJob(this@LibraryBrowseViewModel, order).run() }
    }

    fun refreshLiveScores() {
        viewModelScope.launch { loadMatches() }
    }

    /** Saves an opened section as the main tab; live scores are polled while section 6 is open. */
    fun onSectionChanged(section: Int?) {
        if (section != null) {
            viewModelScope.launch { saveMainTab(this@LibraryBrowseViewModel, section) }
        }
        // Each section change replaces the polling job; any section other than 6, null included,
        // leaves no polling running.
        matchPollingJob?.cancel()
        matchPollingJob = if (section != 6) null else viewModelScope.launch {
            MatchPollingLoop(this@LibraryBrowseViewModel).run(this)
        }
    }

    // Members the Live TV screen calls.

    /** A section the player screen is asked to open (the Live TV tile opens section 1). */
    val sectionRequest = MutableStateFlow<Int?>(null)

    fun requestSection(section: Int) {
        // Stays set until changed; nothing here clears it after the screen acts on it.
        sectionRequest.value = section
    }

    /** The highlighted tab of the player screen's menu bar, restored as the main tab. */
    fun syncSection(section: Int?, highlighted: Int, tvPlaying: Boolean) {
        // A non-null section wins over the highlighted tab; tvPlaying does not affect the result.
        _selectedTabIndex.value = section ?: highlighted
    }

    /** The user's own lists, by name; renaming applies to the last one created. */
    private val _customLists = MutableStateFlow<List<String>>(emptyList())
    val customLists: StateFlow<List<String>> = _customLists.asStateFlow()

    fun createList(name: String) {
        // Names are appended as given, duplicates included.
        _customLists.value = _customLists.value + name
    }

    fun renameList(name: String) {
        val lists = _customLists.value
        // An empty list is left unchanged.
        if (lists.isNotEmpty()) _customLists.value = lists.dropLast(1) + name
    }

    /** Compact UI trims the screen's insets to the navigation bar. */
    val reducedInsets: Flow<Boolean> = appSettings.settings.map { it.compactUi }

    /** The player screen left: live-score polling stops and the player lets go of its view. */
    fun onPlayerClosed(playback: PlaybackViewModel) {
        // Passing null stops live-score polling without saving a main tab.
        onSectionChanged(null)
        playback.detachPlayerView()
    }

    companion object {
        // Keeps the saved order for ids that are still available, then appends the new ones.
        @JvmStatic
        fun reconcileOrder(order: List<String>, available: Set<String>): List<String> {
            // For example, order [c, a, z, a] with available {a, b, c} gives [c, a, b]. Ids
            // missing from the order are appended in the set's iteration order.
            val placed = LinkedHashSet<String>()
            val merged = order.filter { it in available && placed.add(it) }.toMutableList()
            for (id in available) {
                if (id !in placed) {
                    merged.add(id)
                }
            }
            return merged
        }

        @JvmStatic
        fun orderChannelsById(channels: List<ChannelItem>, order: List<String>): List<ChannelItem> {
            // Channels are matched by id. Order ids with no matching channel are skipped, and
            // channels missing from the order follow in their given order; for example, channels
            // x, y, z with order [z, q, x] give z, x, y.
            val byId = channels.associateBy { it.id }
            val placed = LinkedHashSet<String>()
            val ordered = order.mapNotNull { id -> byId[id]?.also { placed.add(id) } }.toMutableList()
            for (item in channels) {
                if (item.id !in placed) {
                    ordered.add(item)
                }
            }
            return ordered
        }

        @JvmStatic
        fun mergeCategoryOrder(saved: List<String>, available: List<String>): List<String> {
            // Works like reconcileOrder but takes the available categories as a list, so appended
            // categories follow the registry's order. For example, saved [Drama, Old, Drama] with
            // available [News, Drama, Kids] gives [Drama, News, Kids].
            val availableSet = available.toSet()
            val placed = LinkedHashSet<String>()
            val merged = saved.filter { it in availableSet && placed.add(it) }.toMutableList()
            for (category in available) {
                if (category !in placed) {
                    merged.add(category)
                }
            }
            return merged
        }
    }
}
