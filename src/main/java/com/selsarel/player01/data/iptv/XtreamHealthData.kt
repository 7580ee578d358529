package com.selsarel.player01.data.iptv

/** Counts of a panel's lists and a sample of live stream URLs to probe. */
data class XtreamHealthData(
    val auth: XtreamAuthInfo,
    val liveCount: Int,
    val vodCount: Int,
    val seriesCount: Int,
    val sampleStreamUrls: List<String>,
)
