/*
 * Performs one of four settings or store actions, chosen by kind, and each first logs an analytics
 * event. Kind 0 opens the terms page, 1 opens another app's store listing, 2 clears the cached
 * image folder and finishes the activities, and any other value opens the store's subscription
 * page for this app. Each step that needs an Activity runs only when context is one. Otherwise the
 * event is still logged and, for kind 2, the folder is still deleted.
 */
package app.coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.analytics.AnalyticsLogger;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

import java.io.File;
import com.pelnelia.manualsapp.R;

public final class SettingsLinkAction implements Function0<Unit> {
    public final AnalyticsLogger analytics;
    public final Context context;
    public final int kind;

    public SettingsLinkAction(AnalyticsLogger analyticsLogger, Context context, int n) {
        this.kind = n;
        this.analytics = analyticsLogger;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            default: {
                this.analytics.logEvent("admin_sub", "", "store_screen");
                Context context = this.context;
                // The package name comes from the Activity, so the subscription page opened is
                // always for the app this code runs in.
                Activity activity = context instanceof Activity ? (Activity)context : null;
                if (activity != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                this.analytics.logEvent("delete_storage", "", "settings_screen");
                Context context = this.context;
                // Deletion comes before the Activity check, so the dataImg folder under the cache
                // directory goes even when no Activity is there to show the toast.
                FilesKt.deleteRecursively(new File(context.getCacheDir(), "dataImg"));
                Activity activity = context instanceof Activity ? (Activity)context : null;
                if (activity != null) {
                    Toast.makeText(activity, context.getString(R.string.cache_deleted), 0).show();
                    // finishAffinity ends this activity and the ones below it in the task that
                    // share its affinity, right after the toast is queued.
                    activity.finishAffinity();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                this.analytics.logEvent("other_app", "", "settings_screen");
                Context context = this.context;
                Activity activity = context instanceof Activity ? (Activity)context : null;
                if (activity != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=".concat("com.example.otherapp")));
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        this.analytics.logEvent("terms", "", "settings_screen");
        Context context = this.context;
        Activity activity = context instanceof Activity ? (Activity)context : null;
        if (activity != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://terms.example/"));
            activity.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
