/*
 * Three source modes, DEMO, M3U_URL and XTREAM; getEntries returns them as Kotlin EnumEntries in
 * declaration order.
 */
package com.selsarel.player01.data.iptv;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IptvSourceMode {
    DEMO,
    M3U_URL,
    XTREAM;

    private static final EnumEntries<IptvSourceMode> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IptvSourceMode> getEntries() {
        return ENTRIES;
    }
}
