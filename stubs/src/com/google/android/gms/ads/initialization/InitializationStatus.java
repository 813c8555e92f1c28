/* Stand-in for AdMob's InitializationStatus: adapter name to adapter status. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
