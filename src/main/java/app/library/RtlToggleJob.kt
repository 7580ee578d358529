package app.library

/** Flips the right-to-left layout flag and stores the new value. */
class RtlToggleJob(
    private val viewModel: LibraryBrowseViewModel
) : suspend (app.coroutines.core.B_2) -> Unit {

    override suspend fun invoke(scope: app.coroutines.core.B_2) {
        // Negates the shown value; state is updated before the stored flag.
        val enabled = !(viewModel.isRtl.value as Boolean)
        viewModel.isRtl.value = enabled
        viewModel.browsePreferences.setRtlLayout(enabled)
    }
}
