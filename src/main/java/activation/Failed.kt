/*
 * State for a check that could not complete, carrying a user-facing message.
 */
package activation

data class Failed(val message: String) : ActivationState()
