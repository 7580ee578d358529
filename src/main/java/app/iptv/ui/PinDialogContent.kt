/*
 * Builds the body of a PIN dialog: a prompt, a gap and an outlined text field whose text and error
 * live in caller-owned states. Mode 0 selects the set-PIN wording, and any other value selects the
 * confirm wording.
 */
package app.iptv.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PinDialogContent(mode: Int, pin: MutableState<String>, errorState: MutableState<String?>) {
    androidx.compose.foundation.layout.Column {
        val pinStr = pin.value
        androidx.compose.material3.Text(
            text = if (mode == 0) "Set a 4-digit PIN:" else "Enter your current PIN to confirm:",
        )
        androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
        androidx.compose.material3.OutlinedTextField(
            value = pinStr,
            onValueChange = { pin.value = it },
            label = { Text(if (mode == 0) "New PIN" else "Current PIN") },
            supportingText = { errorState.value?.let { Text(it) } },
            isError = errorState.value != null,
            colors = androidx.compose.material3.TextFieldDefaults.colors(
                focusedTextColor = androidx.compose.ui.graphics.Color.White,
                unfocusedTextColor = androidx.compose.ui.graphics.Color.White,
            ),
        )
    }
}
