/*
 * Reloading channels only re-syncs the sports channel order.
 */
package app.library

internal suspend fun LibraryBrowseViewModel.reloadChannels() {
    syncSportsChannelOrder()
}
