/*
 * Copies every MatchDto field unchanged into a LiveMatchUi; the JvmName annotation fixes the
 * Java-facing class name as MatchDtoKt.
 */
@file:JvmName("MatchDtoKt")

package com.selsarel.player01.data.api

import com.selsarel.player01.LiveMatchUi

fun MatchDto.toLiveMatchUi(): LiveMatchUi =
    LiveMatchUi(
        id = id,
        home = home,
        away = away,
        homeScore = homeScore,
        awayScore = awayScore,
        minuteLabel = minuteLabel,
        league = league,
    )
