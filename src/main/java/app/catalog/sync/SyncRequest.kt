package app.catalog.sync

/** A request to bring the page selection in line, with a weak reference to the player chrome it came from. */
class SyncRequest(val hostRef: Any?)
