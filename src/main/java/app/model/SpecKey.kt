/*
 * Compose animation spec that tweens with width as the duration in milliseconds, index as the
 * delay and config as the easing. It compares by value, so separately built specs with equal
 * settings match.
 */
package app.model

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.VectorizedTweenSpec

class SpecKey(
    val width: Int,
    val index: Int = 0,
    val config: Easing = FastOutSlowInEasing,
) : DurationBasedAnimationSpec<Any?> {
    /**
     * Each call builds a new VectorizedTweenSpec; nothing is cached.
     */
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedDurationBasedAnimationSpec<V> =
        VectorizedTweenSpec(width, index, config)

    /**
     * Two specs are equal only when width, index and easing are all equal; the easings are
     * compared with their own equals.
     */
    override fun equals(other: Any?): Boolean = other is SpecKey && other.width == width && other.index == index && other.config == config

    /**
     * Hashes the same three fields that equals uses, so equal specs get equal hashes; for example,
     * width 300 with index 0 gives (9300 + easing hash) * 31.
     */
    override fun hashCode(): Int = ((width * 31) + config.hashCode()) * 31 + index
}
