/* Stand-in for Play In-App Review's ReviewManagerFactory: makes a ReviewManager whose tasks both
 * succeed at once (nothing is shown).
 * Test-only statics: ReviewManagerFactory.getStubLaunchCount() is how many times
 * launchReviewFlow has run in this process; resetStubLaunchCount() sets it back to 0. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.atomic.AtomicInteger;

public class ReviewManagerFactory {
    private static final AtomicInteger LAUNCHES = new AtomicInteger();

    private ReviewManagerFactory() {}

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                LAUNCHES.incrementAndGet();
                return Tasks.forResult(null);
            }
        };
    }

    /** Stand-in only (tests). */
    public static int getStubLaunchCount() {
        return LAUNCHES.get();
    }

    /** Stand-in only (tests). */
    public static void resetStubLaunchCount() {
        LAUNCHES.set(0);
    }
}
