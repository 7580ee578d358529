/*
 * Overwrites the remembered last channel id with the given string, without any validation.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setLastChannelId(s: MutablePreferences, channelId: String) {
    s[LibraryBrowsePreferences.KEY_LAST_CHANNEL] = channelId
}
