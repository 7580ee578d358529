/*
 * Reads and writes the whole settings snapshot through the preferences DataStore. The settings
 * flow rebuilds a snapshot from every stored emission, and update reads, transforms and writes
 * inside a single DataStore edit, so the transform always starts from the values stored at that
 * moment. The companion's read and write are the two halves of one mapping and must use the same
 * key name and key type for each field. A field that is handled in only one of them is either
 * never saved or never read back.
 */
package app.settings

import android.app.Application
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.config.AppSettingsSnapshot
import app.config.normalizePreset
import app.config.settingsDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps the `app_settings` DataStore to and from [AppSettingsSnapshot]: one key per field, under the
 * field's name; a missing key reads as the snapshot's default.
 */
class AppSettings(val application: Application) {

    /**
     * The flow emits a fresh snapshot whenever any stored key changes. Each emission goes through
     * read, so absent keys take their default values and accentPreset is normalized.
     */
    val settings: Flow<AppSettingsSnapshot> = application.settingsDataStore.data.map { read(it) }

    /** Applies [transform] to the stored snapshot and writes every field back in one edit. */
    suspend fun update(transform: (AppSettingsSnapshot) -> AppSettingsSnapshot) {
        // The edit block gets the current mutable preferences. Write then stores every field,
        // including the ones the transform left alone, so after the first update every key exists
        // and a later change to a default in AppSettingsSnapshot no longer reaches that
        // installation. If the transform throws, the edit fails and nothing is written.
        application.settingsDataStore.edit { prefs -> write(prefs, transform(read(prefs))) }
    }

