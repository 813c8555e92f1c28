/* Part of the stand-in for Cloud Functions for Firebase, with no counterpart in the SDK: the
 * callables the app calls, run in-process. Each answers a map with "status" (200 = OK).
 *   getContentFunction {path, getUrl}: 200 + "signedUrl" (when getUrl) = the StubFileServer URL
 *       of Storage file <path>, or 404 + "error" when <stubs.data>/storage/<path> is missing.
 *   validateSubscription {uid}: the database node billing/subscriptions/<key> {autoRenewing,
 *       subscriptionId, expiryTime, dateLastCoins, optional status}; its fields plus "status" =
 *       the stored status, else 200 while expiryTime is in the future, else 103 (expired).
 *   validateOneTimeProduct {uid}, validateAdBlock {uid}: node billing/oneTimeProducts/<key> or
 *       billing/adBlocks/<key>; 200 (or its stored "status") when present, 404 when absent.
 *   The server's part of a purchase the app has acknowledged (Play's check of the token is not
 *   played: the Play Billing stand-in only hands out purchases a test delivers):
 *   createSubscription {uid, purchaseToken, productId, orderId, packageName}: writes
 *       billing/subscriptions/<uid> {subscriptionId = productId, autoRenewing true, expiryTime =
 *       now plus the product's billingPeriod in billing-products.json, dateLastCoins = now,
 *       purchaseToken, orderId} and sets userData/<uid>/userData/subscription to true; 200, or 404
 *       for a product that is not a subscription there.
 *   validateOneTimeProduct {uid, purchaseToken, productId "ad_block", orderId, packageName}: writes
 *       billing/adBlocks/<uid> {productId, purchaseToken, orderId, purchaseTime} and sets
 *       userData/<uid>/userData/adBlock to true; 200.
 *   Without uid or purchaseToken these two answer 400.
 * <key> = the first of uid, purchaseToken, orderId, with each of . # $ [ ] / turned into "_";
 * with none of them the answer is 400. Nothing is paid unless the database says so. */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubSupport;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.StubFileServer;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class StubCallables {
    private StubCallables() {}

    static Object call(String name, Object data) throws FirebaseFunctionsException {
        Map<?, ?> in = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        switch (name) {
            case "getContentFunction":
                return getContent(in);
            case "validateSubscription":
                return validateSubscription(in);
            case "validateOneTimeProduct":
                return "ad_block".equals(in.get("productId")) ? grantAdBlock(in) : validate("billing/oneTimeProducts", in);
            case "validateAdBlock":
                return validate("billing/adBlocks", in);
            case "createSubscription":
                return createSubscription(in);
            default:
                throw new FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND, null);
        }
    }

    private static Map<String, Object> getContent(Map<?, ?> in) {
        Object path = in.get("path");
        if (!(path instanceof String) || ((String) path).isEmpty()) return answer(400, "path is required");
        if (StubFileServer.storageFile((String) path) == null) return answer(404, "File not found: " + path);
        Map<String, Object> out = answer(200, null);
        if (Boolean.TRUE.equals(in.get("getUrl"))) out.put("signedUrl", StubFileServer.urlFor((String) path));
        return out;
    }

    private static Map<String, Object> validateSubscription(Map<?, ?> in) throws FirebaseFunctionsException {
        String key = keyOf(in);
        if (key == null) return answer(400, "uid is required");
        Object record = read("billing/subscriptions/" + key).getValue();
        if (!(record instanceof Map)) return answer(404, "No subscription found");
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) record).entrySet()) out.put((String) e.getKey(), e.getValue());
        if (!(out.get("status") instanceof Number)) {
            Object expiry = out.get("expiryTime");
            boolean live = expiry instanceof Number && ((Number) expiry).longValue() > System.currentTimeMillis();
            out.put("status", live ? 200 : 103);
        }
        return out;
    }

    private static Map<String, Object> validate(String root, Map<?, ?> in) throws FirebaseFunctionsException {
        String key = keyOf(in);
        if (key == null) return answer(400, "uid is required");
        Object record = read(root + "/" + key).getValue();
        if (record == null || Boolean.FALSE.equals(record)) return answer(404, "Not found");
        Map<String, Object> out = answer(200, null);
        if (record instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) record).entrySet()) out.put((String) e.getKey(), e.getValue());
        }
        return out;
    }

    private static Map<String, Object> createSubscription(Map<?, ?> in) throws FirebaseFunctionsException {
        String uid = purchaser(in);
        if (uid == null) return answer(400, "uid and purchaseToken are required");
        String period = billingPeriod(in.get("productId"));
        if (period == null) return answer(404, "No such subscription: " + in.get("productId"));
        long now = System.currentTimeMillis();
        Map<String, Object> record = new HashMap<>();
        record.put("subscriptionId", in.get("productId"));
        record.put("autoRenewing", true);
        record.put("expiryTime", Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).plus(Period.parse(period)).toInstant().toEpochMilli());
        record.put("dateLastCoins", now);
        record.put("purchaseToken", in.get("purchaseToken"));
        record.put("orderId", in.get("orderId"));
        write("billing/subscriptions/" + uid, record);
        write("userData/" + uid + "/userData/subscription", true);
        return answer(200, null);
    }

    private static Map<String, Object> grantAdBlock(Map<?, ?> in) throws FirebaseFunctionsException {
        String uid = purchaser(in);
        if (uid == null) return answer(400, "uid and purchaseToken are required");
        Map<String, Object> record = new HashMap<>();
        record.put("productId", in.get("productId"));
        record.put("purchaseToken", in.get("purchaseToken"));
        record.put("orderId", in.get("orderId"));
        record.put("purchaseTime", ServerValue.TIMESTAMP);
        write("billing/adBlocks/" + uid, record);
        write("userData/" + uid + "/userData/adBlock", true);
        return answer(200, null);
    }

    /** The request's uid as a key, when it names both the user and the purchase token. */
    private static String purchaser(Map<?, ?> in) {
        Object uid = in.get("uid");
        Object token = in.get("purchaseToken");
        if (!(uid instanceof String) || ((String) uid).isEmpty() || !(token instanceof String) || ((String) token).isEmpty()) return null;
        return ((String) uid).replaceAll("[.#$\\[\\]/]", "_");
    }

    /** The billingPeriod of a subscription product in billing-products.json, else null. */
    private static String billingPeriod(Object productId) {
        JSONObject data = StubSupport.readJsonObject("billing-products.json");
        JSONArray products = data != null ? data.optJSONArray("products") : null;
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject p = products.optJSONObject(i);
            if (p != null && "subs".equals(p.optString("type")) && p.optString("productId").equals(productId)) {
                return p.optString("billingPeriod", null);
            }
        }
        return null;
    }

    private static void write(String path, Object value) throws FirebaseFunctionsException {
        Task<Void> task = FirebaseDatabase.getInstance().getReference(path).setValue(value);
        if (!task.isSuccessful()) {
            throw new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, task.getException());
        }
    }

    private static DataSnapshot read(String path) throws FirebaseFunctionsException {
        Task<DataSnapshot> task = FirebaseDatabase.getInstance().getReference(path).get();
        if (!task.isSuccessful()) {
            throw new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, task.getException());
        }
        return task.getResult();
    }

    private static String keyOf(Map<?, ?> in) {
        for (String name : new String[] {"uid", "purchaseToken", "orderId"}) {
            Object value = in.get(name);
            if (value instanceof String && !((String) value).isEmpty()) return ((String) value).replaceAll("[.#$\\[\\]/]", "_");
        }
        return null;
    }

    private static Map<String, Object> answer(int status, String error) {
        Map<String, Object> out = new HashMap<>();
        out.put("status", status);
        if (error != null) out.put("error", error);
        return out;
    }
}
