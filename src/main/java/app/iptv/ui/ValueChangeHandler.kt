package app.iptv.ui

import androidx.compose.runtime.MutableState

class ValueChangeHandler(val skipCallback: Boolean, val onChanged: () -> Unit, val valueState: MutableState<String>, val variant: Int) :
    Function1<String, Unit> {
    // Every variant stores the key the same way.
    override fun invoke(key: String) {
        // Stored before onChanged runs, so the callback already sees the new key.
        this.valueState.value = key
        // When skipCallback is set, the key is stored without calling onChanged.
        if (!this.skipCallback) {
            this.onChanged()
        }
    }
}
