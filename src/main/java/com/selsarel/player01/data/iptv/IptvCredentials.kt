package com.selsarel.player01.data.iptv

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * One IPTV source as the loaders see it: the active server's settings. The defaults describe no
 * source at all (DEMO).
 */
data class IptvCredentials(
    val mode: IptvSourceMode = IptvSourceMode.DEMO,
    val m3uUrl: String = "",
    val xtreamBaseUrl: String = "",
    val xtreamUser: String = "",
    val xtreamPass: String = "",
    val profileLabel: String = "",
    val extraM3uUrlsText: String = "",
)

private fun String.isHttpUrl(): Boolean =
    trim().let { it.startsWith("http://", ignoreCase = true) || it.startsWith("https://", ignoreCase = true) }

/** True when the source can be loaded: an http(s) playlist URL, or Xtream host, user and password. */
fun IptvCredentials.isConfiguredNonDemo(): Boolean = when (mode) {
    IptvSourceMode.DEMO -> false
    IptvSourceMode.M3U_URL -> m3uUrl.isHttpUrl() || extraM3uUrlsText.lineSequence().any { it.isHttpUrl() }
    IptvSourceMode.XTREAM -> xtreamBaseUrl.isNotBlank() && xtreamUser.isNotBlank() && xtreamPass.isNotBlank()
}

/** The label when one is set, else the host of the Xtream panel or of the playlist URL. */
fun IptvCredentials.resolvedServerName(): String {
    profileLabel.trim().takeIf { it.isNotEmpty() }?.let { return it }
    val url = when (mode) {
        IptvSourceMode.XTREAM -> xtreamBaseUrl.trim().let { if (it.isHttpUrl()) it else "http://$it" }
        IptvSourceMode.M3U_URL -> m3uUrl.trim()
        IptvSourceMode.DEMO -> return "Demo"
    }
    return url.toHttpUrlOrNull()?.host ?: if (mode == IptvSourceMode.XTREAM) "Xtream" else "M3U"
}

/**
 * Xtream base URL, user and password: from the Xtream fields, or parsed from a get.php playlist URL
 * (the primary URL first, then the extra lines). Null when neither gives all three.
 */
fun resolveXtreamTriple(creds: IptvCredentials): Triple<String, String, String>? = when (creds.mode) {
    IptvSourceMode.DEMO -> null
    IptvSourceMode.XTREAM ->
        Triple(creds.xtreamBaseUrl.trim().trimEnd('/'), creds.xtreamUser.trim(), creds.xtreamPass.trim())
            .takeIf { it.first.isNotBlank() && it.second.isNotBlank() && it.third.isNotBlank() }
    IptvSourceMode.M3U_URL ->
        (sequenceOf(creds.m3uUrl) + creds.extraM3uUrlsText.lineSequence())
            .map { it.trim() }
            .filter { it.isHttpUrl() }
            .firstNotNullOfOrNull { tryParseXtreamFromGetPhpUrl(it) }
}

/**
 * `http://host:port[/path]/get.php?username=u&password=p&...` gives (`http://host:port[/path]`, u,
 * p). Any other URL, or one missing the user or password, gives null.
 */
fun tryParseXtreamFromGetPhpUrl(url: String): Triple<String, String, String>? {
    val u = url.trim().toHttpUrlOrNull() ?: return null
    if (!u.pathSegments.last().equals("get.php", ignoreCase = true)) return null
    val user = u.queryParameter("username")?.trim().orEmpty()
    val pass = u.queryParameter("password")?.trim().orEmpty()
    if (user.isEmpty() || pass.isEmpty()) return null
    val base = u.newBuilder().removePathSegment(u.pathSize - 1).query(null).fragment(null).build()
    return Triple(base.toString().trimEnd('/'), user, pass)
}
