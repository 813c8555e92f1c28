/*
 * Policy value whose only behavior is toString: kind 0 prints SharingStarted.Eagerly, and any
 * other kind, such as 1 or 7, prints SharingStarted.Lazily.
 */
package app.flow2;

public final class SharingStartedPolicy {
    public final int kind;

    public SharingStartedPolicy(int n) {
        this.kind = n;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            default: {
                return "SharingStarted.Lazily";
            }
            case 0: 
        }
        return "SharingStarted.Eagerly";
    }
}
