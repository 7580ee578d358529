/*
 * State for a live license; expiresAt is null for free distribution or when no expiry key was
 * found.
 */
package activation

data class Active(val expiresAt: String?) : ActivationState()
