/*
 * Replaces the whole stored favorites set with the given ids; an empty set clears it.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setFavorites(s: MutablePreferences, ids: Set<String>) {
    s[LibraryBrowsePreferences.KEY_FAVORITES] = ids
}
