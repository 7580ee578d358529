package com.selsarel.player01.data.iptv

import com.selsarel.player01.data.iptv.room.CatalogChannelEntity
import com.selsarel.player01.data.library.ChannelItem
import okhttp3.OkHttpClient

// The Kotlin callers name these helpers of the Java file facades without the facade class.

internal fun iptvOkHttpClient(): OkHttpClient = IptvPlaylistLoaderKt.iptvOkHttpClient()

internal fun CatalogChannelEntity.toChannelItem(): ChannelItem = IptvCatalogCacheStoreKt.toChannelItem(this)

internal fun toEntity(item: ChannelItem, serverId: String, fingerprint: String, catalogType: Int, sortIndex: Int): CatalogChannelEntity =
    IptvCatalogCacheStoreKt.toEntity(item, serverId, fingerprint, catalogType, sortIndex)
