package app.activation

/** Tone of the activation status card; statusColor picks its colour by position (1 is the orange accent). */
enum class ActivationTone {
    OK_GREEN,
    ACCENT_ORANGE,
    TRIAL_CYAN,
    WARN_AMBER,
    ERROR_RED,
}
