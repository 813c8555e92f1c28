package app.coroutines;

import android.app.NotificationManager;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;

/**
 * Both branches give the same result. The setting is read again on each invoke, so changes made in
 * system settings show up.
 */
public final class NotificationsEnabledAction implements p9.a_2 {
    public final NotificationManager notificationManager;
    public final int kind;

    public NotificationsEnabledAction(NotificationManager notificationManager, int n) {
        this.kind = n;
        this.notificationManager = notificationManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                int n = MainActivity.DEFAULT_STYLE;
                return c0.b_2.t(this.notificationManager.areNotificationsEnabled());
            }
            case 0: 
        }
        return c0.b_2.t(this.notificationManager.areNotificationsEnabled());
    }
}
