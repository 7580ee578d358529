package app.activation

import activation.PendingIptvFetcher
import activation.SimpleCodeBinder
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.config.IptvServerRepository
import app.util.showToast
import com.selsarel.player01.data.iptv.IptvServerEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds the setup [code] at the setup site [websiteUrl]; a server that the site holds for the code
 * is then saved as the active one and loaded.
 */
fun IptvServerRepository.registerActivationCode(websiteUrl: String, code: String, context: Context) {
    viewModelScope.launch {
        val pending = withContext(Dispatchers.IO) {
            SimpleCodeBinder(websiteUrl, code).bind()
            PendingIptvFetcher(websiteUrl, code).fetch()
        } ?: return@launch
        upsertServer(IptvServerEntry.fromCredentials(pending)) { e ->
            showToast(context, e?.message ?: "Server added from the setup site")
        }
    }
}
