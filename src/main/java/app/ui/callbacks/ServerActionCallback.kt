/*
 * Wraps two click actions behind one no-argument callback, chosen by the constructor that built
 * it: one launches a server removal in the repository's viewModelScope and clears the selection,
 * the other stores a chosen value and syncs it into the current value.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.selsarel.player01.data.iptv.IptvServerEntry
import kotlinx.coroutines.launch
import app.config.IptvServerRepository
import app.config.RemoveServerAction

/**
 * The primary constructor is private, so kind is only ever 0 or 1, and each branch's !! fields are
 * always set by its matching secondary constructor.
 */
class ServerActionCallback private constructor(
    private val kind: Int,
    private val server: IptvServerEntry?,
    private val context: Context?,
    private val viewModel: IptvServerRepository?,
    private val selectedValue: MutableState<String?>,
    private val value: String?,
    private val currentValue: MutableState<String>?,
    private val selectedTab: MutableIntState?,
) : Function0<Unit> {

    constructor(
        viewModel: IptvServerRepository,
        server: IptvServerEntry,
        context: Context,
        selectedValue: MutableState<String?>,
    ) : this(0, server, context, viewModel, selectedValue, null, null, null)

    constructor(
        value: String,
        selectedValue: MutableState<String?>,
        currentValue: MutableState<String>,
        selectedTab: MutableIntState,
    ) : this(1, null, null, null, selectedValue, value, currentValue, selectedTab)

    override fun invoke() {
        when (kind) {
            0 -> {
                val id = server!!.id
                val onRemoved = ServerResultToast(context!!, 1)
                val repository = viewModel!!
                // launch returns at once, so the selection below is cleared without waiting for
                // the removal coroutine to finish.
                repository.viewModelScope.launch(block = RemoveServerAction(onRemoved, repository, id))
                selectedValue.value = null
            }
            else -> {
                val newValue = value!!
                // Selection is written even when the value is unchanged; for example, with current
                // "a" and value "a" only selectedValue is set and the tab stays as it was.
                selectedValue.value = newValue
                // A changed value resets the source type to 0
                if (currentValue!!.value != newValue) {
                    currentValue.value = newValue
                    selectedTab!!.intValue = 0
                }
            }
        }
    }
}
