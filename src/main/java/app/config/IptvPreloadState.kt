/*
 * Immutable progress of an IPTV preload: percent, per-kind counts, message, target server and
 * failure flag.
 */
package app.config

data class IptvPreloadState(
    val inProgress: Boolean = false,
    val percent: Int = 0,
    val progressChannels: Int = 0,
    val progressMovies: Int = 0,
    val progressSeries: Int = 0,
    val message: String = "",
    val serverId: String? = null,
    val loadFailed: Boolean = false,
)
