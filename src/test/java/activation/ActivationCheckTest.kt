/*
 * Checks activation under Robolectric using the licence settings in AppSettings. A fresh device
 * code ends Inactive, and that state is persisted. A request to a stopped server returns Failed
 * and leaves the persisted state as it was. A second test passes raw response bodies to
 * ActivationParser and checks which keys make the result Active, Inactive or Failed.
 */
package activation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.home.checkActivation
import app.settings.AppSettings
import com.selsarel.player01.data.ActivationCodeStore
import com.selsarel.player01.data.ActivationStateStore
import com.selsarel.player01.data.AppEntitlement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ActivationCheckTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(app)

    @Test
    fun verifyEndsInactiveAndIsPersisted_aNetworkFailureKeepsTheStoredState() = runBlocking {
        val code = ActivationCodeStore(app).getCode()
        // The stored device code must be exactly ten digits; if it is not, the assertion message
        // shows the code.
        assertTrue(code, code.matches(Regex("\\d{10}")))
        val store = ActivationStateStore(app)

        // The returned Inactive carries a message naming the code, but the persisted state that
        // follows holds no message.
        assertEquals(Inactive("Device $code is not activated."), checkActivation(code, store, settings.settings.first()))
        assertEquals(Inactive(null), store.readPersisted())
        assertFalse(AppEntitlement.isServerActivated(app))

        // The server is started and stopped at once, so its base URL points at a port with nothing
        // listening and the request fails at the network level.
        val down = StandInServer.startDefault().apply { stop() }
        settings.update { it.copy(licenseApiBase = down.baseUrl(), licenseKey = "any-key") }
        assertTrue(checkActivation(code, store, settings.settings.first()) is Failed)
        // This is still the Inactive stored earlier, because a Failed result does not overwrite
        // the persisted state.
        assertEquals(Inactive(null), store.readPersisted())
    }

    @Test
    fun parserReadsTheDataWrapperAndItsKeys() {
        assertEquals(Active("2031-05-01"), ActivationParser.parseResponse("""{"data":{"valid":true,"valid_until":"2031-05-01"}}"""))
        assertEquals(Active(null), ActivationParser.parseResponse("""{"activated":true}"""))
        // active set to false gives Inactive even though valid is true.
        assertEquals(Inactive(null), ActivationParser.parseResponse("""{"data":{"active":false,"valid":true}}"""))
        assertEquals(Inactive("Expired"), ActivationParser.parseResponse("""{"message":"Expired"}"""))
        // A body that is not JSON gives Failed rather than Inactive.
        assertEquals(Failed("Invalid response from server."), ActivationParser.parseResponse("<html>"))
    }
}
