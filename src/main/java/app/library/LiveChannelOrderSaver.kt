package app.library

internal suspend fun LibraryBrowseViewModel.liveChannelOrderSaver(dragged: String, updated: List<String>) {
        // Only the dragged key's order is replaced; other keys keep their saved orders.
        val allOrders = _liveChannelOrders.value.toMutableMap()
        allOrders[dragged] = updated
        browsePreferences.setLiveChannelOrders(allOrders)
        _liveChannelOrders.value = allOrders
    }
