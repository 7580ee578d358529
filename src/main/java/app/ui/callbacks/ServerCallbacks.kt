package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.MutableState
import app.config.IptvServerRepository
import app.util.showToast
import com.selsarel.player01.data.iptv.IptvServerEntry

/** Makes [server] the active server (its catalog is then loaded); a failure is shown as a toast. */
class ServerEntryCallback(
    private val viewModel: IptvServerRepository,
    private val server: IptvServerEntry,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        viewModel.switchActiveServer(server.id) { e -> if (e != null) showToast(context, e.message ?: "Switch failed") }
    }
}

/** Hands [server] to [state]: kind 0 the server being edited, 1 the server waiting for its remove confirmation. */
class ServerStateCallback(
    private val server: IptvServerEntry,
    private val state: MutableState<IptvServerEntry?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = server
    }
}

/** Reports a server change's result as a toast; kind 1 is the removal. */
class ServerResultToast(private val context: Context, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        showToast(context, error?.let { it.message ?: "Failed" } ?: if (kind == 1) "Server removed" else "Saved")
    }
}
