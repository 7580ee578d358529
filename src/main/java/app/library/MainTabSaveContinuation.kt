package app.library

/** Clamps [tabIndex] to 0..6 and persists it as the main tab. */
internal suspend fun saveMainTab(viewModel: LibraryBrowseViewModel, tabIndex: Int) {
    // For example, 9 saves 6 and -2 saves 0.
    viewModel.browsePreferences.setMainTab(tabIndex.coerceIn(0, 6))
}
