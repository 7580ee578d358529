/*
 * Flattens the map of channel order lists into one stored value through encodeLiveChannelOrders.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setLiveChannelOrders(s: MutablePreferences, map: Map<String, List<String>>) {
    s[LibraryBrowsePreferences.KEY_LIVE_CH_ORDER] = encodeLiveChannelOrders(map)
}
