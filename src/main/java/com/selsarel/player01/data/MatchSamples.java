/*
 * Provides three hard-coded LiveMatchUi sample rows; nothing is fetched, cached or stored.
 */
package com.selsarel.player01.data;

import java.util.Arrays;

import com.selsarel.player01.LiveMatchUi;

import java.util.List;

public final class MatchSamples {
    public static final MatchSamples INSTANCE = new MatchSamples();

    private MatchSamples() {}

    /**
     * Builds a new list on every call; Arrays.asList makes it fixed-size, so adding or removing
     * entries throws.
     */
    public static List<LiveMatchUi> demo() {
        return Arrays.asList(new LiveMatchUi[]{
            new LiveMatchUi("1", "Team A", "Team B", 1, 1, "67′", "Demo League"),
            new LiveMatchUi("2", "North FC", "South United", 0, 2, "HT", "Cup"),
            new LiveMatchUi("3", "City", "Rovers", 3, 0, "82′", "League")
        });
    }
}
