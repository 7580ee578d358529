package com.selsarel.player01.data.iptv

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

private val Context.iptvServersDataStore by preferencesDataStore(name = "iptv_servers")

/** The saved IPTV servers and which one is active, in the `iptv_servers` DataStore. */
class IptvServersStore(context: Context) {
    data class State(
        val servers: List<IptvServerEntry> = emptyList(),
        val activeServerId: String? = null,
    )

    private val dataStore = context.applicationContext.iptvServersDataStore

    suspend fun readState(): State = read(dataStore.data.first())

    /** Throws for an id that is not saved, leaving the active server as it was. */
    suspend fun setActiveServer(id: String) = edit { s ->
        require(s.servers.any { it.id == id }) { "Server not found" }
        s.copy(activeServerId = id)
    }

    /** Removing the active server makes the first remaining one active, or none. */
    suspend fun removeServer(id: String) = edit { s ->
        val rest = s.servers.filter { it.id != id }
        s.copy(servers = rest, activeServerId = if (s.activeServerId == id) rest.firstOrNull()?.id else s.activeServerId)
    }

    /** Replaces the saved entry with the same id; an unknown id throws. */
    suspend fun updateServer(entry: IptvServerEntry) = edit { s ->
        require(s.servers.any { it.id == entry.id }) { "Server not found" }
        s.copy(servers = s.servers.map { if (it.id == entry.id) entry else it })
    }

    /** Changes the entry with [id] inside one write, so an edit saved meanwhile is not lost. */
    suspend fun updateServer(id: String, change: (IptvServerEntry) -> IptvServerEntry) = edit { s ->
        s.copy(servers = s.servers.map { if (it.id == id) change(it) else it })
    }

    /**
     * Replaces the entry with the same id or appends it. With [syncActive], or when no server is
     * active yet, it becomes the active server.
     */
    suspend fun upsertServer(entry: IptvServerEntry, syncActive: Boolean) = edit { s ->
        val servers = if (s.servers.any { it.id == entry.id }) {
            s.servers.map { if (it.id == entry.id) entry else it }
        } else {
            s.servers + entry
        }
        s.copy(servers = servers, activeServerId = if (syncActive || s.activeServerId == null) entry.id else s.activeServerId)
    }

    /**
     * A source saved by the single-server versions in [legacy] becomes the first, active server
     * when no server is saved yet. Once servers exist the legacy store mirrors the active one, and
     * holds no source when none is left, so nothing migrates twice.
     */
    suspend fun migrateFromLegacyIfNeeded(legacy: IptvCredentialsStore) {
        val creds = legacy.read()
        if (!creds.isConfiguredNonDemo() || readState().servers.isNotEmpty()) return
        edit { s ->
            if (s.servers.isNotEmpty()) {
                s
            } else {
                val entry = IptvServerEntry.fromCredentials(creds).withMigratedPlaylistLines()
                State(listOf(entry), entry.id)
            }
        }
    }

    /** Runs off the caller's thread: DataStore runs the transform in the caller's context. */
    private suspend fun edit(transform: (State) -> State) {
        withContext(Dispatchers.IO) { dataStore.edit { p -> write(p, transform(read(p))) } }
    }

    private fun read(p: Preferences): State {
        val json = p[KEY_SERVERS].orEmpty()
        val servers: List<IptvServerEntry> =
            if (json.isBlank()) emptyList() else gson.fromJson(json, serverListType) ?: emptyList()
        return State(servers, p[KEY_ACTIVE]?.takeIf { id -> servers.any { it.id == id } })
    }

    private fun write(p: MutablePreferences, s: State) {
        p[KEY_SERVERS] = gson.toJson(s.servers, serverListType)
        if (s.activeServerId == null) p.remove(KEY_ACTIVE) else p[KEY_ACTIVE] = s.activeServerId
    }

    private companion object {
        val KEY_SERVERS = stringPreferencesKey("servers_json")
        val KEY_ACTIVE = stringPreferencesKey("active_server_id")
        val gson = Gson()
        val serverListType = object : TypeToken<List<IptvServerEntry>>() {}.type
    }
}
