/*
 * Match record read from JSON by Gson, then mapped field-for-field to LiveMatchUi.
 */
package com.selsarel.player01.data.api

data class MatchDto(
    val id: String,
    val home: String,
    val away: String,
    val homeScore: Int,
    val awayScore: Int,
    val minuteLabel: String,
    val league: String,
)
