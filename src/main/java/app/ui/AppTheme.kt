package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.config.AppSettingsSnapshot
import app.ui.settings.gradientPalettes

/** Icon of the Verify activation button. */
val VerifiedIcon: ImageVector = Icons.Filled.Verified

/** The two colours of the accent palette named in the settings; an unknown name gets the first palette. */
fun accentColors(settings: AppSettingsSnapshot): List<Color> =
    (gradientPalettes.firstOrNull { it.first == settings.accentPreset } ?: gradientPalettes.first()).second

/** Material theme of the app: dark or light, the accent palette as primary, scaled by uiScalePercent (compact: 90%). */
@Composable
fun AppTheme(settings: AppSettingsSnapshot, content: @Composable () -> Unit) {
    val accent = accentColors(settings)
    val scheme = if (settings.theme == "light") {
        lightColorScheme(primary = accent[0], secondary = accent[1])
    } else {
        darkColorScheme(primary = accent[0], secondary = accent[1])
    }
    val density = LocalDensity.current
    val scale = settings.uiScalePercent.coerceIn(50, 200) / 100f * (if (settings.compactUi) 0.9f else 1f)
    CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}

/** Screen background: the accent palette fading into the theme's base, darkened by bgOverlayPercent and blurred by bgBlurPx. */
@Composable
fun AppBackground(modifier: Modifier, settings: AppSettingsSnapshot) {
    val base = if (settings.theme == "light") Color(0xFFF3EEE9) else Color(0xFF0B0F14)
    val accent = accentColors(settings)
    Box(modifier.background(base)) {
        Box(
            Modifier.fillMaxSize().blur(settings.bgBlurPx.coerceAtLeast(0).dp)
                .background(Brush.linearGradient(listOf(accent[0].copy(alpha = 0.45f), base, accent[1].copy(alpha = 0.25f))))
        )
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = settings.bgOverlayPercent.coerceIn(0, 100) / 200f)))
    }
}

/** A rounded panel with a border, holding [content]. */
@Composable
fun FramedPanel(
    modifier: Modifier,
    cornerRadius: Dp,
    borderWidth: Dp,
    color: Color,
    borderColor: Color,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Box(modifier.clip(shape).background(color).border(borderWidth, borderColor, shape)) { content() }
}
