/*
 * Stores IPTV catalog snapshots (live, VOD and series channel lists) in a Room database and reads
 * them back by server id and credential fingerprint. Both load and save run on the IO dispatcher
 * and first call migrateLegacyJsonIfNeeded. That call imports an older JSON file into Room and
 * then deletes the file. If Room holds no rows for the requested key, load reads the legacy file
 * directly instead. The companion's catalogFingerprint builds the fingerprint string that callers
 * pass in as the key.
 */
package com.selsarel.player01.data.iptv

import android.content.Context
import com.google.gson.Gson
import com.selsarel.player01.data.iptv.room.CatalogChannelType
import com.selsarel.player01.data.iptv.room.IptvCatalogDatabase
import com.selsarel.player01.data.library.ChannelItem
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Persists Xtream/M3U catalog snapshots in Room.
 *
 * Catalogs are keyed by a SHA-256 fingerprint of the normalized credentials.
 */
class IptvCatalogCacheStore(
    context: Context,
    private val gson: Gson = Gson(),
) {
    private val appContext = context.applicationContext
    private val db = IptvCatalogDatabase.get(appContext)
    private val dao = db.catalogChannelDao()
    /**
     * Only the two legacy methods read this file, and it is deleted only after a successful import
     * into Room.
     */
    private val legacyJsonFile = File(appContext.filesDir, "iptv_catalog_cache_v1.json")
    /**
     * Serializes migrations so that concurrent load and save calls cannot both import and replace
     * the same legacy catalog.
     */
    private val legacyMigrateMutex = Mutex()

    /**
     * Every parameter has a default, so the class gets a no-argument constructor that Gson can
     * use, and fields missing from the JSON keep these defaults.
     */
    data class DiskShape(
        val serverId: String = "",
        val fingerprint: String = "",
        val live: List<ChannelItem> = emptyList(),
        val vod: List<ChannelItem> = emptyList(),
        val series: List<ChannelItem> = emptyList(),
        val savedAtEpochMs: Long = 0L,
    )

    /**
     * The in-memory form that save takes and load returns. The three lists keep their order
     * through a save.
     */
    data class Snapshot(
        val serverId: String,
        val fingerprint: String,
        val live: List<ChannelItem>,
        val vod: List<ChannelItem>,
        val series: List<ChannelItem>,
        val savedAtEpochMs: Long,
    )

    private suspend fun migrateLegacyJsonIfNeeded() {
        legacyMigrateMutex.withLock {
            if (!legacyJsonFile.exists()) return
            try {
                val text = legacyJsonFile.readText(Charsets.UTF_8)
                val shape = gson.fromJson(text, DiskShape::class.java) ?: return
                // An unusable file is returned from without being deleted, and the lock is
                // released. The file stays on disk, so later calls re-read it and
                // tryLoadFromLegacyJson may still serve it.
                if (shape.live.isEmpty() || shape.serverId.isBlank() || shape.fingerprint.isBlank()) return
                // Type codes: 0 = live, 1 = vod, 2 = series.
                val entities = buildList {
                    // Positions restart at 0 for each list. For example, 3 live and 2 VOD items
                    // get live positions 0, 1, 2 and VOD positions 0, 1.
                    shape.live.forEachIndexed { i, ch ->
                        add(IptvCatalogCacheStoreKt.toEntity(ch, shape.serverId, shape.fingerprint, CatalogChannelType.LIVE, i))
                    }
                    shape.vod.forEachIndexed { i, ch ->
                        add(IptvCatalogCacheStoreKt.toEntity(ch, shape.serverId, shape.fingerprint, CatalogChannelType.VOD, i))
                    }
                    shape.series.forEachIndexed { i, ch ->
                        add(IptvCatalogCacheStoreKt.toEntity(ch, shape.serverId, shape.fingerprint, CatalogChannelType.SERIES, i))
                    }
                }
                // A zero or negative saved time is replaced by the current time, so migrated rows
                // always carry a positive timestamp.
                val now = shape.savedAtEpochMs.takeIf { it > 0L } ?: System.currentTimeMillis()
                dao.replaceCatalog(shape.serverId, shape.fingerprint, now, entities)
                // This runs only after replaceCatalog returns. If anything earlier throws, the
                // catch below keeps the file, and migration is retried on the next load or save.
                legacyJsonFile.delete()
            } catch (_: Throwable) {
                // Corrupt or incompatible legacy blob: ignore.
            }
        }
    }

    private suspend fun tryLoadFromLegacyJson(serverId: String, fingerprint: String): Snapshot? {
        if (!legacyJsonFile.exists()) return null
        return try {
            val text = legacyJsonFile.readText(Charsets.UTF_8)
            val shape = gson.fromJson(text, DiskShape::class.java) ?: return null
            // A file saved for different credentials is never returned, even when it is otherwise
            // valid.
            if (shape.serverId != serverId || shape.fingerprint != fingerprint) return null
            if (shape.live.isEmpty()) return null
            Snapshot(
                serverId = shape.serverId,
                fingerprint = shape.fingerprint,
                live = shape.live,
                vod = shape.vod,
                series = shape.series,
                savedAtEpochMs = shape.savedAtEpochMs,
            )
        } catch (_: Throwable) {
            null
        }
    }

    suspend fun load(serverId: String, fingerprint: String): Snapshot? = withContext(Dispatchers.IO) {
        migrateLegacyJsonIfNeeded()
        // When Room has no rows for this key, the legacy file is the only remaining source. This
        // covers a migration that failed or skipped the file.
        if (dao.countForServer(serverId, fingerprint) == 0) {
            return@withContext tryLoadFromLegacyJson(serverId, fingerprint)
        }
        val live = dao.listByType(serverId, fingerprint, CatalogChannelType.LIVE).map { IptvCatalogCacheStoreKt.toChannelItem(it) }
        // Rows exist but none are live, so the catalog is treated as absent, matching the
        // legacy-path rule that requires live channels.
        if (live.isEmpty()) return@withContext null
        val vod = dao.listByType(serverId, fingerprint, CatalogChannelType.VOD).map { IptvCatalogCacheStoreKt.toChannelItem(it) }
        val series = dao.listByType(serverId, fingerprint, CatalogChannelType.SERIES).map { IptvCatalogCacheStoreKt.toChannelItem(it) }
        // A missing timestamp becomes 0 rather than failing the load.
        val ts = dao.getSavedAtEpochMs(serverId, fingerprint) ?: 0L
        Snapshot(
            serverId = serverId,
            fingerprint = fingerprint,
            live = live,
            vod = vod,
            series = series,
            savedAtEpochMs = ts,
        )
    }

    /**
     * save does not reject an empty live list. Such a catalog is still written, but load will
     * return null for it.
     */
    suspend fun save(snapshot: Snapshot) {
        withContext(Dispatchers.IO) {
            migrateLegacyJsonIfNeeded()
            val entities = buildList {
                snapshot.live.forEachIndexed { i, ch ->
                    add(
                        IptvCatalogCacheStoreKt.toEntity(
                            ch,
                            snapshot.serverId,
                            snapshot.fingerprint,
                            CatalogChannelType.LIVE,
                            i,
                        ),
                    )
                }
                snapshot.vod.forEachIndexed { i, ch ->
                    add(
                        IptvCatalogCacheStoreKt.toEntity(
                            ch,
                            snapshot.serverId,
                            snapshot.fingerprint,
                            CatalogChannelType.VOD,
                            i,
                        ),
                    )
                }
                snapshot.series.forEachIndexed { i, ch ->
                    add(
                        IptvCatalogCacheStoreKt.toEntity(
                            ch,
                            snapshot.serverId,
                            snapshot.fingerprint,
                            CatalogChannelType.SERIES,
                            i,
                        ),
                    )
                }
            }
            // The snapshot's timestamp is stored as given. Unlike migration, a value of 0 is not
            // replaced with the current time.
            dao.replaceCatalog(
                snapshot.serverId,
                snapshot.fingerprint,
                snapshot.savedAtEpochMs,
                entities,
            )
        }
    }

    companion object {
        fun catalogFingerprint(creds: IptvCredentials): String {
            val raw = buildString {
                append(creds.mode.name)
                append('|')
                append(creds.m3uUrl.trim())
                append('|')
                append(creds.extraM3uUrlsText.trim())
                append('|')
                append(creds.xtreamBaseUrl.trim().trimEnd('/'))
                append('|')
                append(creds.xtreamUser.trim())
                append('|')
                append(creds.xtreamPass.trim())
            }
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(raw.toByteArray(Charsets.UTF_8))
            val sb = StringBuilder(digest.size * 2)
            for (b in digest) {
                // Masking turns the signed byte into 0..255, and single digits are zero-padded.
                // For example, byte -1 becomes 255, giving "ff", and 10 gives "0a". This makes
                // every hash a 64-character string.
                val v = b.toInt() and 0xff
                if (v < 16) sb.append('0')
                sb.append(Integer.toHexString(v))
            }
            return sb.toString()
        }
    }
}
