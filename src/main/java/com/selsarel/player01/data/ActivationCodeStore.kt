/*
 * Returns a ten-character code that is generated on the first call and saved in private shared
 * preferences, so every later call reads back that same stored value instead of making a new one.
 */
package com.selsarel.player01.data

import util.RandomSource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** Cod de 10 caractere, stabil de la prima pornire. */
class ActivationCodeStore(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getCode(): String {
        prefs.getString(KEY_CODE, null)?.let { return it }
        // Each of the ten characters comes from a separate nextChar call. The edit block applies
        // the write asynchronously by default.
        val generated = CharArray(10) { RandomSource.instance.nextChar() }.concatToString()
        prefs.edit { putString(KEY_CODE, generated) }
        return generated
    }

    companion object {
        private const val PREFS_NAME = "diplayer_device_code"
        private const val KEY_CODE = "device_code_10"
    }
}
