/*
 * Hosts the activation info dialog and the helpers that read strings in a chosen language.
 * ActivationInfoDialog keeps the selected language code in state, re-reads each label through
 * localizedString whenever that code changes, and passes the texts and the state to
 * ActivationContent. localizedString copies the app configuration, sets the locale for the code
 * and reads the resource from a context built on that copy, so the device locale does not decide
 * the text. languageLabel picks the resource for a code's own name and reads it the same way.
 */
package app.activation

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.util.Locale

/**
 * Each code here has its own branch in languageLabel and localizedString; any other code falls
 * back to the English resource and Locale.US.
 */
val supportedLanguages = listOf("en", "ar", "fr", "es", "zh", "ru")

/**
 * Full-screen dialog whose texts follow the language picked inside it.
 */
@Composable
fun ActivationInfoDialog(
    onDismiss: () -> Unit,
    onOpenWebsite: () -> Unit,
) {
    val context = LocalContext.current
    // Plain remember, so the choice starts again at "en" each time the dialog enters the
    // composition.
    val languageState = remember { mutableStateOf("en") }
    // Every label is keyed on languageState.value: switching from "en" to "fr" reruns all five
    // lookups with Locale.FRANCE, while other recompositions reuse the cached strings.
    val title = remember(languageState.value) { localizedString(2131886117, context, languageState.value) }
    val languageHint = remember(languageState.value) { localizedString(2131886116, context, languageState.value) }
    val languageHeading = remember(languageState.value) { localizedString(2131886115, context, languageState.value) }
    val websiteLabel = remember(languageState.value) { localizedString(2131886108, context, languageState.value) }
    val closeLabel = remember(languageState.value) { localizedString(2131886107, context, languageState.value) }

    // usePlatformDefaultWidth = false lifts the platform width limit so the fillMaxSize Surface
    // can cover the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color(0xFF1A1214)
        ) {
            ActivationContent(
                title = title,
                onDismiss = onDismiss,
                closeLabel = closeLabel,
                languageHeading = languageHeading,
                languageState = languageState,
                context = context,
                languageHint = languageHint,
                onOpenWebsite = onOpenWebsite,
                websiteLabel = websiteLabel
            )
        }
    }
}

/** Name of [language], written in that language. */
fun languageLabel(context: Context, language: String): String {
    // Any code not listed reads the same resource as "en".
    val resId = when (language) {
        "ar" -> 2131886109
        "en" -> 2131886110
        "es" -> 2131886111
        "fr" -> 2131886112
        "ru" -> 2131886113
        "zh" -> 2131886114
        else -> 2131886110
    }
    // The name is read in its own language, e.g. the "ar" resource is read with Locale("ar").
    return localizedString(resId, context, language)
}

/** Reads a string resource in [language] regardless of the device locale. */
fun localizedString(resId: Int, context: Context, language: String): String {
    val applicationContext = context.applicationContext
    // Working on a copy leaves the shared resources configuration untouched when setLocale runs.
    val configuration = Configuration(applicationContext.resources.configuration)
    val locale = when (language) {
        "ar" -> Locale("ar")
        "es" -> Locale("es", "ES")
        "fr" -> Locale.FRANCE
        "ru" -> Locale("ru", "RU")
        "zh" -> Locale.SIMPLIFIED_CHINESE
        else -> Locale.US
    }
    configuration.setLocale(locale)
    // Builds a new configuration context on every call; caching is done only by the remember
    // blocks in the dialog.
    return applicationContext.createConfigurationContext(configuration).getString(resId)
}
