/*
 * Packs two behaviours behind one single-argument function type; the constructor used decides
 * which one, and it records that choice in caseIndex. The first constructor keeps an Android
 * context and six string states. Invoking it with a save error shows a toast with the error;
 * invoking it with null shows a success toast and clears all six states. The second constructor
 * keeps a LibraryBrowseViewModel in the context field and the six states in different roles.
 * Invoking it with a DisposableEffectScope builds a CatalogOrderSyncObserver from them.
 */
package app.ui.callbacks

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.iptv.ui.CatalogOrderSyncObserver
import app.util.showToast

/** Save-result and catalog-sync lambdas: 0 handles the save result, 1 creates the sync observer. */
class ServerSaveCallback : (Any?) -> Any? {
    /**
     * Set only by the constructors, to 0 for the save-result case and 1 for the observer case.
     * Invoke treats any value other than 0 as the observer case.
     */
    val caseIndex: Int
    /**
     * Holds a Context when caseIndex is 0 and a LibraryBrowseViewModel when it is 1, and invoke
     * casts it back to match.
     */
    val context: Any?
    val firstState: MutableState<String>
    val secondState: MutableState<String>
    val thirdState: MutableState<String>
    val fourthState: MutableState<String>
    val fifthState: MutableState<String>
    val sixthState: MutableState<String>

    constructor(
        context: android.content.Context,
        firstState: MutableState<String>,
        secondState: MutableState<String>,
        thirdState: MutableState<String>,
        fourthState: MutableState<String>,
        fifthState: MutableState<String>,
        sixthState: MutableState<String>,
    ) {
        caseIndex = 0
        this.context = context
        this.firstState = firstState
        this.secondState = secondState
        this.thirdState = thirdState
        this.fourthState = fourthState
        this.fifthState = fifthState
        this.sixthState = sixthState
    }

    constructor(
        nameState: MutableState<String>,
        urlState: MutableState<String>,
        libraryVm: app.library.LibraryBrowseViewModel,
        emailState: MutableState<String>,
        passwordState: MutableState<String>,
        pubkeyState: MutableState<String>,
        manifestState: MutableState<String>,
    ) {
        caseIndex = 1
        context = libraryVm
        firstState = nameState
        secondState = urlState
        thirdState = emailState
        fourthState = passwordState
        fifthState = pubkeyState
        sixthState = manifestState
    }

    override fun invoke(p1: Any?): Any = when (caseIndex) {
        // A non-null argument counts as the failure: its message is shown, or "Save failed" when
        // the message is null. A null argument takes the run branch after the elvis.
        0 -> {
            (p1 as Throwable?)?.let { t -> showToast(context as android.content.Context, t.message ?: "Save failed") }
                ?: run {
                    showToast(context as android.content.Context, "Server added — loading playlist")
                    // The fields are cleared only on this path, so a failed save leaves the
                    // entered values in place.
                    firstState.value = ""
                    secondState.value = ""
                    thirdState.value = ""
                    fourthState.value = ""
                    fifthState.value = ""
                    sixthState.value = ""
                }
        }
        else -> {
            // The cast only checks the argument's type; the scope itself is not passed to the
            // observer.
            val scope = p1 as DisposableEffectScope
            // The observer types the six text states as its list, query and count states.
            @Suppress("UNCHECKED_CAST") val firstState = this.firstState as MutableState<List<String>>
            @Suppress("UNCHECKED_CAST") val secondState = this.secondState as MutableState<List<String>>
            @Suppress("UNCHECKED_CAST") val thirdState = this.thirdState as MutableState<String?>
            @Suppress("UNCHECKED_CAST") val fourthState = this.fourthState as MutableState<List<String>>
            @Suppress("UNCHECKED_CAST") val fifthState = this.fifthState as MutableState<List<String>>
            @Suppress("UNCHECKED_CAST") val sixthState = this.sixthState as MutableState<Int>
            // The argument order differs from the constructor's: the view model goes third,
            // between the second and third states.
            CatalogOrderSyncObserver(
                firstState,
                secondState,
                context as app.library.LibraryBrowseViewModel,
                thirdState,
                fourthState,
                fifthState,
                sixthState,
            )
        }
    }
}
