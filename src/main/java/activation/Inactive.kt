/*
 * Server-reported inactive state; message is null when the reply had none or only a blank one.
 */
package activation

data class Inactive(val message: String?) : ActivationState()
