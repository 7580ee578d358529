/*
 * Updates the parental switch and the PIN hash together in the caller's preferences edit.
 */
package com.selsarel.player01.data.library

import androidx.datastore.preferences.core.MutablePreferences

internal fun LibraryBrowsePreferences.setParental(s: MutablePreferences, enabled: Boolean, pinHash: String) {
    s[LibraryBrowsePreferences.KEY_PARENTAL_ON] = enabled
    s[LibraryBrowsePreferences.KEY_PIN_HASH] = pinHash
    // Disabling resets the unlock deadline to 0, so no earlier unlock time survives; enabling
    // leaves the existing deadline untouched.
    if (!enabled) s[LibraryBrowsePreferences.KEY_UNLOCK_UNTIL] = 0L
}
