/*
 * Groups three int type codes, LIVE 0, VOD 1 and SERIES 2, declared out of numeric order.
 */
package com.selsarel.player01.data.iptv.room;

public final class CatalogChannelType {
    public static final int LIVE = 0;
    public static final int SERIES = 2;
    public static final int VOD = 1;
    public static final CatalogChannelType INSTANCE = new CatalogChannelType();

    private CatalogChannelType() {}
}
