/*
 * Holds a completed request's status code and body text; toString shows both.
 */
package activation

data class SuccessResult(val code: Int, val text: String) : HttpResult() {
    override fun toString(): String = "Success(code=$code, text=$text)"
}
