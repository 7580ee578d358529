/*
 * Offers app updates from a remote manifest. fetchNewerUpdate loads the manifest on the IO
 * dispatcher and keeps it only when its version code is above the installed one. UpdateCheck holds
 * that result in a state, and UpdateDialog is shown while the state is non-null; the dialog closes
 * itself by setting the state back to null. Later stores the version through the repository so the
 * check skips it afterwards. StartUpdateCoroutine downloads the package into the cache, opens it
 * with the system installer and reports progress and failure through states it shares with the
 * dialog.
 */
package app.iptv.settings

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import app.config.AppSettingsSnapshot
import app.config.IptvServerRepository
import app.config.LastDismissedVersionPatch
import com.selsarel.player01.data.update.AndroidUpdateManifest
import com.selsarel.player01.data.update.AppUpdateManifestFetcher
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Version code of the installed app. */
fun installedVersionCode(context: Context): Long =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

/** The update manifest at [url] when it offers a newer version than the installed one; null otherwise or on failure. */
suspend fun fetchNewerUpdate(context: Context, url: String): AndroidUpdateManifest? {
    if (url.isBlank()) return null
    // getOrNull turns a failed fetch into null, so fetch errors end in no offer instead of an
    // exception.
    val manifest = withContext(Dispatchers.IO) { AppUpdateManifestFetcher.fetch(url) }.getOrNull() ?: return null
    // The comparison is strict, so a manifest whose version code equals the installed one (for
    // example 42 and 42) gives null.
    return manifest.takeIf { it.versionCode > installedVersionCode(context) }
}

/**
 * Checks the update manifest when its address is known or changes, and offers a newer version
 * unless Later was chosen for that version.
 */
@Composable
fun UpdateCheck(settings: AppSettingsSnapshot, repository: IptvServerRepository) {
    val context = LocalContext.current
    val offer = remember { mutableStateOf<AndroidUpdateManifest?>(null) }
    // The effect is keyed only on the URL, so a change to lastDismissedUpdateVersionCode alone
    // does not start a new check.
    LaunchedEffect(settings.updateManifestUrl) {
        val manifest = fetchNewerUpdate(context, settings.updateManifestUrl)
        // The offer is only ever set here; the dialog is the only place that clears it.
        if (manifest != null && manifest.versionCode != settings.lastDismissedUpdateVersionCode) offer.value = manifest
    }
    // Passing the state lets both dialog buttons and onDismissRequest close the dialog by nulling
    // it.
    offer.value?.let { UpdateDialog(it, repository, offer) }
}

/** The offer of [manifest]: Install downloads and opens the package, Later remembers the version and closes. */
@Composable
fun UpdateDialog(manifest: AndroidUpdateManifest, repository: IptvServerRepository, dialogState: MutableState<AndroidUpdateManifest?>) {
    // The cast throws if the composition's context is not a ComponentActivity.
    val activity = LocalContext.current as ComponentActivity
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val updateAvailable = remember { mutableStateOf(true) }
    // The action is keyed on the manifest, so a new offer gets a new action while the three states
    // survive recomposition.
    val onInstall = remember(manifest) { UpdateCheckAction(loading, errorState, updateAvailable, activity, manifest, scope) }
    AlertDialog(
        onDismissRequest = { dialogState.value = null },
        title = { Text("Update available") },
        text = {
            Column {
                ComposeScreenLambda(0, manifest)()
                errorState.value?.let { Text(it, color = Color(0xFFFFCDD2)) }
            }
        },
        confirmButton = {
            TextButton(onClick = { onInstall.invoke() }, enabled = !loading.value) {
                // While loading is true, the button is disabled and shows a spinner, so a second
                // tap cannot start another download.
                if (loading.value) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Install")
            }
        },
        dismissButton = {
            TextButton(onClick = {
                repository.updateSettings(LastDismissedVersionPatch(manifest.versionCode))
                dialogState.value = null
            }) { DialogButtonLambda.LATER(this) }
        },
    )
}

/**
 * Downloads the package of [manifest] into the cache and hands it to the system installer; a
 * failure goes to [errorState]. [loading] is cleared either way.
 */
class StartUpdateCoroutine(
    private val activity: ComponentActivity,
    private val manifest: AndroidUpdateManifest,
    private val loading: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val updateAvailable: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any error from an earlier attempt is cleared before the new attempt starts.
        errorState.value = null
        try {
            val apk = withContext(Dispatchers.IO) {
                // The file name is fixed, so each download overwrites the previous package, and
                // mkdirs creates the updates folder when it is missing.
                val file = File(File(activity.cacheDir, "updates").apply { mkdirs() }, "update.apk")
                val conn = URL(manifest.apkUrl).openConnection() as HttpURLConnection
                try {
                    // A status outside 200 to 299 throws with the code, and the catch below shows
                    // that message.
                    check(conn.responseCode in 200..299) { "Download failed: HTTP ${conn.responseCode}" }
                    conn.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                } finally {
                    // The connection is released even when the status check or the copy throws.
                    conn.disconnect()
                }
                file
            }
            // getUriForFile needs a FileProvider registered under the package name plus
            // ".updates", one that covers this cache folder.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".updates", apk)
            activity.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
            // updateAvailable turns false only after startActivity returns without throwing.
            updateAvailable.value = false
        } catch (e: Exception) {
            // An exception without a message falls back to a fixed text.
            errorState.value = e.message ?: "Update failed"
        } finally {
            // loading is reset on both success and failure, so Install is enabled again.
            loading.value = false
        }
    }
}
