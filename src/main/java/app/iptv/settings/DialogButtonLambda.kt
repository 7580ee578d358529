package app.iptv.settings

import N.C1
import x.d0_2

class DialogButtonLambda(@JvmField val state: Int) : kotlin.jvm.functions.Function3<d0_2, R.o_2, Int, kotlin.Unit> {
    override fun invoke(scope: d0_2, composer: R.o_2, changed: Int) {
        when (state) {
            0 -> {
                // The test looks at bits 0 and 4 of changed: 16 passes, while 17 and 0 do not.
                if ((changed and 17) == 16 && composer.B()) {
                    composer.P()
                } else {
                    C1.b("Later", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
            else -> {
                if ((changed and 17) == 16 && composer.B()) {
                    composer.P()
                } else {
                    C1.b("OK", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                }
            }
        }
    }

    /**
     * These shared instances carry only their state number, so one object can be reused for every
     * dialog.
     */
    companion object {
        @JvmField
        val LATER = DialogButtonLambda(0)

        @JvmField
        val OK = DialogButtonLambda(1)
    }
}
