package app.library

class SaveSportsOrderRoutine(
    private val viewModel: LibraryBrowseViewModel,
    private val sportsOrder: List<String>
) {
    suspend fun run() {
        // Writes the stored order first, then mirrors it into state.
        viewModel.browsePreferences.setSportsChannelOrder(sportsOrder)
        viewModel._sportsChannelOrder.value = sportsOrder
        viewModel.bumpRevision()
    }
}
