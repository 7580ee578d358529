package activation

import network.ActivationResult

/** A licence GET answered with a non-2xx [code]. */
data class PendingStatus(val code: Int) : ActivationResult()
