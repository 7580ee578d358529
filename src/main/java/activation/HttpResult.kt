package activation

/** Outcome of a [JsonHttpHelper.post]: [SuccessResult] for any HTTP answer, [IptvRepository] when none came. */
sealed class HttpResult

/** The request failed before an HTTP status was read (no connection, timeout, bad URL). */
data class IptvRepository(val message: String) : HttpResult()
