package app.model

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing as SpecConfig
import androidx.compose.animation.core.FastOutSlowInEasing as DefaultSpecConfig
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.VectorizedTweenSpec as ConfiguredSpec

/** The spec this key stands for: compose animation-core's duration-based spec. */
typealias KeyedSpec = DurationBasedAnimationSpec<Any?>

/**
 * Equality and hash both use width, index and config, so equal keys always hash equal.
 */
class SpecKey(
    val width: Int,
    val index: Int = 0,
    val config: SpecConfig = DefaultSpecConfig,
) : KeyedSpec {
    /**
     * Each call builds a new ConfiguredSpec; nothing is cached.
     */
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedDurationBasedAnimationSpec<V> =
        ConfiguredSpec(width, index, config)

    override fun equals(other: Any?): Boolean = other is SpecKey && other.width == width && other.index == index && other.config == config

    override fun hashCode(): Int = ((width * 31) + config.hashCode()) * 31 + index
}
