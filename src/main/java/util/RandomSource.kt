package util

import java.security.SecureRandom
import java.util.Random

/** Characters of the device code: decimal digits, as the backend's ten-digit code requires. */
class RandomSource(private val random: Random) {
    fun nextChar(): Char = '0' + random.nextInt(10)

    companion object {
        val instance = RandomSource(SecureRandom())
    }
}
