/* Part of the stand-in for Cloud Functions for Firebase, with no counterpart in the SDK: the
 * callables the app calls, run in-process. Each answers a map with "status" (200 = OK).
 *   getContentFunction {path, getUrl}: 200 + "signedUrl" (when getUrl) = the StubFileServer URL
 *       of Storage file <path>, or 404 + "error" when <stubs.data>/storage/<path> is missing.
 *   validateSubscription {uid}: the database node billing/subscriptions/<key> {autoRenewing,
 *       subscriptionId, expiryTime, dateLastCoins, optional status}; its fields plus "status" =
 *       the stored status, else 200 while expiryTime is in the future, else 103 (expired).
 *   validateOneTimeProduct {uid}, validateAdBlock {uid}: node billing/oneTimeProducts/<key> or
 *       billing/adBlocks/<key>; 200 (or its stored "status") when present, 404 when absent.
 *   createSubscription {uid, ...}: stores the request at billing/createdSubscriptions/<key> with
 *       createdAt; 200. This does not make anyone subscribed.
 * <key> = the first of uid, purchaseToken, orderId, with each of . # $ [ ] / turned into "_";
 * with none of them the answer is 400. Nothing is paid unless the database says so. */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.StubFileServer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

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
                return validate("billing/oneTimeProducts", in);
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
        String key = keyOf(in);
        if (key == null) return answer(400, "uid is required");
        Map<String, Object> request = new HashMap<>();
        for (Map.Entry<?, ?> e : in.entrySet()) request.put(String.valueOf(e.getKey()), e.getValue());
        request.put("createdAt", ServerValue.TIMESTAMP);
        Task<Void> write = FirebaseDatabase.getInstance().getReference("billing/createdSubscriptions").child(key).setValue(request);
        if (!write.isSuccessful()) {
            throw new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, write.getException());
        }
        return answer(200, null);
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
