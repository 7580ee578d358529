package activation

/** Outcome of a [JsonHttpHelper.post]: [SuccessResult] for any HTTP answer, [RequestFailed] when none came. */
sealed class HttpResult

/** The request failed before an HTTP status was read (no connection, timeout, bad URL). */
data class RequestFailed(val message: String) : HttpResult()
