/*
 * Holds one activation status view: title, a line, tone and an optional warning.
 */
package app.activation

data class AppActivationUi(
    val title: String,
    val line1: String,
    val tone: ActivationTone,
    val warning: String?,
)
