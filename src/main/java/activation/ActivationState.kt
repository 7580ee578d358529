package activation

/** Answer of a licence check: [Active], [Inactive] or [Failed]. */
sealed class ActivationState
