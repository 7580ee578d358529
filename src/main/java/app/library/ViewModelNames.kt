package app.library

// Other names the callers give the view models.

typealias PlayerViewModel = PlaybackViewModel

typealias PlayerController = PlaybackViewModel

typealias ChannelLibrary = LibraryBrowseViewModel

typealias ApplicationViewModel = app.config.IptvServerRepository
