package com.selsarel.player01.data.iptv;

import kotlin.enums.EnumEntries;

import y4.a_2;

/**
 * Declaration order fixes the order of values() and getEntries(), so reordering the constants
 * changes both.
 */
public enum IptvSourceMode {
    DEMO,
    M3U_URL,
    XTREAM;

    private static final EnumEntries<IptvSourceMode> $ENTRIES = a_2.B(values());

    public static EnumEntries<IptvSourceMode> getEntries() {
        return $ENTRIES;
    }
}
