/*
 * A singleton composable body for the activation screen. When the flag's low two bits equal 2 and
 * $composer.B() is true, it calls P(). Otherwise it passes the text "Activation" to C1.b.
 */
package app.activation;

import N.C1;

public final class ActivationScreenContent implements R5.e {
    public static final ActivationScreenContent INSTANCE = new ActivationScreenContent();

    @Override
    public final Object invoke(Object p1, Object i) {
        R.o_2 $composer = (R.o_2) p1;
        int $composerIntValue = ((Number) i).intValue();
        if (($composerIntValue & 3) == 2 && $composer.B()) {
            $composer.P();
        } else {
            C1.b("Activation", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 6, 0, 131070);
        }
        return E5.p_2.a;
    }
}
