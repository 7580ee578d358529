package app.model

import spec.ConfiguredSpec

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
    override fun create(request: SpecRequest): SpecResult = ConfiguredSpec(width, index, config)

    override fun toFactory(): SpecFactory = ConfiguredSpec(width, index, config)

    override fun equals(other: Any?): Boolean = other is SpecKey && other.width == width && other.index == index && other.config == config

    override fun hashCode(): Int = ((width * 31) + config.hashCode()) * 31 + index
}
