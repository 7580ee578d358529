/*
 * Checks the three static order helpers with one example each, run against a fixed id set.
 */
package app.library

import com.selsarel.player01.data.library.ChannelItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** The merge rules every saved order (favorites, categories, channels) goes through. */
class OrderRulesTest {
    private fun ch(id: String) = ChannelItem(id, id, "G", "http://h/$id.ts")

    @Test
    fun savedOrdersKeepKnownIdsOnceThenAppendTheRest() {
        // b and a are kept once each, the repeated b and the unknown x are dropped, and the
        // missing c is appended.
        assertEquals(listOf("b", "a", "c"), LibraryBrowseViewModel.reconcileOrder(listOf("b", "a", "b", "x"), linkedSetOf("a", "b", "c")))
        assertEquals(
            listOf("Drama", "Comedy", "Kids"),
            LibraryBrowseViewModel.mergeCategoryOrder(listOf("Drama", "Old", "Comedy"), listOf("Comedy", "Kids", "Drama")),
        )
        assertEquals(
            listOf("c", "a", "b"),
            LibraryBrowseViewModel.orderChannelsById(listOf(ch("a"), ch("b"), ch("c")), listOf("c", "x")).map { it.id },
        )
    }
}
