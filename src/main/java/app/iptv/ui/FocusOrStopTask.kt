/*
 * Runnable whose action depends on kind. Kind 0 treats target as an ImageButton and focuses it
 * only when it is focusable, and any other kind treats target as a CoroutineWorker.
 */
package app.iptv.ui

import android.widget.ImageButton
import androidx.work.CoroutineWorker

class FocusOrStopTask(
    private val kind: Int,
    private val target: Any
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val view = target as ImageButton
                if (view.isFocusable) view.requestFocus()
            }
            else -> {
                val worker = target as CoroutineWorker
                val exc = worker.D.y
                if (exc is I3.a_2) worker.C.d(null)
            }
        }
    }
}
