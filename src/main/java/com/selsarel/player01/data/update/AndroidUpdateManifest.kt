package com.selsarel.player01.data.update

/** An update offered by the update manifest: version, the APK to download and its notes. */
data class AndroidUpdateManifest(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val releaseNotes: String,
)
