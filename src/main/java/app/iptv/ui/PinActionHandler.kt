/*
 * Runs one of four parental-control and favourites actions, chosen by the action code, against
 * shared Compose state and the library view model. The three MutableState<Any?> slots hold
 * different types per action, and each branch casts them to match. A value of the wrong type for
 * the chosen action throws ClassCastException. Setting and removing a PIN stores or clears a
 * SHA-256 hex hash on the view model, and follow-up work is launched in the view model's scope.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.library.LibraryBrowseViewModel
import app.library.favoriteOrderLauncher
import app.library.parentalDisable
import app.library.parentalEnable
import java.security.MessageDigest
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class PinActionHandler(
    private val viewModel: LibraryBrowseViewModel,
    private val pinInput: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
    private val unlockState: MutableState<Any?>,
    private val action: Int,
) : () -> Unit {
    /**
     * This constructor takes pinInput first and always selects action 1.
     */
    constructor(
        pinInput: MutableState<Any?>,
        viewModel: LibraryBrowseViewModel,
        errorMessage: MutableState<Any?>,
        unlockState: MutableState<Any?>,
    ) : this(viewModel, pinInput, errorMessage, unlockState, 1)

    override operator fun invoke() {
        when (action) {
            // Action 0: pinInput holds a list of ids, which is launched as a favourite order when
            // it is not empty. Then errorMessage is cleared and unlockState is set to false.
            0 -> {
                if ((pinInput.value as List<String>).isNotEmpty()) {
                    val orderIds = pinInput.value as List<String>
                    viewModel.viewModelScope.launch { viewModel.favoriteOrderLauncher(orderIds) }
                }
                errorMessage.value = null
                unlockState.value = false
            }

            // Action 1 flips the Boolean in pinInput. Only when it was true is the id list held in
            // errorMessage launched (if not empty) and unlockState cleared, before the flip.
            1 -> {
                if (pinInput.value as Boolean) {
                    if ((errorMessage.value as List<String>).isNotEmpty()) {
                        val orderIds = errorMessage.value as List<String>
                        viewModel.viewModelScope.launch { viewModel.favoriteOrderLauncher(orderIds) }
                    }
                    unlockState.value = null
                }
                pinInput.value = !(pinInput.value as Boolean)
            }

            // Action 2 sets a PIN and accepts exactly four characters. The prefixed UTF-8 text is
            // hashed, and the 32 digest bytes become 64 lowercase hex characters, which are stored
            // and enabled.
            2 -> {
                if ((pinInput.value as String).length == 4) {
                    val pin = pinInput.value as String
                    if (pin.length >= 4) {
                        val digest = MessageDigest.getInstance("SHA-256")
                        digest.update(("diplayer|" + pin).toByteArray(Charsets.UTF_8))
                        val hash = digest.digest().joinToString("") { "%02x".format(it) }
                        viewModel.pinHash = hash
                        viewModel.viewModelScope.launch { parentalEnable(viewModel, hash) }
                    }
                    errorMessage.value = false
                    pinInput.value = ""
                    unlockState.value = null
                } else {
                    unlockState.value = "PIN must be 4 digits"
                }
            }

            else -> {
                // Any other code unlocks. With no stored hash, the PIN is rejected. Otherwise, a
                // match under either prefix clears the hash, launches parentalDisable and resets
                // all three slots.
                val pin = pinInput.value as String
                val stored = viewModel.pinHash
                if (stored.isNotEmpty()) {
                    val digest = MessageDigest.getInstance("SHA-256")
                    digest.update(("diplayer|" + pin).toByteArray(Charsets.UTF_8))
                    if (digest.digest().joinToString("") { "%02x".format(it) } != stored) {
                        // Also accept a PIN hashed with the alternate prefix.
                        val alternateDigest = MessageDigest.getInstance("SHA-256")
                        alternateDigest.update(("01player|" + pin).toByteArray(Charsets.UTF_8))
                        if (alternateDigest.digest().joinToString("") { "%02x".format(it) } != stored) {
                            unlockState.value = "Incorrect PIN"
                            return
                        }
                    }
                    viewModel.pinHash = ""
                    viewModel.viewModelScope.launch { parentalDisable(viewModel) }
                    errorMessage.value = false
                    pinInput.value = ""
                    unlockState.value = null
                    return
                }
                unlockState.value = "Incorrect PIN"
            }
        }
    }
}
