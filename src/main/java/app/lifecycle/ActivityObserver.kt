package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selsarel.player01.LibraryBrowseActivity

/**
 * Lifecycle observer of an activity, selected by [kind]: 2 pauses the Live TV player when its
 * activity stops, unless it plays in picture-in-picture.
 */
class ActivityObserver(private val kind: Int, private val activity: LibraryBrowseActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (kind == 2 && event == Lifecycle.Event.ON_STOP && !activity.isInPictureInPictureMode) {
            activity.chromeViewModel.pause()
        }
    }
}
