package com.selsarel.player01.data.update

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

/** Reads the update manifest (JSON: versionCode, versionName, apkUrl, releaseNotes) at the configured URL. */
object AppUpdateManifestFetcher {

    /** Blocking GET: run it off the main thread. Any HTTP, network or JSON failure is a failed Result. */
    @JvmName("fetch")
    fun fetch(url: String): Result<AndroidUpdateManifest> = runCatching {
        val conn = URL(url.trim()).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            conn.setRequestProperty("Accept", "application/json")
            val code = conn.responseCode
            check(code in 200..299) { "Update manifest: HTTP $code" }
            parse(conn.inputStream.use { String(it.readBytes(), StandardCharsets.UTF_8) })
        } finally {
            conn.disconnect()
        }
    }

    private fun parse(json: String): AndroidUpdateManifest {
        val o = JSONObject(json)
        return AndroidUpdateManifest(
            versionCode = o.getInt("versionCode"),
            versionName = o.getString("versionName"),
            apkUrl = o.getString("apkUrl"),
            releaseNotes = o.optString("releaseNotes", ""),
        )
    }
}
