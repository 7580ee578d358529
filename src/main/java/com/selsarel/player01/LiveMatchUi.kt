package com.selsarel.player01

/** One match of the live-scores list as the screen shows it. */
data class LiveMatchUi(
    val id: String,
    val home: String,
    val away: String,
    val homeScore: Int,
    val awayScore: Int,
    val minuteLabel: String,
    val league: String,
) {
    /** Example: "Team A 1 - 1 Team B · 67′ · Demo League". */
    val title: String
        get() = "$home $homeScore - $awayScore $away · $minuteLabel · $league"
}
