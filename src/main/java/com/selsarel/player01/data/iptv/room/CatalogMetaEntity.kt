/*
 * One save timestamp per serverId and fingerprint pair, which together form the primary key.
 */
package com.selsarel.player01.data.iptv.room

import androidx.room.Entity

@Entity(
    tableName = "catalog_meta",
    primaryKeys = ["serverId", "fingerprint"],
)
data class CatalogMetaEntity(
    val serverId: String,
    val fingerprint: String,
    val savedAtEpochMs: Long,
)
