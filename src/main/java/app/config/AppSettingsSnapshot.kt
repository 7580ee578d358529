/*
 * Holds all app settings as one immutable value: branding and its policy source, theme and UI
 * scale, background and list overlays, licensing, update and EPG sources, and playback behaviour.
 * Changes are made by copying, as LastDismissedVersionPatch does.
 */
package app.config

/**
 * Every field has a default, so the empty constructor gives full default settings; the default
 * accentPreset matches the fallback that normalizePreset returns.
 */
data class AppSettingsSnapshot(
    val brandName: String = "Streamview",
    val brandSlogan: String = "",
    val brandPolicySource: String = "",
    val brandPolicyPubkey: String = "",
    val brandPolicyRequireSignature: Boolean = false,
    val theme: String = "dark",
    val compactUi: Boolean = false,
    val uiScalePercent: Int = 100,
    val accentPreset: String = "diplayer",
    val bgTheme: String = "default",
    val bgOverlayPercent: Int = 55,
    val bgBlurPx: Int = 0,
    val listBgOverlayPercent: Int = 44,
    val listBgBlurPx: Int = 7,
    val bgPreset: String = "cinematic",
    val licenseApiBase: String = "",
    val licenseKey: String = "",
    val publicSetupBase: String = "https://streamview.example",
    val matchesRefreshMode: String = "daily",
    val updateManifestUrl: String = "",
    val lastDismissedUpdateVersionCode: Int = 0,
    val homeTileEmphasizeBgHex: String = "",
    val homeTileNormalBgHex: String = "",
    val homeTileSecondaryBgHex: String = "",
    val epgXmlUrl: String = "",
    val continuePlaybackInBackground: Boolean = false,
    val autoPipOnUserLeave: Boolean = false,
    val homeHeroSliderManifestUrl: String = "",
)
