/*
 * Stores the main tab index exactly as given, unlike setLiveTab, which clamps its value.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setMainTab(s: MutablePreferences, index: Int) {
    s[LibraryBrowsePreferences.KEY_MAIN_TAB] = index
}
