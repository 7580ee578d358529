/*
 * Clamps the mode into 0..2 before storing, so 5 is saved as 2 and -1 as 0.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setChannelsSubMode(s: MutablePreferences, mode: Int) {
    s[LibraryBrowsePreferences.KEY_CHANNELS_SUB] = mode.coerceIn(0, 2)
}
