package app.library

import com.selsarel.player01.MainActivity

class MainActivityAction(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Any? {
    /**
     * Any kind other than 0 or 1 calls `activity.d()`.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> activity.c()
        1 -> activity.e()
        else -> activity.d()
    }
}
