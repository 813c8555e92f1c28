/*
 * Holds five untyped values. When invoked with a composer and a Number, it casts them to the
 * parameter types of one of three composable functions, chosen by kind, and calls it: 0 is the
 * about section, 1 is the sign-in options, and any other value is the settings screen. Nothing is
 * checked when the action is built, so a slot of the wrong type fails only at invoke time, with a
 * ClassCastException.
 */
package app.coroutines;

import app.core.AppHelpersKt;
import app.settings.SettingsScreenKt;
import app.state.SettingsState;

import b9.B_2;

public final class ParamBoundAction implements p9.e_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    /**
     * Slot order is fixed per kind: kind 0 expects five Strings, kind 1 expects a String then four
     * p9.a_2, and the default expects a SettingsState, two p9.a_2, a p9.c_2 and a p9.a_2.
     */
    public ParamBoundAction(Object object, Object object2, Object object3, Object object4, Object object5, int n, int n2) {
        this.kind = n2;
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
        this.fifth = object5;
    }

    @Override
    public final Object invoke(Object object, Object v) {
        // The first invoke argument must be a c0.p_2 and the second a Number; each branch passes
        // c0.b_2.A(1) as the last argument.
        switch (this.kind) {
            case 0: {
                String str = (String)this.first;
                String str2 = (String)this.second;
                String str3 = (String)this.third;
                String str4 = (String)this.fourth;
                String str5 = (String)this.fifth;
                c0.p_2 composer = (c0.p_2)object;
                ((Number)v).intValue();
                int n = c0.b_2.A(1);
                SettingsScreens.AboutSection(str, str2, str3, str4, str5, composer, n);
                break;
            }
            case 1: {
                String str = (String)this.first;
                p9.a_2 function0 = (p9.a_2)this.second;
                p9.a_2 function02 = (p9.a_2)this.third;
                p9.a_2 function03 = (p9.a_2)this.fourth;
                p9.a_2 function04 = (p9.a_2)this.fifth;
                c0.p_2 composer = (c0.p_2)object;
                ((Number)v).intValue();
                int n = c0.b_2.A(1);
                AppHelpersKt.SignInOptions(str, function0, function02, function03, function04, composer, n);
                break;
            }
            default: {
                SettingsState settingsState = (SettingsState)this.first;
                p9.a_2 function05 = (p9.a_2)this.second;
                p9.a_2 function06 = (p9.a_2)this.third;
                p9.c_2 function1 = (p9.c_2)this.fourth;
                p9.a_2 function07 = (p9.a_2)this.fifth;
                c0.p_2 composer = (c0.p_2)object;
                ((Number)v).intValue();
                int n = c0.b_2.A(1);
                SettingsScreenKt.SettingsScreen(settingsState, function05, function06, function1, function07, composer, n);
            }
        }
        return B_2.a;
    }
}
