package app.activation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.showToast

/** Setup page address carrying the device code. */
fun setupPageUri(deviceCode: String): Uri =
    Uri.parse("https://tv-activation.example/setup/")
        .buildUpon()
        .appendQueryParameter("code", deviceCode)
        .build()

/**
 * startActivity throws when no app handles the view intent; SetupPageOpener catches that case.
 */
fun openSetupPage(context: Context, deviceCode: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, setupPageUri(deviceCode)))
}

/** Opens the setup page and shows a toast when no browser can handle it. */
class SetupPageOpener(
    private val context: Context,
    private val code: String,
) : () -> Unit {
    override fun invoke() {
        // Any exception from building or starting the intent becomes a toast instead of a crash.
        runCatching {
            val uri = setupPageUri(code)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }.onFailure {
            showToast(context, "Could not open tv-activation.example")
        }
    }
}
