package F9;

import A9.D_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class e_2 {
    public static final List a;

    static {
        // The factory list is fixed here rather than discovered at run time.
        Iterator iterator;
        // Built once at class load; a failure creating the factory surfaces as
        // ServiceConfigurationError.
        try {
            iterator = Arrays.asList(new D_2[]{new B9.b_2()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        a = w9.i_2.R(w9.i_2.N(iterator));
    }
}
