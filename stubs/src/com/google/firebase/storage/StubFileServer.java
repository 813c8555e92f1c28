/* Part of the Firebase Storage and Functions stand-ins, with no counterpart in the SDKs: a small
 * HTTPS file server on 127.0.0.1 (an ephemeral port, started by the first download URL) serving
 * <stubs.data>/storage/ by path, with URL-encoded path segments; anything else is a 404.
 * Its key is read from the keystore named by system property "stubs.tls.keystore" (default
 * target/stub-tls.jks, password "changeit", made by keytool at build time); clients trust it
 * through javax.net.ssl.trustStore. Its threads are daemons, so it never keeps the JVM alive. */
package com.google.firebase.storage;

import com.google.firebase.StubSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubFileServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static String baseUrl;

    private StubFileServer() {}

    /** "https://127.0.0.1:<port>", starting the server on first use. */
    public static synchronized String baseUrl() {
        if (baseUrl == null) {
            try {
                baseUrl = start();
            } catch (Exception e) {
                throw new IllegalStateException("Stub file server could not start: " + e, e);
            }
        }
        return baseUrl;
    }

    /** The HTTPS URL of a Storage path ("a/b c.pdf" or "/a/b c.pdf"). */
    public static String urlFor(String storagePath) {
        StringBuilder url = new StringBuilder(baseUrl());
        for (String segment : storagePath.split("/")) {
            if (segment.isEmpty()) continue;
            url.append('/').append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return url.toString();
    }

    /** The data file of a Storage path, or null when there is none. */
    public static File storageFile(String storagePath) {
        try {
            File root = StubSupport.dataFile("storage").getCanonicalFile();
            File file = new File(root, storagePath.startsWith("/") ? storagePath.substring(1) : storagePath).getCanonicalFile();
            boolean inside = file.getPath().startsWith(root.getPath() + File.separator);
            return inside && file.isFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("stubs.tls.keystore", "target/stub-tls.jks")), PASSWORD);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-file-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubFileServer::handle);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            File file = storageFile(exchange.getRequestURI().getPath());
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
            } else if (file == null) {
                byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(404, method.equals("HEAD") ? -1 : body.length);
                if (method.equals("GET")) exchange.getResponseBody().write(body);
            } else {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                if (method.equals("HEAD")) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length() == 0 ? -1 : file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
        }
    }
}
