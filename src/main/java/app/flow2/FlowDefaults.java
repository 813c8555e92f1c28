/*
 * defaultConcurrency is computed once, at class load, by F9.b_2.k from its property key, 16, 1 and
 * Integer.MAX_VALUE.
 */
package app.flow2;

public abstract class FlowDefaults {
    public static final int defaultConcurrency;

    static {
        int n = Integer.MAX_VALUE;
        defaultConcurrency = F9.b_2.k("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, n);
    }
}
