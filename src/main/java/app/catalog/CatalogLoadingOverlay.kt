/*
 * Draws a fixed-width card at the bottom centre of a full-screen box: a title, the caller's status
 * text, and one labelled progress bar for each catalog part. The caller supplies every value and
 * the card keeps no state of its own, so the Hide button only calls onDismiss.
 */
package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Progress of the active server's catalog (live, movies, series, in percent) in a card at the
 * bottom of the home screen; while a load runs it can be hidden.
 */
@Composable
fun CatalogLoadingOverlay(
    livePercent: Int,
    moviesPercent: Int,
    seriesPercent: Int,
    statusText: String,
    isTv: Boolean,
    isSyncing: Boolean,
    onDismiss: () -> Unit,
) {
    // TV layouts get a smaller outer padding (12 dp against 20 dp) but a wider card (420 dp
    // against 340 dp).
    Box(Modifier.fillMaxSize().padding(if (isTv) 12.dp else 20.dp), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.width(if (isTv) 420.dp else 340.dp).clip(RoundedCornerShape(14.dp))
                .background(Color(0xF01A1512)).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text("Preparing the catalog", color = Color.White, style = MaterialTheme.typography.titleSmall)
            Text(statusText, color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.bodySmall)
            // The pairs keep the rows in a fixed order: Live TV, Movies, Series.
            listOf("Live TV" to livePercent, "Movies" to moviesPercent, "Series" to seriesPercent).forEach { (label, percent) ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("$label $percent%", Modifier.width(110.dp), color = Color.White, style = MaterialTheme.typography.labelMedium)
                    // The bar value is clamped but the label shows the raw number. For example, 40
                    // gives 0.4, 130 gives a full bar and -10 gives an empty one.
                    LinearProgressIndicator(progress = { percent.coerceIn(0, 100) / 100f }, modifier = Modifier.fillMaxWidth())
                }
            }
            // The Hide button appears only while isSyncing is true.
            if (isSyncing) {
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Hide") }
            }
        }
    }
}
