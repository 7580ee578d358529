/*
 * Stores the unlock deadline in milliseconds; setParental writes 0 here when parental control is
 * disabled.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setAdultUnlockUntil(s: MutablePreferences, untilMs: Long) {
    s[LibraryBrowsePreferences.KEY_UNLOCK_UNTIL] = untilMs
}
