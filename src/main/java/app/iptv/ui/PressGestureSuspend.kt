/*
 * Coroutine body that takes a v0.B_2 value and calls u.a1_2.d with onTap and onLongPress wrapped
 * as UnitActionAdapter variants 2 and 3. create stores the incoming value on the new instance.
 * resumeLabel sends a resumption after suspension to a branch that passes the result to m5.b_2.C
 * and returns Unit.
 */
package app.iptv.ui

import I5.d_2
import K5.j_2
import R5.a_2
import R5.e
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PressGestureSuspend(
    private val onTap: a_2,
    private val onLongPress: a_2,
    continuation: d_2<Any?>?
) : j_2(2, continuation), e {

    private var resumeLabel = 0
    /**
     * Holds the argument given to create; read once in state 0 and cast to v0.B_2, which throws
     * for any other type.
     */
    private var value: Any? = null

    override fun create(value: Any?, completion: d_2<*>): d_2<*> {
        return PressGestureSuspend(
            onTap = onTap,
            onLongPress = onLongPress,
            continuation = completion as d_2<Any?>
        ).also {
            it.value = value
        }
    }

    /**
     * Each call builds a new instance, so label and value are never shared between invocations.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {
        return (create(value, continuation as d_2<*>) as PressGestureSuspend)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any {
        val suspended = COROUTINE_SUSPENDED
        return when (resumeLabel) {
            0 -> {
                m5.b_2.C(result)
                val scope = this.value as v0.B_2
                val tapCallback = UnitActionAdapter(onTap, 2)
                val longPressCallback = UnitActionAdapter(onLongPress, 3)
                // Set before the call so that a resumption reaches the label 1 branch.
                resumeLabel = 1
                // Tap and long press are wrapped as UnitActionAdapter variants 2 and 3.
                if (u.a1_2.d(scope, tapCallback, null, longPressCallback, this, 6) === suspended) {
                    suspended
                } else {
                    Unit
                }
            }
            // Resumed after u.a1_2.d suspended: passes the result to m5.b_2.C and returns Unit.
            1 -> {
                m5.b_2.C(result)
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
