/*
 * Keeps two Z.a_2 instances created once at class load. One wraps ComposableBlock.ACTIVATION and
 * the other wraps ActivationScreenContent.INSTANCE.
 */
package app.activation;

public abstract class ScreenComposables {
    public static final Z.a_2 activationLambda =
            new Z.a_2(1845716228,
                    ComposableBlock.ACTIVATION,
                    false);

    public static final Z.a_2 screenLambda =
            new Z.a_2(-796633589,
                    ActivationScreenContent.INSTANCE,
                    false);
}
