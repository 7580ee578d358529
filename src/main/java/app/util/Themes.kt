package app.util

import android.content.Context
import android.content.res.Configuration

/** True unless the system is in night (dark) mode. */
fun Context.isLightTheme(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
