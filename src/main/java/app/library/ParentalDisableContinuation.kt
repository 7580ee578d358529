package app.library

/** Turns parental controls off and clears the adult unlock time. */
internal suspend fun parentalDisable(viewModel: LibraryBrowseViewModel) {
    // The stored PIN is replaced with an empty string.
    viewModel.browsePreferences.setParental(false, "")
    viewModel._parentalEnabled.value = false
    // Zero means no adult unlock time remains.
    viewModel._adultUnlockUntil.value = 0L
}
