/*
 * Keeps the selected group, stored with an "iptv:" prefix, pointing at an entry of groupNames, and
 * defaults it to the first name.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class IptvGroupSelectionEffect(
    val multiSelect: Boolean,
    val groupNames: List<String>,
    val onChanged: () -> Unit,
    val selectedGroup: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {

    // The selected group is stored as "iptv:" followed by the group name.
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty name list clears the selection. A stale selection is swapped for the first
        // name, so "iptv:News" with names [Sports, Movies] becomes "iptv:Sports". onChanged is not
        // called on this path.
        if (multiSelect) {
            if (groupNames.isEmpty()) {
                selectedGroup.value = null
            } else {
                if (selectedGroup.value != null) {
                    val current = selectedGroup.value!!
                    if (!groupNames.contains(current.removePrefix("iptv:"))) {
                        selectedGroup.value = null
                    }
                }
                if (selectedGroup.value == null) {
                    selectedGroup.value = "iptv:" + groupNames.first()
                }
            }
        } else {
            // Single mode only fills an empty selection and calls onChanged after setting it.
            if (selectedGroup.value != null) {
                return
            }
            if (groupNames.isNotEmpty()) {
                selectedGroup.value = "iptv:" + groupNames.first()
                onChanged.invoke()
            }
        }
    }
}
