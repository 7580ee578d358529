/*
 * Returns one of the activity's view-model members by selector. Selectors 0 and 5 give the
 * factory, and 1, 3 and 6 give the store. Any other value gives the creation extras.
 */
package app.library

import com.selsarel.player01.LibraryBrowseActivity

class LibraryBrowseTabAction(val activity: LibraryBrowseActivity, val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        2 -> activity.defaultViewModelCreationExtras
        3 -> activity.viewModelStore
        4 -> activity.defaultViewModelCreationExtras
        5 -> activity.defaultViewModelProviderFactory
        6 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
