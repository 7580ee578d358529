/*
 * Turns an activation server's JSON reply into an ActivationState. A free-distribution flag gives
 * Active with no expiry. An explicit or implied active flag gives Active with the first expiry
 * found, anything else gives Inactive, and unparseable text gives Failed. SubscriptionStatusCheck
 * tries the endpoint paths here in list order.
 */
package activation

import org.json.JSONObject

object ActivationParser {
    val statusEndpoints = listOf(
        "/api/device/activation-status",
        "/api/activation/status",
    )

    /**
     * Keys are checked in this order and the first non-blank value wins, so list order sets the
     * priority when a reply carries several expiry fields.
     */
    val expiryKeys = listOf(
        "expires_at", "expiresAt", "expiry", "expiry_date",
        "valid_until", "end_date", "subscription_end",
    )

    fun parseResponse(body: String): ActivationState {
        return try {
            val root = JSONObject(body)
            when {
                // Free flags at the top level short-circuit before any "data" unwrapping.
                root.optBoolean("free_distribution", false) ||
                    root.optBoolean("free_app", false) ||
                    root.optBoolean("free_mode", false) -> Active(expiresAt = null)
                else -> {
                    // The payload may be wrapped in a "data" object.
                    val inner = root.optJSONObject("data") ?: root
                if (inner.optBoolean("free_distribution", false) ||
                    inner.optBoolean("free_app", false) ||
                    inner.optBoolean("free_mode", false)) {
                    Active(expiresAt = null)
                } else {
                    val active = when {
                        // When "active" is present it alone decides, even if false; valid, success
                        // and activated are only read when it is absent.
                        inner.has("active") -> inner.optBoolean("active", false)
                        inner.optBoolean("valid", false) -> true
                        inner.optBoolean("success", false) -> true
                        inner.optBoolean("activated", false) -> true
                        else -> {
                            val msg = inner.optString("message")
                            // This return leaves parseResponse itself, not just the when. A blank
                            // message becomes null, so {"message":" "} gives Inactive(null).
                            return Inactive(message = msg.takeIf { it.isNotBlank() })
                        }
                    }
                    if (!active) {
                        val msg = inner.optString("message")
                        return Inactive(message = msg.takeIf { it.isNotBlank() })
                    }
                    // optString yields "" for a missing key, so absent keys are skipped. For
                    // example, {"data":{"valid":true,"expiry":"x"}} gives Active("x").
                    val expiry = expiryKeys.firstNotNullOfOrNull { key ->
                        inner.optString(key).takeIf { it.isNotBlank() }
                    }
                    Active(expiresAt = expiry)
                }
                }
            }
        } catch (_: Exception) {
            // Any exception ends here, including malformed JSON.
            Failed("Invalid response from server.")
        }
    }
}
