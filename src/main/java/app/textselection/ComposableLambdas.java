/*
 * Holds two k0.c_2 instances created once in the static initializer. One wraps
 * ComposableWrapper.Elevated and the other wraps ComposableWrapper.Plain; each has its own int key
 * and false as its last argument.
 */
package app.textselection;

public abstract class ComposableLambdas {
    public static final k0.c_2 elevatedLambda;
    public static final k0.c_2 plainLambda;

    static {
        ComposableWrapper elevated = ComposableWrapper.Elevated;
        elevatedLambda = new k0.c_2(636288403, elevated, false);
        ComposableWrapper plain = ComposableWrapper.Plain;
        plainLambda = new k0.c_2(-1357803046, plain, false);
    }
}
