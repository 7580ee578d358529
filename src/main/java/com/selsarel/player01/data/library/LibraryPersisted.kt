package com.selsarel.player01.data.library

/** داده‌های ماندگار کتابخانه. */
data class LibraryPersisted(
    val favorites: Set<String>,
    val favoriteChannelOrder: List<String>,
    val bouquetOrder: List<String>,
    val vodCategoryOrder: List<String>,
    val seriesCategoryOrder: List<String>,
    val liveChannelOrders: Map<String, List<String>>,
    val sportsChannelOrder: List<String>,
    val mainTab: Int,
    val liveTab: Int,
    val channelsSubMode: Int,
    val lastChannelId: String,
    /** آخرین کانال‌های پخش‌شده */
    val recentChannelIds: List<String>,
    val parentalEnabled: Boolean,
    val pinHash: String,
    val adultUnlockUntil: Long,
    val rtlLayout: Boolean,
)
