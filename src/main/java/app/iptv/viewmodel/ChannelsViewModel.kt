package app.iptv.viewmodel

/**
 * The channel editor's store of orders that saveReorder writes to: all channels, the channels of
 * one group, and a custom list. Nothing in the app implements it yet.
 */
interface ChannelsViewModel {
    fun saveChannelOrder(channelIds: List<String>)

    fun saveGroupOrder(group: String, channelIds: List<String>)

    fun saveListOrder(channelIds: List<String>)
}
