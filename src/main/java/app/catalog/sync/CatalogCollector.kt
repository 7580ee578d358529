/*
 * Collects the flow until it ends, and after each emission publishes a snapshot of every value
 * received so far.
 */
package app.catalog.sync

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CatalogCollector(
    private val sync: Flow<Any?>,
    private val state: MutableState<List<Any?>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Accumulates every emitted value and publishes the collected list
        val list = ArrayList<Any?>()
        sync.collect { value ->
            list.add(value)
            // A fresh copy is made each time, so the state never holds the growing buffer itself.
            state.value = list.toList()
        }
    }
}
