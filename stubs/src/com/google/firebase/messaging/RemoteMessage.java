/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message's data and notification.
 * Tests and the start command make one with
 *   new RemoteMessage.Builder(to).setMessageId(id).addData(k, v)
 *       .setNotification(title, body, imageUrl)   // stand-in only; any argument may be null
 *       .build(). */
package com.google.firebase.messaging;

import android.net.Uri;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String to;
    private final String messageId;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(Builder b) {
        this.to = b.to;
        this.messageId = b.messageId;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(b.data));
        this.notification = b.notification;
    }

    public String getMessageId() { return messageId; }

    public Map<String, String> getData() { return data; }

    /** Null for a data-only message. */
    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;

        private Notification(String title, String body, String imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }

        public Uri getImageUrl() { return imageUrl == null ? null : Uri.parse(imageUrl); }
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new LinkedHashMap<>();
        private Notification notification;

        public Builder(String to) { this.to = to; }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /** Stand-in only: the notification part (the real Builder cannot set one). */
        public Builder setNotification(String title, String body, String imageUrl) {
            this.notification = new Notification(title, body, imageUrl);
            return this;
        }

        public RemoteMessage build() { return new RemoteMessage(this); }
    }
}
