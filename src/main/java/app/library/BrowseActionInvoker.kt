package app.library

import app.config.IptvServerRepository
import com.selsarel.player01.LibraryBrowseActivity

/** Runs the library screen callback selected by [action]. */
class BrowseActionInvoker(
    private val activity: LibraryBrowseActivity,
    private val action: Int,
) : () -> Any {

    /**
     * Action 0 returns a Boolean, 1 a new IptvServerRepository, and the others Unit. Any value
     * other than 0–2 behaves like 3.
     */
    override fun invoke(): Any {
        when (action) {
            0 -> {
                activity.apply {
                    val intent = intent
                    // A missing intent or a missing extra both count as false.
                    return (intent != null && intent.getBooleanExtra("open_live_direct", false))
                }
            }

            1 -> {
                return IptvServerRepository(activity.application)
            }

            2 -> {
                activity.finish()
                return Unit
            }

            3 -> {
                LibraryBrowseActivity.enterPictureInPicture(activity)
                return Unit
            }

            else -> {
                LibraryBrowseActivity.enterPictureInPicture(activity)
                return Unit
            }
        }
    }
}
