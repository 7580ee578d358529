/*
 * Saves favorite channel row ids through the same encodeOrderedStringList encoding used for the
 * bouquet order.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setFavoriteChannelOrder(s: MutablePreferences, rowIds: List<String>) {
    s[LibraryBrowsePreferences.KEY_FAVORITES_ORDER] = encodeOrderedStringList(rowIds)
}
