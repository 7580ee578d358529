package com.selsarel.player01.data.iptv

/** The panel's answer to a login: whether it accepted it, and the subscription's dates as text. */
data class XtreamAuthInfo(
    val authenticated: Boolean,
    val subscriptionExpiryText: String?,
    val subscriptionStartText: String?,
)
