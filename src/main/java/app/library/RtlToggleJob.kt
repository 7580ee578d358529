package app.library

import kotlinx.coroutines.CoroutineScope

/** Flips the right-to-left layout flag and stores the new value. */
class RtlToggleJob(
    private val viewModel: LibraryBrowseViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Negates the shown value; state is updated before the stored flag.
        val enabled = !viewModel._rtlLayout.value
        viewModel._rtlLayout.value = enabled
        viewModel.browsePreferences.setRtlLayout(enabled)
    }
}
