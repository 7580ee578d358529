/*
 * ActivationResult for a request that threw, holding the exception message or else its class name.
 */
package activation

import network.ActivationResult

data class NetworkError(val message: String) : ActivationResult()
