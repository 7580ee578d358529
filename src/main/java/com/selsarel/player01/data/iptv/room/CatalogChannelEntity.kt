package com.selsarel.player01.data.iptv.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "catalog_channels")
data class CatalogChannelEntity(
    @PrimaryKey(autoGenerate = true) val rowId: Long = 0,
    val serverId: String,
    val fingerprint: String,
    val catalogType: Int,
    val sortIndex: Int,
    val itemId: String,
    val name: String,
    val channelGroup: String,
    val streamUrl: String,
    val logoUrl: String?,
    val tvgId: String?,
    val xtreamSeriesId: String?,
    val episodeSubtitle: String?,
)
