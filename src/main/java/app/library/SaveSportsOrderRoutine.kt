package app.library

class SaveSportsOrderRoutine(
    private val viewModel: LibraryBrowseViewModel,
    private val sportsOrder: List<String>?
) {
    suspend fun run() {
        // Writes the stored order first, then mirrors it into state. A null order is passed
        // through unchanged.
        viewModel.browsePreferences.setSportsChannelOrder(sportsOrder)
        viewModel.sportsChannelOrderState.value = sportsOrder
        viewModel.refreshCount()
    }
}
