/*
 * Stores a fetched catalog and its save time, keyed by serverId and fingerprint. Writers go
 * through replaceCatalog, which clears both tables for that key and then refills them. Readers
 * list rows of one catalogType in sortIndex order, or check the save time and row count.
 */
package com.selsarel.player01.data.iptv.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CatalogChannelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMeta(meta: CatalogMetaEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(channels: List<CatalogChannelEntity>)

    @Query("DELETE FROM catalog_channels WHERE serverId = :serverId AND fingerprint = :fingerprint")
    suspend fun deleteByServerAndFingerprint(serverId: String, fingerprint: String)

    @Query("DELETE FROM catalog_meta WHERE serverId = :serverId AND fingerprint = :fingerprint")
    suspend fun deleteMeta(serverId: String, fingerprint: String)

    @Query(
        "SELECT * FROM catalog_channels WHERE serverId = :serverId AND fingerprint = :fingerprint " +
            "AND catalogType = :catalogType ORDER BY sortIndex ASC",
    )
    suspend fun listByType(serverId: String, fingerprint: String, catalogType: Int): List<CatalogChannelEntity>

    /**
     * Returns null when no meta row exists for that serverId and fingerprint pair.
     */
    @Query("SELECT savedAtEpochMs FROM catalog_meta WHERE serverId = :serverId AND fingerprint = :fingerprint")
    suspend fun getSavedAtEpochMs(serverId: String, fingerprint: String): Long?

    @Query("SELECT COUNT(*) FROM catalog_channels WHERE serverId = :serverId AND fingerprint = :fingerprint")
    suspend fun countForServer(serverId: String, fingerprint: String): Int

    /**
     * The deletes and inserts commit as one unit, so readers never see the key half-replaced, and
     * a failed insert rolls the deletes back.
     */
    @Transaction
    suspend fun replaceCatalog(
        serverId: String,
        fingerprint: String,
        savedAtEpochMs: Long,
        channels: List<CatalogChannelEntity>,
    ) {
        deleteByServerAndFingerprint(serverId, fingerprint)
        deleteMeta(serverId, fingerprint)
        insertMeta(
            CatalogMetaEntity(
                serverId = serverId,
                fingerprint = fingerprint,
                savedAtEpochMs = savedAtEpochMs,
            ),
        )
        // Inserts in batches of at most 80, so 200 channels go in as 80, 80 and 40. An empty list
        // writes only the meta row.
        channels.chunked(80).forEach { batch ->
            insertAll(batch)
        }
    }
}
