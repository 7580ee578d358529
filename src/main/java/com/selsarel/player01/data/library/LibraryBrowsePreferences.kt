/*
 * Stores the library's browsing state in one Preferences DataStore file: favorites and their
 * order, bouquet, category and channel orders, main and live tab choices, last and recent
 * channels, parental settings, an unlock expiry and an RTL flag. readInitial takes one snapshot,
 * decodes the ordered lists, runs the tab-index migrations and writes any migrated values back
 * before building a LibraryPersisted. Each setter writes its key through the shared single-lane
 * persistDispatcher. Every instance gets the same DataStore from instanceFor, because two active
 * DataStores on one file are not allowed.
 */
package com.selsarel.player01.data.library

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * كل كتابة تُثبَّت قبل ردّ الدالة؛ ترتيب الكتابة محفوظ عبر Dispatcher واحد متسلسل
 * (`limitedParallelism(1)`).
 */
class LibraryBrowsePreferences(context: Context) {
    /**
     * The application context is passed because the store outlives any instance; only the first
     * caller's context is used to locate the file.
     */
    private val dataStore = LibraryBrowsePreferences.instanceFor(context.applicationContext)

    suspend fun readInitial(): LibraryPersisted {
        // One snapshot feeds every value below, including the stored schema compared at the
        // write-back; the edit further down does not refresh p.
        val p = dataStore.data.first()

        val bouquetRaw = p[KEY_BOUQUET].orEmpty()
        val decodedBouquet = decodeOrderedStringList(bouquetRaw)
        // The default order is used both when the key is absent and when it decodes to nothing.
        val bouquet =
            if (decodedBouquet.isEmpty()) ChannelCatalog.defaultBouquetOrder() else decodedBouquet

        // An absent schema counts as 0, so a fresh install runs every migration. For all-absent
        // keys: liveTab 0, sub mode 0, mainTab 0 → 0 → 1, schema ends at 4, and those values are
        // written back.
        var schema = p[KEY_SCHEMA] ?: 0
        val storedLiveTab = p[KEY_LIVE_TAB] ?: 0
        var liveTab = storedLiveTab.coerceIn(0, 2)
        var channelsSub = (p[KEY_CHANNELS_SUB] ?: 0).coerceIn(0, 2)
        // ترحيل المخططات القديمة: تبويبا البث 1 و2 صارا وضعين فرعيين للقنوات
        if (schema < SCHEMA_CHANNELS_SUB) {
            // Old live tabs 1 and 2 become tab 0 with that sub mode, so stored 2 yields liveTab 0
            // and channelsSub 2. Any other value is clamped to 0..2 and keeps the stored sub mode.
            val (nl, ns) =
                when (storedLiveTab) {
                    1 -> 0 to 1
                    2 -> 0 to 2
                    else -> storedLiveTab.coerceIn(0, 2) to (p[KEY_CHANNELS_SUB] ?: 0).coerceIn(0, 2)
                }
            liveTab = nl
            channelsSub = ns.coerceIn(0, 2)
            schema = SCHEMA_CHANNELS_SUB
        }
        var mainTab = (p[KEY_MAIN_TAB] ?: 0).coerceIn(0, 6)
        // Before schema 3 there were five main tabs (0..4). Index 4 moves to 5, and the others
        // keep their index before the shift below.
        if (schema < SCHEMA_SIX_MAIN_TABS) {
            val t = mainTab.coerceIn(0, 4)
            mainTab =
                if (t == 4) {
                    5
                } else {
                    t
                }
            schema = SCHEMA_SIX_MAIN_TABS
        } else if (schema < SCHEMA_SEVEN_MAIN_TABS) {
            mainTab = mainTab.coerceIn(0, 5)
        }
        // Schema 4 inserts a tab at index 0, so every older index moves up by one. Stored 4 at
        // schema 2 goes 4 → 5 → 6, and stored 2 goes 2 → 3.
        if (schema < SCHEMA_SEVEN_MAIN_TABS) {
            mainTab = (mainTab + 1).coerceIn(0, 6)
            schema = SCHEMA_SEVEN_MAIN_TABS
        } else {
            mainTab = mainTab.coerceIn(0, 6)
        }
        val mainTabFinal = mainTab.coerceIn(0, 6)
        // The write-back happens only when the schema advanced. Later reads then skip the
        // migration instead of shifting mainTab again. All three tab values are written because
        // the steps above may change any of them.
        if (schema != (p[KEY_SCHEMA] ?: 0)) {
            dataStore.edit { prefs ->
                prefs[KEY_SCHEMA] = schema
                prefs[KEY_MAIN_TAB] = mainTab
                prefs[KEY_LIVE_TAB] = liveTab
                prefs[KEY_CHANNELS_SUB] = channelsSub
            }
        }

        // Recents are stored pipe-joined. Blank pieces are dropped and the list is capped at 32,
        // the same cap the setter applies.
        val recents =
            p[KEY_RECENTS].orEmpty()
                .split("|").map { it.trim() }.filter { it.isNotEmpty() }

        // Absent keys fall back to an empty set, empty strings, false or 0L.
        return LibraryPersisted(
            favorites = p[KEY_FAVORITES] ?: emptySet(),
            favoriteChannelOrder = decodeOrderedStringList(p[KEY_FAVORITES_ORDER].orEmpty()),
            bouquetOrder = bouquet,
            vodCategoryOrder = decodeOrderedStringList(p[KEY_VOD_CAT_ORDER].orEmpty()),
            seriesCategoryOrder = decodeOrderedStringList(p[KEY_SERIES_CAT_ORDER].orEmpty()),
            liveChannelOrders = decodeLiveChannelOrders(p[KEY_LIVE_CH_ORDER].orEmpty()),
            sportsChannelOrder = decodeOrderedStringList(p[KEY_SPORTS_CH_ORDER].orEmpty()),
            mainTab = mainTabFinal,
            liveTab = liveTab,
            channelsSubMode = channelsSub,
            lastChannelId = p[KEY_LAST_CHANNEL].orEmpty(),
            recentChannelIds = recents.take(32),
            parentalEnabled = p[KEY_PARENTAL_ON] ?: false,
            pinHash = p[KEY_PIN_HASH].orEmpty(),
            adultUnlockUntil = p[KEY_UNLOCK_UNTIL] ?: 0L,
            rtlLayout = p[KEY_RTL] ?: false,
        )
    }

