/*
 * Builds key-down handlers that move or clear a list highlight, and adapts a callback-based call
 * into a suspending function. The two handler factories map the same keys. They differ only in the
 * move function they delegate to, and both write to the highlightedIndex state that the caller
 * owns. await enqueues the call and resumes the coroutine with the response or the failure. It
 * also links cancellation, so cancelling the coroutine cancels the call.
 */
package app.iptv.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import app.net.dispatch.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Key-down handler: up/down move the highlight through [options], back/escape/left/right clear it.
 */
internal fun highlightKeyHandler(
    highlightedIndex: MutableState<Int?>,
    options: MutableState<List<String>>,
): (KeyEvent) -> Boolean = { evt ->
    if (evt.type != KeyEventType.KeyDown) {
        // Key-up and other event types are returned unconsumed. As a result, each press moves the
        // highlight once rather than on both the down and the up event.
        false
    } else {
        when (evt.key) {
            // Page keys step by one, the same as the arrows. Returning true marks the event as
            // consumed so it does not propagate further.
            Key.DirectionUp, Key.PageUp -> {
                moveHighlightedIndex(highlightedIndex, options, -1)
                true
            }
            Key.DirectionDown, Key.PageDown -> {
                moveHighlightedIndex(highlightedIndex, options, 1)
                true
            }
            // Left and right clear the highlight instead of moving it, and so do back and escape.
            Key.Back, Key.Escape, Key.DirectionLeft, Key.DirectionRight -> {
                highlightedIndex.value = null
                true
            }
            else -> false
        }
    }
}

/** Same key mapping as [highlightKeyHandler], moving with [moveHighlightedOption]. */
internal fun optionHighlightKeyHandler(
    highlightedIndex: MutableState<Int?>,
    options: MutableState<List<String>>,
): (KeyEvent) -> Boolean = { evt ->
    if (evt.type != KeyEventType.KeyDown) {
        false
    } else {
        when (evt.key) {
            Key.DirectionUp, Key.PageUp -> {
                moveHighlightedOption(highlightedIndex, options, -1)
                true
            }
            Key.DirectionDown, Key.PageDown -> {
                moveHighlightedOption(highlightedIndex, options, 1)
                true
            }
            Key.Back, Key.Escape, Key.DirectionLeft, Key.DirectionRight -> {
                highlightedIndex.value = null
                true
            }
            else -> false
        }
    }
}

/** Enqueues the call and suspends until it answers; cancelling the coroutine cancels the call. */
internal suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        // The response reaches the caller unclosed, so the caller is responsible for closing its
        // body.
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        // A failure is passed on to the suspended caller as its IOException only when the call was
        // not cancelled.
        override fun onFailure(call: Call, e: IOException) {
            if (!call.isCanceled()) {
                continuation.resumeWithException(e)
            }
        }
    })
    // If the coroutine is cancelled, the call is cancelled as well. Any exception thrown by cancel
    // is swallowed so it cannot escape the cancellation handler.
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (_: Throwable) {
        }
    }
}
