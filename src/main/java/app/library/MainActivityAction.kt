package app.library

import com.selsarel.player01.MainActivity

class MainActivityAction(
    private val activity: MainActivity,
    private val kind: Int
) : () -> Any? {
    /**
     * Any kind other than 0 or 1 gives the creation extras.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
