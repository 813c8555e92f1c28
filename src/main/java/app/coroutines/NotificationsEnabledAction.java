/*
 * Builds a new Compose MutableState that holds whether the NotificationManager reports
 * notifications as enabled when invoke runs. A later change to the system setting reaches a state
 * only if invoke is called again.
 */
package app.coroutines;

import android.app.NotificationManager;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;

public final class NotificationsEnabledAction implements Function0<MutableState<Boolean>> {
    public final NotificationManager notificationManager;
    public final int kind;

    public NotificationsEnabledAction(NotificationManager notificationManager, int n) {
        this.kind = n;
        this.notificationManager = notificationManager;
    }

    @Override
    public final MutableState<Boolean> invoke() {
        // Both branches build the state the same way, with structural equality, so kind does not
        // change the result.
        switch (this.kind) {
            default: {
                return SnapshotStateKt.mutableStateOf(this.notificationManager.areNotificationsEnabled(), SnapshotStateKt.structuralEqualityPolicy());
            }
            case 0: 
        }
        return SnapshotStateKt.mutableStateOf(this.notificationManager.areNotificationsEnabled(), SnapshotStateKt.structuralEqualityPolicy());
    }
}
