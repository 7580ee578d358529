package com.selsarel.player01.data.iptv

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

private val Context.iptvCredentialsDataStore by preferencesDataStore(name = "iptv_credentials")

/**
 * The credentials of the active server, which the library loads. The single-server versions kept
 * their only source here, so it is also the legacy source that the server list migrates from.
 */
class IptvCredentialsStore(context: Context) {
    private val dataStore = context.applicationContext.iptvCredentialsDataStore

    suspend fun read(): IptvCredentials {
        val p = dataStore.data.first()
        return IptvCredentials(
            mode = p[KEY_MODE]?.let { runCatching { IptvSourceMode.valueOf(it) }.getOrNull() } ?: IptvSourceMode.DEMO,
            m3uUrl = p[KEY_M3U].orEmpty(),
            xtreamBaseUrl = p[KEY_XTREAM_BASE].orEmpty(),
            xtreamUser = p[KEY_XTREAM_USER].orEmpty(),
            xtreamPass = p[KEY_XTREAM_PASS].orEmpty(),
            profileLabel = p[KEY_LABEL].orEmpty(),
            extraM3uUrlsText = p[KEY_EXTRA_M3U].orEmpty(),
        )
    }

    suspend fun write(c: IptvCredentials) {
        // Off the caller's thread: DataStore runs the edit block in the caller's context.
        withContext(Dispatchers.IO) {
            dataStore.edit { p ->
                p[KEY_MODE] = c.mode.name
                p[KEY_M3U] = c.m3uUrl
                p[KEY_XTREAM_BASE] = c.xtreamBaseUrl
                p[KEY_XTREAM_USER] = c.xtreamUser
                p[KEY_XTREAM_PASS] = c.xtreamPass
                p[KEY_LABEL] = c.profileLabel
                p[KEY_EXTRA_M3U] = c.extraM3uUrlsText
            }
        }
    }

    private companion object {
        val KEY_MODE = stringPreferencesKey("mode")
        val KEY_M3U = stringPreferencesKey("m3u_url")
        val KEY_XTREAM_BASE = stringPreferencesKey("xtream_base_url")
        val KEY_XTREAM_USER = stringPreferencesKey("xtream_user")
        val KEY_XTREAM_PASS = stringPreferencesKey("xtream_pass")
        val KEY_LABEL = stringPreferencesKey("profile_label")
        val KEY_EXTRA_M3U = stringPreferencesKey("extra_m3u_urls")
    }
}