    /**
     * Plain settings use persistDispatcher without NonCancellable, so a cancelled caller can
     * abandon the write.
     */
    suspend fun setAdultUnlockUntil(until: Long) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_UNLOCK_UNTIL] = until }
        }
    }

    // الترتيبات تُكتب حتى النهاية ولو أُلغي المستدعي
    suspend fun setBouquetOrder(order: List<String>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_BOUQUET] = encodeOrderedStringList(order) }
        }
    }

    /**
     * The mode is stored as given; readInitial clamps it to 0..2 when reading.
     */
    suspend fun setChannelsSubMode(mode: Int) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_CHANNELS_SUB] = mode }
        }
    }

    suspend fun setFavoriteChannelOrder(order: List<String>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_FAVORITES_ORDER] = encodeOrderedStringList(order) }
        }
    }

    suspend fun setFavorites(ids: Set<String>) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_FAVORITES] = ids }
        }
    }

    suspend fun setLastChannelId(id: String) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_LAST_CHANNEL] = id }
        }
    }

    suspend fun setLiveChannelOrders(map: Map<String, List<String>>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_LIVE_CH_ORDER] = encodeLiveChannelOrders(map) }
        }
    }

    /**
     * The tab is stored unclamped; readInitial clamps it to 0..2.
     */
    suspend fun setLiveTab(tab: Int) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_LIVE_TAB] = tab }
        }
    }

    suspend fun setMainTab(tab: Int) {
        // The clamp matches the 0..6 range readInitial enforces for schema 4.
        val t = tab.coerceIn(0, 6)
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_MAIN_TAB] = t }
        }
    }

    suspend fun setParental(enabled: Boolean, pinHashValue: String) {
        withContext(persistDispatcher) {
            // Both values go in one edit, so the enabled flag and the PIN hash always commit
            // together.
            dataStore.edit {
                it[KEY_PARENTAL_ON] = enabled
                it[KEY_PIN_HASH] = pinHashValue
            }
        }
    }

    suspend fun setRecentChannelIds(ids: List<String>) {
        // The ids are capped at 32 and pipe-joined before the dispatcher switch; readInitial
        // splits them on the same separator.
        val s = ids.take(32).joinToString("|")
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_RECENTS] = s }
        }
    }

    suspend fun setRtlLayout(rtl: Boolean) {
        withContext(persistDispatcher) {
            dataStore.edit { it[KEY_RTL] = rtl }
        }
    }

    suspend fun setSeriesCategoryOrder(order: List<String>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_SERIES_CAT_ORDER] = encodeOrderedStringList(order) }
        }
    }

    suspend fun setSportsChannelOrder(order: List<String>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_SPORTS_CH_ORDER] = encodeOrderedStringList(order) }
        }
    }

    suspend fun setVodCategoryOrder(order: List<String>) {
        withContext(NonCancellable + persistDispatcher) {
            dataStore.edit { it[KEY_VOD_CAT_ORDER] = encodeOrderedStringList(order) }
        }
    }

    companion object {
        /**
         * readInitial applies the schema steps in ascending order: 2 for channel sub modes, 3 for
         * six main tabs, 4 for seven main tabs.
         */
        private const val SCHEMA_SIX_MAIN_TABS: Int = 3
        private const val SCHEMA_SEVEN_MAIN_TABS: Int = 4
        private const val SCHEMA_CHANNELS_SUB: Int = 2
        /**
         * Keys marked internal are reachable from elsewhere in the module; the private ones only
         * from this class.
         */
        internal val KEY_SCHEMA: Preferences.Key<Int> = intPreferencesKey("lib_schema")
        internal val KEY_FAVORITES: Preferences.Key<Set<String>> = stringSetPreferencesKey("lib_favorites")
        internal val KEY_FAVORITES_ORDER: Preferences.Key<String> = stringPreferencesKey("lib_favorites_order")
        internal val KEY_BOUQUET: Preferences.Key<String> = stringPreferencesKey("lib_bouquet_order")
        private val KEY_VOD_CAT_ORDER: Preferences.Key<String> = stringPreferencesKey("lib_vod_cat_order")
        private val KEY_SERIES_CAT_ORDER: Preferences.Key<String> = stringPreferencesKey("lib_series_cat_order")
        internal val KEY_LIVE_CH_ORDER: Preferences.Key<String> = stringPreferencesKey("lib_live_ch_order_json")
        private val KEY_SPORTS_CH_ORDER: Preferences.Key<String> = stringPreferencesKey("lib_sports_ch_order")
        internal val KEY_MAIN_TAB: Preferences.Key<Int> = intPreferencesKey("lib_main_tab")
        internal val KEY_LIVE_TAB: Preferences.Key<Int> = intPreferencesKey("lib_live_tab")
        internal val KEY_CHANNELS_SUB: Preferences.Key<Int> = intPreferencesKey("lib_channels_sub")
        internal val KEY_LAST_CHANNEL: Preferences.Key<String> = stringPreferencesKey("lib_last_channel")
        private val KEY_RECENTS: Preferences.Key<String> = stringPreferencesKey("lib_recent_channels")
        internal val KEY_PARENTAL_ON: Preferences.Key<Boolean> = booleanPreferencesKey("lib_parental_on")
        internal val KEY_PIN_HASH: Preferences.Key<String> = stringPreferencesKey("lib_pin_hash")
        internal val KEY_UNLOCK_UNTIL: Preferences.Key<Long> = longPreferencesKey("lib_unlock_until")
        private val KEY_RTL: Preferences.Key<Boolean> = booleanPreferencesKey("lib_rtl")

        /** Dispatcher لمسلك الكتابة الوحيد — تسلسل دائم. */
        private val persistDispatcher = Dispatchers.IO.limitedParallelism(1)

        /**
         * Volatile lets the lock-free fast path in instanceFor see a fully published store.
         */
        @Volatile
        private var sharedStore: DataStore<Preferences>? = null
        private val lock = Any()

        /**
         * This uses double-checked locking. The second check inside the lock stops two racing
         * first calls from each creating a store on the same file.
         */
        private fun instanceFor(context: Context): DataStore<Preferences> {
            sharedStore?.let { return it }
            synchronized(lock) {
                sharedStore?.let { return it }
                // A corrupted file is replaced by empty preferences. The next readInitial then
                // sees defaults and re-runs the full migration from schema 0.
                return PreferenceDataStoreFactory.create(
                    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
                    produceFile = { context.preferencesDataStoreFile("library_browse") },
                ).also { sharedStore = it }
            }
        }
    }
}
