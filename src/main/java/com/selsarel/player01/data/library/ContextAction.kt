package com.selsarel.player01.data.library

import android.content.Context

/** An action on the application [context], picked by [kind]; 1 is the home screen's Live TV tile. */
class ContextAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
