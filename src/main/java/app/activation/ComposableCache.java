/*
 * Holds two Z.a_2 instances, built once at class load around the PRIMARY and SECONDARY
 * ComposableBlock values, so callers reuse them.
 */
package app.activation;

public abstract class ComposableCache {
    public static final Z.a_2 primaryLambda =
            new Z.a_2(606695168,
                    ComposableBlock.PRIMARY,
                    false);

    public static final Z.a_2 secondaryLambda =
            new Z.a_2(2025305508,
                    ComposableBlock.SECONDARY,
                    false);
}
