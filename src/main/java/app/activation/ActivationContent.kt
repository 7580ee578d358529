/*
 * Lays out the activation dialog body as one full-size column: a header row with the title and a
 * close button, a divider, a language section that fills the leftover height, another divider, and
 * a right-aligned website button. All texts arrive already resolved by the caller. The composable
 * only forwards languageState, context and the hint to LanguageSection, sharing the same state
 * object that the caller keys its texts on.
 */
package app.activation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Dialog body: header with a close button, the language section and a button
 * that opens the website.
 */
@Composable
fun ActivationContent(
    title: String,
    onDismiss: () -> Unit,
    closeLabel: String,
    languageHeading: String,
    languageState: MutableState<String>,
    context: Context,
    languageHint: String,
    onOpenWebsite: () -> Unit,
    websiteLabel: String,
) {
    // Title and dividers use this fixed white rather than theme colors, while the TextButton
    // labels keep their default styling.
    val textColor = Color.White

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // --- 1. HEADER ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets a long title take the width left after the close button and wrap,
            // instead of pushing the button out of the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = textColor,
                style = MaterialTheme.typography.headlineMedium
            )
            // Only calls onDismiss; hiding the dialog is up to the caller.
            TextButton(onClick = onDismiss) {
                Text(closeLabel)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
        // The same white at 15% alpha gives a faint separator; the spacers put 8dp above it and
        // 12dp below it.
        HorizontalDivider(color = textColor.copy(alpha = 0.15f))
        Spacer(modifier = Modifier.height(12.dp))

        // --- 2. LANGUAGE ---
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // The enclosing Box has weight(1f) in the column, so this section takes all height
            // between the dividers and keeps the website button at the bottom.
            LanguageSection(languageHeading, languageState, context, languageHint)
        }

        HorizontalDivider(color = textColor.copy(alpha = 0.15f))

        // --- 3. WEBSITE BUTTON ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // Only calls onOpenWebsite; opening the page is left to the caller.
            TextButton(onClick = onOpenWebsite) {
                Text(websiteLabel)
            }
        }
    }
}
