/*
 * Saves the channel as the last one played and moves it to the front of the recent list.
 */
package app.library

internal suspend fun LibraryBrowseViewModel.recentChannelUpdate(channelId: String) {
    browsePreferences.setLastChannelId(channelId)
    val recentIds = recentChannelIds.value.toMutableList()
    recentIds.remove(channelId)
    recentIds.add(0, channelId)
    // Caps the list at 24 entries, dropping the oldest from the end.
    while (recentIds.size > 24) {
        recentIds.removeAt(recentIds.lastIndex)
    }
    browsePreferences.setRecentChannelIds(recentIds)
    recentChannelIds.value = recentIds
}
