package app

import android.app.Application

/** The application and the last JSON text fetched for it, which JsonHttpHelper.fetchOnMain answers from. */
class ApplicationHolder(val application: Application) {
    @Volatile
    var lastJson: String? = null
}
