package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.IptvServerRepository
import app.state.ActivationResult
import app.state.activationStatus
import app.ui.components.SettingsCard
import app.ui.theme.TextMuted

/**
 * Seventeen named entries, each pairing a key with exactly two colors; the list order is the order
 * the entries are declared in.
 */
val gradientPalettes: List<Pair<String, List<Color>>> = listOf(
    "diplayer" to listOf(Color(0xffff7a1a), Color(0xffff9a40)),
    "sunset" to listOf(Color(0xffc8310a), Color(0xffe85030)),
    "ruby" to listOf(Color(0xffb5123a), Color(0xffdf315b)),
    "ocean" to listOf(Color(0xff0a6ac8), Color(0xff2f86e8)),
    "emerald" to listOf(Color(0xff0f8d60), Color(0xff1fb37e)),
    "violet" to listOf(Color(0xff6d3dd6), Color(0xff8a5df0)),
    "amber" to listOf(Color(0xffd97706), Color(0xfff59e0b)),
    "cyan" to listOf(Color(0xff0891b2), Color(0xff06b6d4)),
    "teal" to listOf(Color(0xff0d9488), Color(0xff14b8a6)),
    "indigo" to listOf(Color(0xff4f46e5), Color(0xff6366f1)),
    "rose" to listOf(Color(0xffe11d48), Color(0xfffb7185)),
    "lime" to listOf(Color(0xff65a30d), Color(0xff84cc16)),
    "magenta" to listOf(Color(0xffa21caf), Color(0xffc026d3)),
    "slate" to listOf(Color(0xff475569), Color(0xff64748b)),
    "honey" to listOf(Color(0xffb45309), Color(0xffd97706)),
    "mint" to listOf(Color(0xff059669), Color(0xff10b981)),
    "coral" to listOf(Color(0xffea580c), Color(0xfffb923c))
)

/**
 * Sixteen options whose hex values are stored lowercase with no leading '#', the same form
 * normalizeHex returns. LabeledSection compares against them with plain equality, so an entry
 * added in uppercase or with '#' would never show as selected.
 */
val tileColorOptions: List<TileColorOption> = listOf(
    TileColorOption("Default app tile color", ""),
    TileColorOption("Red", "c62828"),
    TileColorOption("Deep red", "b71c1c"),
    TileColorOption("Orange", "ff6d00"),
    TileColorOption("Amber", "f57c00"),
    TileColorOption("Yellow gold", "fbc02d"),
    TileColorOption("Green", "2e7d32"),
    TileColorOption("Teal", "00695c"),
    TileColorOption("Cyan", "00838f"),
    TileColorOption("Blue", "1565c0"),
    TileColorOption("Navy", "0d47a1"),
    TileColorOption("Indigo", "283593"),
    TileColorOption("Purple", "6a1b9a"),
    TileColorOption("Brown", "5d4037"),
    TileColorOption("Blue gray", "37474f"),
    TileColorOption("Dark", "212121")
)

/**
 * Muted small label with 4dp of top padding, so it sits just below whatever control precedes it.
 */
@Composable
fun Caption(text: String) {
    Text(
        text = text,
        color = TextMuted,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.padding(top = 4.dp)
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LabeledSection(
    title: String,
    previewHex: String,
    onHexInputChange: (String) -> Unit
) {
    // The incoming value is normalized before matching; for example " #C62828" becomes "c62828",
    // which selects the Red chip.
    val normalizedHex = normalizeHex(previewHex)
    Text(
        text = title,
        color = TextMuted,
        style = MaterialTheme.typography.labelSmall
    )
    // One FilterChip per tile option, wrapping onto new rows with 8dp gaps both ways. A chip is
    // selected when its hex equals the normalized preview. Clicking passes that option's stored
    // hex, already in normalized form, to the callback. The callback does not change the selection
    // directly; the chip only shows as selected after the caller passes the new value back in
    // previewHex.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
        content = {
            tileColorOptions.forEach { option ->
                FilterChip(
                    selected = option.hex == normalizedHex,
                    onClick = { onHexInputChange(option.hex) },
                    label = { Text(option.label) }
                )
            }
        }
    )
}

/**
 * Stateless button that only forwards the click; whatever is reset is up to the caller's onClick.
 */
@Composable
fun ResetUiDefaults(onClick: () -> Unit) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = Color.White
        )
    ) {
        Text("Reset UI defaults")
    }
}

/**
 * Stacks a muted title, a spacer of the given height, and then the caller's content in a
 * full-width column inside a SettingsCard. A spacing of 0.dp places the content directly under the
 * title.
 */
@Composable
fun TitledCard(
    title: String,
    spacing: Dp,
    content: @Composable () -> Unit
) {
    SettingsCard(Modifier.fillMaxWidth(1f), 12.dp) {
        Column(modifier = Modifier.fillMaxWidth(1f)) {
            Text(
                text = title,
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(modifier = Modifier.height(spacing))
            content()
        }
    }
}

@Composable
fun VersionInfo(
    repository: IptvServerRepository,
    usingLiveHost: Boolean,
    modifier: Modifier
) {
    val context = LocalContext.current
    val buttonState = ActivationResult.collectState(repository.activationStatus)
    // The enabled flag is the inverse of usingLiveHost. It drives only the paddings below.
    val buttonEnabled = !usingLiveHost
    // When not using the live host the paddings are 8dp horizontal and 10dp between items; when
    // using it they are 6dp and 8dp.
    val horizontalPadding = if (buttonEnabled) 8.dp else 6.dp
    val verticalPadding = if (buttonEnabled) 10.dp else 8.dp
    // fillMaxWidth is appended to the caller's modifier, so it applies after anything the caller
    // set. The list holds a single item.
    LazyColumn(
        modifier = modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.spacedBy(verticalPadding)
    ) {
        item {
            Text(
                text = "2.5.2-phone",
                color = TextMuted,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(horizontal = horizontalPadding)
            )
        }
    }
}

/**
 * Trims first so that surrounding spaces don't block prefix removal; " #FF6D00 " gives "ff6d00".
 * Only one leading '#' is removed, so "##ff" gives "#ff". Length and characters are not checked.
 */
fun normalizeHex(hex: String): String {
    return hex.trim().removePrefix("#").lowercase()
}
