/*
 * Coroutine body that runs only when enabled is true and soundState holds true. It then plays the
 * view's click sound if the view has sound effects enabled, and calls onClick. resumeLabel records
 * that the call was started, so a resumption after suspension passes the result to m5.b_2.C and
 * returns Unit.
 */
package app.iptv.ui

import android.view.View
import C.c_2
import R.X_2
import I5.d_2
import K5.j_2
import R5.e
import app.coroutines.core.B_2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ClickSoundEffect(
    private val enabled: Boolean,
    private val view: View,
    private val onClick: c_2,
    private val soundState: X_2,
    continuation: d_2<Any?>?
) : j_2(2, continuation), e {

    private var resumeLabel = 0

    /**
     * Builds a fresh instance with the same captures; the value argument is not kept.
     */
    override fun create(value: Any?, completion: d_2<*>): d_2<*> {
        return ClickSoundEffect(
            enabled = enabled,
            view = view,
            onClick = onClick,
            soundState = soundState,
            continuation = completion as d_2<Any?>
        )
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(value as B_2, continuation as d_2<*>) as ClickSoundEffect)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any {
        val suspended = COROUTINE_SUSPENDED
        val suspendLabel = this.resumeLabel

        if (suspendLabel != 0) {
            if (suspendLabel != 1) {
                // Any label other than 0 or 1 means the instance was resumed without being
                // started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            m5.b_2.C(result)
            return Unit
        }

        m5.b_2.C(result)
        // Casting soundState's value to Boolean throws if it holds anything else; when either flag
        // is false nothing happens and Unit is returned.
        if (enabled && soundState.value as Boolean) {
            val currentView = view

            if (currentView.isSoundEffectsEnabled) {
                // 0 is SoundEffectConstants.CLICK.
                currentView.playSoundEffect(0)
            }

            // Set before the call so that a resumption after suspension takes the label 1 path.
            this.resumeLabel = 1

            val result = onClick.a(null, this)
            if (result === suspended) {
                return suspended
            }
        }

        return Unit
    }
}
