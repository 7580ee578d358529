/*
 * ActivationResult for an HTTP reply of any status: the code and the decoded body text.
 */
package activation

import network.ActivationResult

data class Success(val code: Int, val text: String) : ActivationResult()
