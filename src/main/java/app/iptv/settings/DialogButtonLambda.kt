/*
 * Supplies dialog button labels as reusable composables: LATER shows "Later", and OK, like any
 * state other than 0, shows "OK".
 */
package app.iptv.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class DialogButtonLambda(@JvmField val state: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (state) {
            0 -> {
                    Text("Later")
            }
            else -> {
                    Text("OK")
            }
        }
    }

    /**
     * These are shared instances, so callers need not build a new object for each dialog.
     */
    companion object {
        @JvmField
        val LATER = DialogButtonLambda(0)

        @JvmField
        val OK = DialogButtonLambda(1)
    }
}
