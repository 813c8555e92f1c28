package F9;

import java.lang.reflect.Method;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class a_2 {
    // Null when the executor does not offer this method.
    public static final Method a;

    static {
        Method method;
        try {
            // Any Throwable from the lookup, not only a missing method, leaves a null.
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
        } catch (Throwable unused) {
            method = null;
        }
        a = method;
    }
}
