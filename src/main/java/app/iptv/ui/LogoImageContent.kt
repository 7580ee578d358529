/*
 * Draws a logo slot from the j_2 value held in scope.b.O. For the f_2, h_2 and g_2 types it draws
 * ChannelComponents.LogoFallback with the placeholder and showPlaceholder. For the i type it calls
 * M3.t_2.e with the scope. Any other type throws NoWhenBranchMatchedException.
 */
package app.iptv.ui

import kotlin.NoWhenBranchMatchedException
import E.d_2
import M3.C_2
import M3.j_2
import R.o_2
import R5.f_2

class LogoImageContent(
    private val placeholder: d_2,
    private val showPlaceholder: Boolean
) : f_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = p1 as C_2
        val composer = p2 as o_2
        val flags = (p3 as Number).toInt()

        // When no bit of 6 is set, 4 or 2 is added depending on composer.f(scope). Example: flags
        // = 16 with composer.f false gives 18, which passes the mask-19 test, so the body may be
        // skipped when composer.B() is true.
        val maskedFlags = if (flags and 6 == 0) {
            flags or (if (composer.f(scope)) 4 else 2)
        } else {
            flags
        }

        if (maskedFlags and 19 == 18 && composer.B()) {
            composer.P()
        } else {
            val state = scope.b.O.getValue() as j_2

            when {
                // This branch and the g_2 branch draw the same fallback and differ only in the
                // numeric key.
                state is M3.f_2 || state is M3.h_2 -> {
                    composer.V(1156304383)
                    ChannelComponents.LogoFallback(
                        androidx.compose.foundation.layout.c_2.c,
                        placeholder,
                        showPlaceholder,
                        composer,
                        6
                    )
                    composer.p(false)
                }

                state is M3.g_2 -> {
                    composer.V(1156309087)
                    ChannelComponents.LogoFallback(
                        androidx.compose.foundation.layout.c_2.c,
                        placeholder,
                        showPlaceholder,
                        composer,
                        6
                    )
                    composer.p(false)
                }

                state is M3.i -> {
                    composer.V(1156313170)
                    // Passes maskedFlags and 14 on, so the scope bits added above reach the call.
                    M3.t_2.e(scope, null, null, null, null, null, 0.0f, null, false, composer, maskedFlags and 14)
                    composer.p(false)
                }

                else -> {
                    composer.V(1156300164)
                    composer.p(false)
                    // Reached only for a j_2 value outside the four handled types;
                    // composer.p(false) runs before the throw.
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        return Unit
    }
}
