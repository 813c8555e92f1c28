/*
 * One Comparator class whose variant picks the ordering for several model types, including
 * entries, manuals, models, positions, Longs, version objects and map entries. DEFAULT uses
 * variant 10, ascending Long comparison. Most cases delegate to b.a_2.i on a single key. Where
 * obj2's key is passed first, the order is descending.
 */
package app.billing.ui;

import com.google.android.gms.common.internal.J_2;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual;
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model;

import catalog.ManualEntry;

import records.Details;
import records.Entry;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class KeyComparator implements Comparator {
    public static final KeyComparator DEFAULT = new KeyComparator(10);
    public final int variant;

    public KeyComparator(int i) {
        this.variant = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Arguments are swapped, so entries sort by sortKey in descending order. Variant 1
                // does the same with manual year.
                return b.a_2.i(((Entry) obj2).sortKey, ((Entry) obj).sortKey);
            case 1:
                return b.a_2.i(((Manual) obj2).getYear(), ((Manual) obj).getYear());
            case 2:
                return b.a_2.i(((ManualEntry) obj).manual.getName(), ((ManualEntry) obj2).manual.getName());
            case 3:
                // Timestamps are compared newest first. An entry with no Details contributes null,
                // and how null ranks is left to b.a_2.i.
                ManualEntry manualEntry = (ManualEntry) obj2;
                Details details = manualEntry.info;
                Long l = null;
                Long valueOf = details != null ? Long.valueOf(details.timestamp) : null;
                Details details2 = ((ManualEntry) obj).info;
                if (details2 != null) {
                    l = Long.valueOf(details2.timestamp);
                }
                return b.a_2.i(valueOf, l);
            case 4:
                return b.a_2.i(((ManualEntry) obj).manual.getName(), ((ManualEntry) obj2).manual.getName());
            case 5:
                return b.a_2.i(((Model) obj).getName(), ((Model) obj2).getName());
            case 6:
                return b.a_2.i(((Model) obj).getName(), ((Model) obj2).getName());
            case 7:
                return b.a_2.i(((Model) obj).getName(), ((Model) obj2).getName());
            case 8:
                W4.b_2 position = (W4.b_2) obj;
                W4.b_2 position2 = (W4.b_2) obj2;
                J_2.h(position);
                J_2.h(position2);
                // Positions order by a first and by b only when a ties. For example, (1,9) comes
                // before (2,0), and (2,3) comes before (2,5).
                if (position.a != position2.a) {
                    return position.a < position2.a ? -1 : 1;
                }
                if (position.b == position2.b) {
                    return 0;
                }
                if (position.b < position2.b) {
                    return -1;
                }
                return 1;
            case 9:
                return b.a_2.i(((Model) obj).getName(), ((Model) obj2).getName());
            case 10:
                // Ascending numeric order, so a list sorted with DEFAULT goes from smallest to
                // largest Long.
                return Long.compare(((Long) obj).longValue(), ((Long) obj2).longValue());
            case 11:
                return b.a_2.i(((aa.g_2) obj).a, ((aa.g_2) obj2).a);
            case 12:
                long j = ((c6.e_2) obj).c;
                long j2 = ((c6.e_2) obj2).c;
                char[] chars = d6.l.a;
                // Orders by field c ascending with explicit comparisons, giving -1, 0 or 1.
                if (j < j2) {
                    return -1;
                }
                if (j == j2) {
                    return 0;
                }
                return 1;
            case 13:
                String str = (String) obj;
                String str2 = (String) obj2;
                List list = V3.t_2.b;
                // Orders strings by their position in the fixed list V3.t_2.b. A string missing
                // from that list gets index -1 and sorts before every listed one. With list [x,
                // y], comparing y to x gives 1 - 0 = 1.
                return list.indexOf(str) - list.indexOf(str2);
            case 14:
                return b.a_2.i(((h8.p_2) obj).c, ((h8.p_2) obj2).c);
            case 15:
                i6.c_2 version = (i6.c_2) obj;
                i6.c_2 version2 = (i6.c_2) obj2;
                // The version's own method a defines the order.
                return version.a(version2);
            case 16:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                zzv instance = u7.c_2.a;
                // Map entries order by their Integer value ascending. Keys play no part, so
                // entries with equal values compare as 0.
                return ((Integer) entry.getValue()).compareTo((Integer) entry2.getValue());
            default:
                z7.e_2 ranked = (z7.e_2) obj;
                z7.e_2 ranked2 = (z7.e_2) obj2;
                // Orders by d ascending using the sign of the difference.
                return ranked.d - ranked2.d;
        }
    }
}
