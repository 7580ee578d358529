/*
 * One guide entry: a channel's programme title with its UTC start and stop epoch millis.
 */
package com.selsarel.player01.data.epg

internal data class EpgProgramme(
    val channelId: String,
    val title: String,
    val startUtcMillis: Long,
    val stopUtcMillis: Long,
)
