package app.iptv.settings

import N.C1
import N.H1_2
import N.I1_2
import k0.v_2

/**
 * textStyle picks the typography. Cases 0, 3 and 5 are identical, and case 2 differs from them
 * only in the flag value 6.
 */
class TextContentLambda(@JvmField val label: String, @JvmField val textStyle: Int) : kotlin.jvm.functions.Function2<R.o_2, Int, kotlin.Unit> {
    override fun invoke(composer: R.o_2, changed: Int) {
        when (textStyle) {
            0 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    C1.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // Reads slot m of the H1_2 found under I1_2.a. Case 4 reads h instead.
                    val style = (composer.k(I1_2.a) as H1_2).m
                    C1.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 6, 0, 65534)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    C1.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    C1.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val style = (composer.k(I1_2.a) as H1_2).h
                    val color = v_2.d
                    val padding = androidx.compose.foundation.layout.a_2.i(d0.n_2.a, 14f, 8f)
                    C1.b(label, padding, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 432, 0, 65528)
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    C1.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    // The length check keeps label[0] from throwing on an empty label, which is
                    // shown unchanged. For example, "live tv" becomes "Live tv". Only the first
                    // UTF-16 unit is uppercased, so a first character outside the basic plane is
                    // left as it is.
                    val capitalized = if (label.length > 0) Character.toUpperCase(label[0]).toString() + label.substring(1) else label
                    C1.b(capitalized, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
            }
        }
    }
}
