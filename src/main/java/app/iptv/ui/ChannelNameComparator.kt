/*
 * Sorts channel items by name without regard to case.
 */
package app.iptv.ui

import com.selsarel.player01.data.library.ChannelItem
import java.util.Locale

/** Orders channels by name, ignoring case. */
internal class ChannelNameComparator : Comparator<ChannelItem?> {
    /**
     * Lowercases with the root locale. A null item fails at the !! checks.
     */
    override fun compare(first: ChannelItem?, second: ChannelItem?): Int = compareValues(first!!.name.lowercase(Locale.ROOT), second!!.name.lowercase(Locale.ROOT))
}
