package com.selsarel.player01.data.iptv

import java.util.UUID

/** One playlist URL of an M3U server; the time it was added keeps the lines in order. */
data class PlaylistUrlLine(
    val id: String = UUID.randomUUID().toString(),
    val url: String,
    val addedAtEpochMs: Long = System.currentTimeMillis(),
)
