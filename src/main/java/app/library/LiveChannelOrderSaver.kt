package app.library

internal suspend fun LibraryBrowseViewModel.liveChannelOrderSaver(group: String, channelIds: List<String>) {
        // Only the group key's order is replaced; other keys keep their saved orders.
        val allOrders = _liveChannelOrders.value.toMutableMap()
        allOrders[group] = channelIds
        browsePreferences.setLiveChannelOrders(allOrders)
        _liveChannelOrders.value = allOrders
    }
