package network

/** Outcome of one licence-server request; Success, NetworkError and PendingStatus (package activation) extend it. */
abstract class ActivationResult
