/*
 * Loads a series' episodes in a coroutine: loading is raised, the suspended
 * loadSeriesEpisodes(series) result is stored in episodes, then loading is lowered.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableState
import com.selsarel.player01.data.library.ChannelItem
import kotlinx.coroutines.CoroutineScope
import app.library.LibraryBrowseViewModel

class ChannelLoader(
    val libraryRepository: LibraryBrowseViewModel,
    val series: String,
    val loading: MutableState<Boolean>,
    val episodes: MutableState<List<ChannelItem>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loading.value = true
        episodes.value = libraryRepository.loadSeriesEpisodes(series)
        loading.value = false
    }
}
