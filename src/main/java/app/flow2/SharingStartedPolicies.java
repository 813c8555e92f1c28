/*
 * Creates the two shared SharingStartedPolicy instances once, at class load: eagerly with kind 0
 * and lazily with kind 1, which sets their toString text.
 */
package app.flow2;

public final class SharingStartedPolicies {
    public static final SharingStartedPolicy eagerly;
    public static final SharingStartedPolicy lazily;

    static {
        SharingStartedPolicy sharingStartedPolicy;
        eagerly = sharingStartedPolicy = new SharingStartedPolicy(0);
        lazily = sharingStartedPolicy = new SharingStartedPolicy(1);
    }
}
