package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences
import common.RangeUtils

internal fun LibraryBrowsePreferences.setChannelsSubMode(s: MutablePreferences, mode: Int) {
    // Stored within 0..2: for example, 5 is stored as 2 and -1 as 0.
    s[LibraryBrowsePreferences.KEY_CHANNELS_SUB] = RangeUtils.clamp(mode, 0, 2)
}
