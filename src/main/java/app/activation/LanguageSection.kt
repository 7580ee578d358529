/*
 * Draws a scrollable column with a heading, a dimmer hint and one FilterChip per entry of
 * supportedLanguages. The selection lives in the caller's state: the chip whose code equals
 * languageState.value shows as selected, and a click writes that chip's code into the same state,
 * so the owner sees the choice and the chips recompose.
 */
package app.activation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The About dialog's language picker: heading, hint and one chip per supported language, each named in itself. */
@Composable
fun LanguageSection(heading: String, languageState: MutableState<String>, context: Context, hint: String) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(heading, color = Color.White, style = MaterialTheme.typography.titleMedium)
        Text(hint, color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
        // Chips follow the order of supportedLanguages, and a stored code that is not in that list
        // leaves no chip selected.
        supportedLanguages.forEach { code ->
            FilterChip(
                selected = languageState.value == code,
                onClick = { languageState.value = code },
                label = { Text(languageLabel(context, code)) },
            )
        }
    }
}
