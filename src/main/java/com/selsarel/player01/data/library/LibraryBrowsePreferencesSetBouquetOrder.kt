/*
 * Stores the bouquet row ids as the single value returned by encodeOrderedStringList.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setBouquetOrder(s: MutablePreferences, rowIds: List<String>) {
    s[LibraryBrowsePreferences.KEY_BOUQUET] = encodeOrderedStringList(rowIds)
}
