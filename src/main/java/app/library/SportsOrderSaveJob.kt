/*
 * Runs SaveSportsOrderRoutine on the IO dispatcher, so the stored write, state update and revision
 * bump all happen there.
 */
package app.library

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SportsOrderSaveJob(
    private val viewModel: LibraryBrowseViewModel,
    private val sportsOrder: List<String>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            SaveSportsOrderRoutine(viewModel, sportsOrder).run()
        }
    }
}
