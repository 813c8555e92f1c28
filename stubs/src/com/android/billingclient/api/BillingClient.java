/* Stand-in for Play Billing's BillingClient: connects at once; product queries answer from
 * <stubs.data>/billing-products.json (system property stubs.data, default "stubs/data");
 * purchase queries answer with the purchases delivered so far (none by default);
 * launchBillingFlow answers unpaid: onPurchasesUpdated(USER_CANCELED, null). Callbacks run on
 * the main thread.
 * Test-only statics:
 *   BillingClient.deliverStubPurchase(productId): makes a PURCHASED, unacknowledged Purchase of a
 *     product in the data file, records it for queryPurchasesAsync and hands it with OK to the
 *     PurchasesUpdatedListener of every connected client; returns it. Consuming removes it.
 *   BillingClient.getStubLaunchedProductIds(): product ids passed to launchBillingFlow so far.
 *   BillingClient.resetStub(): forgets delivered purchases and launches. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored, and build never checks that this was called, whereas the real
         * builder throws when pending purchases are not enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<BillingClient> CONNECTED = new CopyOnWriteArrayList<>();
    private static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    private static final List<String> LAUNCHED = new CopyOnWriteArrayList<>();
    private static int purchaseCount;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        if (!CONNECTED.contains(this)) CONNECTED.add(this);
        MAIN.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        CONNECTED.remove(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        if (!ready) {
            MAIN.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        BillingResult res;
        try {
            Map<String, ProductDetails> catalog = catalog();
            for (QueryProductDetailsParams.Product p : params.getProductList()) {
                ProductDetails pd = catalog.get(p.getProductId());
                if (pd != null && pd.getProductType().equals(p.getProductType())) found.add(pd);
            }
            res = result(BillingResponseCode.OK, "");
        } catch (Exception e) {
            res = result(BillingResponseCode.DEVELOPER_ERROR, "Billing stand-in: " + e);
        }
        BillingResult answer = res;
        MAIN.post(() -> responseListener.onProductDetailsResponse(answer, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            MAIN.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : OWNED) {
            // A purchase is matched by looking up its first product in the data file again, so a
            // purchase whose product has since left the file is no longer returned, unlike the
            // real store.
            if (params.getProductType().equals(typeOf(p.getProducts().get(0)))) found.add(p);
        }
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Returns OK (the flow "opened"); the user then cancels: onPurchasesUpdated(USER_CANCELED, null). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            LAUNCHED.add(p.getProductDetails().getProductId());
        }
        MAIN.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        BillingResult res;
        Purchase owned = ownedByToken(params.getPurchaseToken());
        if (!ready) {
            res = disconnected();
        } else if (owned == null) {
            res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        } else {
            try {
                JSONObject json = new JSONObject(owned.getOriginalJson()).put("acknowledged", true);
                OWNED.set(OWNED.indexOf(owned), new Purchase(json.toString(), ""));
                res = result(BillingResponseCode.OK, "");
            } catch (JSONException e) {
                res = result(BillingResponseCode.ERROR, e.toString());
            }
        }
        BillingResult answer = res;
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        Purchase owned = ownedByToken(token);
        BillingResult res = !ready ? disconnected()
                : owned == null ? result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : result(BillingResponseCode.OK, "");
        if (ready && owned != null) OWNED.remove(owned);
        MAIN.post(() -> responseListener.onConsumeResponse(res, token));
    }

    /** Stand-in only (tests): see the comment at the top of this file. */
    public static Purchase deliverStubPurchase(String productId) {
        String type = typeOf(productId);
        if (type == null) throw new IllegalArgumentException("No product " + productId + " in " + dataFile());
        int n;
        synchronized (BillingClient.class) { n = ++purchaseCount; }
        String pkg = CONNECTED.isEmpty() ? "" : CONNECTED.get(0).context.getPackageName();
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + String.format("%05d", n))
                    .put("packageName", pkg)
                    .put("productIds", new JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "stub-token-" + productId + "-" + n)
                    .put("quantity", 1)
                    .put("autoRenewing", ProductType.SUBS.equals(type))
                    .put("acknowledged", false);
            // Purchases are built with an empty signature, whereas Play signs each purchase's
            // JSON.
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OWNED.add(purchase);
        BillingResult ok = result(BillingResponseCode.OK, "");
        for (BillingClient client : CONNECTED) {
            MAIN.post(() -> client.listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
        }
        return purchase;
    }

    /** Stand-in only (tests): product ids passed to launchBillingFlow so far. */
    public static List<String> getStubLaunchedProductIds() {
        return new ArrayList<>(LAUNCHED);
    }

    /** Stand-in only (tests): forgets delivered purchases and recorded launches. */
    public static void resetStub() {
        OWNED.clear();
        LAUNCHED.clear();
    }

    private static Purchase ownedByToken(String token) {
        for (Purchase p : OWNED) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    private static String typeOf(String productId) {
        try {
            ProductDetails pd = catalog().get(productId);
            return pd == null ? null : pd.getProductType();
        } catch (Exception e) {
            return null;
        }
    }

    private static File dataFile() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "billing-products.json");
    }

    /** The data file is read on each query, so a test may change it between queries. */
    private static Map<String, ProductDetails> catalog() throws Exception {
        String text = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
        JSONArray products = new JSONObject(text).getJSONArray("products");
        Map<String, ProductDetails> map = new LinkedHashMap<>();
        for (int i = 0; i < products.length(); i++) {
            ProductDetails pd = new ProductDetails(products.getJSONObject(i));
            map.put(pd.getProductId(), pd);
        }
        return map;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