    companion object {
        /**
         * A single default-constructed snapshot, built once, supplies the fallback value for every
         * missing key.
         */
        private val defaults = AppSettingsSnapshot()

        /**
         * A key's name and its type together pick the stored entry, so these readers find only
         * values that write stored with the matching typed key.
         */
        private fun Preferences.str(name: String, default: String) = this[stringPreferencesKey(name)] ?: default
        private fun Preferences.int(name: String, default: Int) = this[intPreferencesKey(name)] ?: default
        private fun Preferences.bool(name: String, default: Boolean) = this[booleanPreferencesKey(name)] ?: default

        /**
         * Inside with(defaults), the bare field names refer to the default snapshot's values, so
         * each p.str("x", x) falls back to field x's own default. accentPreset is normalized after
         * the fallback step, so a missing key yields a normalized default too.
         */
        fun read(p: Preferences): AppSettingsSnapshot = with(defaults) {
            AppSettingsSnapshot(
                brandName = p.str("brandName", brandName),
                brandSlogan = p.str("brandSlogan", brandSlogan),
                brandPolicySource = p.str("brandPolicySource", brandPolicySource),
                brandPolicyPubkey = p.str("brandPolicyPubkey", brandPolicyPubkey),
                brandPolicyRequireSignature = p.bool("brandPolicyRequireSignature", brandPolicyRequireSignature),
                theme = p.str("theme", theme),
                compactUi = p.bool("compactUi", compactUi),
                uiScalePercent = p.int("uiScalePercent", uiScalePercent),
                accentPreset = normalizePreset(p.str("accentPreset", accentPreset)),
                bgTheme = p.str("bgTheme", bgTheme),
                bgOverlayPercent = p.int("bgOverlayPercent", bgOverlayPercent),
                bgBlurPx = p.int("bgBlurPx", bgBlurPx),
                listBgOverlayPercent = p.int("listBgOverlayPercent", listBgOverlayPercent),
                listBgBlurPx = p.int("listBgBlurPx", listBgBlurPx),
                bgPreset = p.str("bgPreset", bgPreset),
                licenseApiBase = p.str("licenseApiBase", licenseApiBase),
                licenseKey = p.str("licenseKey", licenseKey),
                publicSetupBase = p.str("publicSetupBase", publicSetupBase),
                matchesRefreshMode = p.str("matchesRefreshMode", matchesRefreshMode),
                updateManifestUrl = p.str("updateManifestUrl", updateManifestUrl),
                lastDismissedUpdateVersionCode = p.int("lastDismissedUpdateVersionCode", lastDismissedUpdateVersionCode),
                homeTileEmphasizeBgHex = p.str("homeTileEmphasizeBgHex", homeTileEmphasizeBgHex),
                homeTileNormalBgHex = p.str("homeTileNormalBgHex", homeTileNormalBgHex),
                homeTileSecondaryBgHex = p.str("homeTileSecondaryBgHex", homeTileSecondaryBgHex),
                epgXmlUrl = p.str("epgXmlUrl", epgXmlUrl),
                continuePlaybackInBackground = p.bool("continuePlaybackInBackground", continuePlaybackInBackground),
                autoPipOnUserLeave = p.bool("autoPipOnUserLeave", autoPipOnUserLeave),
                homeHeroSliderManifestUrl = p.str("homeHeroSliderManifestUrl", homeHeroSliderManifestUrl),
            )
        }

        /**
         * Sets every key on each call and never removes one. The key names here must match read
         * exactly, or a value is written under one name and looked for under another.
         */
        fun write(p: MutablePreferences, s: AppSettingsSnapshot) {
            p[stringPreferencesKey("brandName")] = s.brandName
            p[stringPreferencesKey("brandSlogan")] = s.brandSlogan
            p[stringPreferencesKey("brandPolicySource")] = s.brandPolicySource
            p[stringPreferencesKey("brandPolicyPubkey")] = s.brandPolicyPubkey
            p[booleanPreferencesKey("brandPolicyRequireSignature")] = s.brandPolicyRequireSignature
            p[stringPreferencesKey("theme")] = s.theme
            p[booleanPreferencesKey("compactUi")] = s.compactUi
            p[intPreferencesKey("uiScalePercent")] = s.uiScalePercent
            // The preset is stored exactly as the snapshot holds it; normalizePreset runs only
            // when the value is read back.
            p[stringPreferencesKey("accentPreset")] = s.accentPreset
            p[stringPreferencesKey("bgTheme")] = s.bgTheme
            p[intPreferencesKey("bgOverlayPercent")] = s.bgOverlayPercent
            p[intPreferencesKey("bgBlurPx")] = s.bgBlurPx
            p[intPreferencesKey("listBgOverlayPercent")] = s.listBgOverlayPercent
            p[intPreferencesKey("listBgBlurPx")] = s.listBgBlurPx
            p[stringPreferencesKey("bgPreset")] = s.bgPreset
            p[stringPreferencesKey("licenseApiBase")] = s.licenseApiBase
            p[stringPreferencesKey("licenseKey")] = s.licenseKey
            p[stringPreferencesKey("publicSetupBase")] = s.publicSetupBase
            p[stringPreferencesKey("matchesRefreshMode")] = s.matchesRefreshMode
            p[stringPreferencesKey("updateManifestUrl")] = s.updateManifestUrl
            p[intPreferencesKey("lastDismissedUpdateVersionCode")] = s.lastDismissedUpdateVersionCode
            p[stringPreferencesKey("homeTileEmphasizeBgHex")] = s.homeTileEmphasizeBgHex
            p[stringPreferencesKey("homeTileNormalBgHex")] = s.homeTileNormalBgHex
            p[stringPreferencesKey("homeTileSecondaryBgHex")] = s.homeTileSecondaryBgHex
            p[stringPreferencesKey("epgXmlUrl")] = s.epgXmlUrl
            p[booleanPreferencesKey("continuePlaybackInBackground")] = s.continuePlaybackInBackground
            p[booleanPreferencesKey("autoPipOnUserLeave")] = s.autoPipOnUserLeave
            p[stringPreferencesKey("homeHeroSliderManifestUrl")] = s.homeHeroSliderManifestUrl
        }
    }
}
