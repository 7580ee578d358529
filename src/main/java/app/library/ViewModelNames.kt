package app.library

// Other names the callers give the two view models.

typealias PlayerViewModel = PlaybackViewModel

typealias PlayerController = PlaybackViewModel

typealias ChannelLibrary = LibraryBrowseViewModel
