/*
 * Immutable channel record; only the last four fields are optional, each defaulting to null.
 */
package com.selsarel.player01.data.library

data class ChannelItem(
    val id: String,
    val name: String,
    val group: String,
    val streamUrl: String,
    val logoUrl: String? = null,
    val tvgId: String? = null,
    val xtreamSeriesId: String? = null,
    val episodeSubtitle: String? = null
)
