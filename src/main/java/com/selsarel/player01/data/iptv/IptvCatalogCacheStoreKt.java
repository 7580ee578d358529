/*
 * Maps ChannelItem to and from CatalogChannelEntity, copying the same eight item fields; toEntity
 * adds the server id, fingerprint, catalog type and sort index, which toChannelItem drops along
 * with rowId.
 */
package com.selsarel.player01.data.iptv;

import com.selsarel.player01.data.iptv.room.CatalogChannelEntity;
import com.selsarel.player01.data.library.ChannelItem;

public final class IptvCatalogCacheStoreKt {
    static final ChannelItem toChannelItem(CatalogChannelEntity entity) {
        return new ChannelItem(entity.getItemId(), entity.getName(), entity.getChannelGroup(), entity.getStreamUrl(), entity.getLogoUrl(), entity.getTvgId(), entity.getXtreamSeriesId(), entity.getEpisodeSubtitle());
    }

    // rowId 0 lets the database assign a new row id on insert.
    static final CatalogChannelEntity toEntity(ChannelItem item, String serverId, String fingerprint, int catalogType, int sortIndex) {
        // listByType orders rows by sortIndex, so passing each item's list position keeps its
        // order on reload.
        return new CatalogChannelEntity(0L, serverId, fingerprint, catalogType, sortIndex, item.getId(), item.getName(), item.getGroup(), item.getStreamUrl(), item.getLogoUrl(), item.getTvgId(), item.getXtreamSeriesId(), item.getEpisodeSubtitle());
    }
}
