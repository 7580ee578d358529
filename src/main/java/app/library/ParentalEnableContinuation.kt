package app.library

/** Turns parental controls on with the given PIN. */
internal suspend fun parentalEnable(viewModel: LibraryBrowseViewModel, pin: String) {
    // The preference is written before the in-memory flag is set.
    viewModel.browsePreferences.setParental(true, pin)
    viewModel._parentalEnabled.value = true
}
