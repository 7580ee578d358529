package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Button contents shared by the dialogs. */
object SharedComposables {
    /** The dismissing button of a confirmation dialog. */
    val buttonContent: @Composable RowScope.() -> Unit = { Text("Cancel") }
}
