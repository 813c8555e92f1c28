/*
 * Captures the twelve values that SettingsScreens.AccountSection takes. When invoked with a
 * composer and a Number, it forwards them unchanged and in constructor order, then returns B_2.a.
 */
package app.coroutines;

import b9.B_2;

import java.util.List;

public final class PlayerSetupAction implements p9.e_2 {
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final int iconRes;
    public final String label;
    public final String description;
    public final int widthDp;
    public final int heightDp;
    public final int spacingDp;
    public final List items;
    public final p9.a_2 onPrimary;
    public final p9.a_2 onSecondary;

    /**
     * Arguments map onto the fields by position. Two String or int parameters swapped at a call
     * site, such as widthDp and heightDp, still compile but reach AccountSection in the wrong
     * place.
     */
    public PlayerSetupAction(boolean z, String str, String str2, int i, String str3, String str4, int i2, int i3, int i4, List list, p9.a_2 function0, p9.a_2 function02, int n) {
        this.enabled = z;
        this.title = str;
        this.subtitle = str2;
        this.iconRes = i;
        this.label = str3;
        this.description = str4;
        this.widthDp = i2;
        this.heightDp = i3;
        this.spacingDp = i4;
        this.items = list;
        this.onPrimary = function0;
        this.onSecondary = function02;
    }

    @Override
    public final Object invoke(Object object, Object v) {
        // A first argument that is not a c0.p_2 fails here with a ClassCastException, and a second
        // that is not a Number fails on the next line.
        c0.p_2 composer = (c0.p_2)object;
        ((Number)v).intValue();
        int n = c0.b_2.A(1);
        SettingsScreens.AccountSection(this.enabled, this.title, this.subtitle, this.iconRes, this.label, this.description, this.widthDp, this.heightDp, this.spacingDp, this.items, this.onPrimary, this.onSecondary, composer, n);
        return B_2.a;
    }
}
