/*
 * Writes the schema version and all three tab positions into the caller's preferences edit in one
 * call, so they are saved together; values go in unchanged, without the 0..2 clamping that
 * setLiveTab and setChannelsSubMode apply.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

// Persists the resolved schema version and tab selection.
internal fun LibraryBrowsePreferences.persistResolvedTabs(
    s: MutablePreferences,
    schema: Int,
    mainTab: Int,
    liveTab: Int,
    channelsSub: Int,
) {
    s[LibraryBrowsePreferences.KEY_SCHEMA] = schema
    s[LibraryBrowsePreferences.KEY_MAIN_TAB] = mainTab
    s[LibraryBrowsePreferences.KEY_LIVE_TAB] = liveTab
    s[LibraryBrowsePreferences.KEY_CHANNELS_SUB] = channelsSub
}
