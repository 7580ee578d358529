/*
 * Shows either a centred message or a clipped lazy column of channels. Both are read from shared
 * MutableState, so changes made elsewhere recompose this content. The message appears only when
 * the list is empty and isLoading is false, and channelListItems fills the column.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selsarel.player01.data.library.ChannelItem

internal class ChannelListRefreshContent(
    private val channels: MutableState<List<ChannelItem>>,
    private val loading: Boolean,
    private val isLoading: MutableState<Boolean>,
    private val searchQuery: MutableState<String?>,
) {
    // Content of the pull-to-refresh box: either a message or the channel list.
    @Composable
    operator fun invoke(scope: BoxScope) {
        when {
            // An empty list while isLoading is true still takes the list branch, so no message
            // shows during a load.
            channels.value.isEmpty() && !isLoading.value -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // A non-null searchQuery becomes the message text in primary white; null falls
                    // back to the fixed text in hint white.
                    Text(
                        text = searchQuery.value ?: "No matches right now.",
                        modifier = Modifier.padding(16.dp),
                        color = if (searchQuery.value != null) PlexPrimaryWhite else PlexHintWhite,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            else -> {
                LazyColumn(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))) {
                    // The list items receive the plain loading flag, not the isLoading state.
                    channelListItems(channels, loading)
                }
            }
        }
    }

}
