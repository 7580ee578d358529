package com.selsarel.player01.data.library

import android.content.Context
import android.content.Intent
import com.selsarel.player01.LibraryBrowseActivity

/** An action on the application [context], picked by [kind]; 1 is the home screen's Live TV tile. */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            // Started from the application context, so the activity needs a task of its own.
            context.startActivity(Intent(context, LibraryBrowseActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
