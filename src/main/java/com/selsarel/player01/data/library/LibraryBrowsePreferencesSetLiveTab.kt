/*
 * Clamps the live tab index into 0..2 before storing, so an index of 3 becomes 2.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setLiveTab(s: MutablePreferences, index: Int) {
    s[LibraryBrowsePreferences.KEY_LIVE_TAB] = index.coerceIn(0, 2)
}
