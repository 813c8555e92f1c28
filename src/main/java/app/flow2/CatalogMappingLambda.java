/*
 * Bundles five small two-argument suspend lambdas in one class, selected by kind. Kind 0 tests a
 * Y_2 against START, 1 turns a ResultState of catalog specials into one of manuals, 2 tests a
 * T1.c0_2 against T1.J_2, and 3 tests an x0_2 for ShutDown. Any other kind logs a remote-config
 * fetch failure. invoke makes a fresh copy through create, with the first argument held in value,
 * and runs invokeSuspend on that copy, so the instance invoke is called on keeps its own value
 * untouched.
 */
package app.flow2;

import android.util.Log;

import c0.x0_2;

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Special;

import java.util.ArrayList;
import java.util.Collection;

import D9.Y_2;

import app.result.Failure;
import app.result.Loading;
import app.result.ResultState;
import app.result.Success;

import b9.B_2;

public final class CatalogMappingLambda
extends i9.i_2
implements p9.e_2 {
    public final int kind;
    /**
     * Holds the first invoke argument of a copy made by create; its type depends on kind.
     */
    public Object value;

    public CatalogMappingLambda(int n, g9.d_2 continuation, int n2) {
        super(n, continuation);
        this.kind = n2;
    }

    @Override
    public final g9.d_2 create(Object object, g9.d_2 continuation) {
        switch (this.kind) {
            default: {
                // Any kind outside 0 to 3 is re-created as kind 4, which takes the same logging
                // branch.
                CatalogMappingLambda lambda = new CatalogMappingLambda(2, continuation, 4);
                lambda.value = object;
                return lambda;
            }
            case 3: {
                CatalogMappingLambda lambda = new CatalogMappingLambda(2, continuation, 3);
                lambda.value = object;
                return lambda;
            }
            case 2: {
                CatalogMappingLambda lambda = new CatalogMappingLambda(2, continuation, 2);
                lambda.value = object;
                return lambda;
            }
            case 1: {
                CatalogMappingLambda lambda = new CatalogMappingLambda(2, continuation, 1);
                lambda.value = object;
                return lambda;
            }
            case 0: 
        }
        CatalogMappingLambda lambda = new CatalogMappingLambda(2, continuation, 0);
        lambda.value = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            default: {
                // The logging kind ignores what invokeSuspend returns and always gives back B_2.a;
                // kinds 0 to 3 return invokeSuspend's result, a Boolean or a ResultState.
                CatalogMappingLambda lambda = (CatalogMappingLambda)this.create((String)object, (g9.d_2)object2);
                B_2 unit = B_2.a;
                lambda.invokeSuspend(unit);
                return unit;
            }
            case 3: 
                return ((CatalogMappingLambda)this.create((x0_2)object, (g9.d_2)object2)).invokeSuspend(B_2.a);
            case 2: 
                return ((CatalogMappingLambda)this.create((T1.c0_2)object, (g9.d_2)object2)).invokeSuspend(B_2.a);
            case 1: 
                return ((CatalogMappingLambda)this.create((ResultState)object, (g9.d_2)object2)).invokeSuspend(B_2.a);
            case 0: 
        }
        return ((CatalogMappingLambda)this.create((Y_2)object, (g9.d_2)object2)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.kind) {
            default: {
                h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
                Q4.h_2.q(object);
                Log.e("FirebaseSessions", "Error failed to fetch the remote configs: " + (String)this.value);
                return B_2.a;
            }
            case 3: {
                h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
                Q4.h_2.q(object);
                return (x0_2)this.value == x0_2.ShutDown;
            }
            case 2: {
                h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
                Q4.h_2.q(object);
                // Returns true for any value that is not a T1.J_2, including null, since
                // instanceof is false for null.
                return !((T1.c0_2)this.value instanceof T1.J_2);
            }
            case 1: {
                ResultState state = (ResultState)this.value;
                h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
                Q4.h_2.q(object);
                // Loading maps to the shared Loading.INSTANCE and Failure maps to a new Failure
                // with the same error; a state of any other class that is not a Success throws
                // A9.x_2.
                if (state instanceof Loading) {
                    return Loading.INSTANCE;
                }
                if (state instanceof Failure) {
                    return new Failure(((Failure)state).error);
                }
                if (!(state instanceof Success)) {
                    throw new A9.x_2();
                }
                // Map every special of the catalog to a manual
                Iterable specials = (Iterable)((Success)state).data;
                // Each special becomes one manual, in the same order, so a Success of three
                // specials yields a Success of three manuals.
                Collection manuals = new ArrayList<>(c9.o_2.X(specials, 10));
                for (Special special : (Iterable<Special>)specials) {
                    manuals.add(special.toManual());
                }
                return new Success(manuals);
            }
            case 0: 
        }
        h9.a_2 suspended = h9.a_2.COROUTINE_SUSPENDED;
        Q4.h_2.q(object);
        // For kind 0, START gives false and every other Y_2, null included, gives true.
        return (Y_2)this.value != Y_2.START;
    }
}
