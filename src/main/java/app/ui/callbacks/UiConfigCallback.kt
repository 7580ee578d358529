/*
 * Groups one-argument lambdas for the UI, picked by caseIndex on each call. They cover string
 * trimming and checks, focus and accessibility setup, and changes to an AppSettingsSnapshot. The
 * settings cases return the result of copy instead of setting fields, so the caller must keep the
 * returned snapshot for a change to apply.
 */
package app.ui.callbacks

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.config.AppSettingsSnapshot

/** Lambdas picked by case index: input checks, focus and semantics setup, and settings patches. */
class UiConfigCallback(
    val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> (p1 as String).trim()
        1 -> (p1 as String).isNotEmpty()
        2 -> (p1 as String).trim()
        3 -> {
            val s = p1 as String
            s.isNotEmpty() && (s.startsWith("http://", true) || s.startsWith("https://", true))
        }
        4 -> {
            val f = p1 as FocusProperties
            // Marks the element as not focusable, so focus moves past it.
            f.canFocus = false
            Unit
        }
        5 -> {
            val r = p1 as FocusProperties
            r.canFocus = false
            Unit
        }
        6 -> {
            val s = p1 as SemanticsPropertyReceiver
            // Gives accessibility services a label for an element that has no text of its own.
            s.contentDescription = "Fullscreen"
            Unit
        }
        7 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        8 -> {
            val s = p1 as SemanticsPropertyReceiver
            Unit
        }
        9 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        10 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        11 -> {
            val s = p1 as SemanticsPropertyReceiver
            s.contentDescription =
                "Library sections: Favorites, Live TV, Movies, Series, Sports, Edit lists, Live scores"
            Unit
        }
        12 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        13 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        14 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        15 -> {
            val f = p1 as FocusProperties
            f.canFocus = false
            Unit
        }
        16 -> {
            val snap = p1 as AppSettingsSnapshot
            // Flips compact layout: compactUi true becomes false, and false becomes true.
            snap.copy(compactUi = !snap.compactUi)
        }
        17 -> (p1 as AppSettingsSnapshot).copy(theme = "dark")
        18 -> (p1 as AppSettingsSnapshot).copy(theme = "light")
        // Blanks the two brand-policy fields and the hero manifest URL in a single copy; every
        // other setting is kept.
        19 -> (p1 as AppSettingsSnapshot).copy(
            brandPolicySource = "",
            brandPolicyPubkey = "",
            homeHeroSliderManifestUrl = "",
        )
        20 -> (p1 as AppSettingsSnapshot).let { s -> s.copy(autoPipOnUserLeave = !s.autoPipOnUserLeave) }
        21 -> (p1 as AppSettingsSnapshot).let { s -> s.copy(continuePlaybackInBackground = !s.continuePlaybackInBackground) }
        // Only index 22 selects "fast". Every index no branch matches, including negative ones,
        // reaches the else branch and selects "daily".
        22 -> (p1 as AppSettingsSnapshot).copy(matchesRefreshMode = "fast")
        else -> (p1 as AppSettingsSnapshot).copy(matchesRefreshMode = "daily")
    }
}
