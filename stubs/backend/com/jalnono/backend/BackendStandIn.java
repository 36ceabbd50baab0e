/*
 * Backend stand-in (NOT the real backend). A small HTTPS server for tests and local runs that answers
 * the REST calls the app makes under /api/v2/ on any of its hosts (they reach this machine through the
 * hosts file stubs/backend/hosts given with -Djdk.net.hosts.file). The data comes from seed.json beside
 * this file; the work (tokens, passwords, one-time codes, likes, notes ...) is done in BackendData.
 */
package com.jalnono.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start/stop API. Port: system property {@code jalnono.backend.port} (default 443). Key store:
 * {@code jalnono.backend.keystore} (PKCS12, made by tools/backend-cert.sh) with password
 * {@code jalnono.backend.keystore.password} (default "standin").
 */
public final class BackendStandIn {

    private static HttpsServer server;
    private static ExecutorService executor;
    private static BackendData data;

    private BackendStandIn() {
    }

    /** Starts the server once; later calls return at once. Returns the port. */
    public static synchronized int start() {
        if (server != null) return server.getAddress().getPort();
        try {
            if (data == null) data = BackendData.load();
            int port = Integer.parseInt(System.getProperty("jalnono.backend.port", "443"));
            String ksPath = System.getProperty("jalnono.backend.keystore", "target/backend/keystore.p12");
            char[] pass = System.getProperty("jalnono.backend.keystore.password", "standin").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ksPath)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(System.getProperty("jalnono.backend.address", "127.0.0.1"), port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendStandIn::serve);
            executor = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            return port;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Forgets everything stored (tokens, likes, notes ...) and reads the seed again. */
    public static synchronized void reset() {
        data = BackendData.load();
    }

    /** The state behind the server, for tests (one-time codes sent, mails, stored likes ...). */
    public static synchronized BackendData data() {
        if (data == null) data = BackendData.load();
        return data;
    }

    /** The last one-time code sent to this e-mail address, or null. */
    public static String lastOtp(String email) {
        return data().lastOtp(email);
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        System.out.println("backend stand-in listening on https://127.0.0.1:" + port + "/api/v2/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request as the handlers see it. */
    static final class Req {
        String method;
        String host;
        /** path after /api/v2/, without a trailing slash; null when the path is not under /api/v2/ */
        String api;
        String rawPath;
        List<String> seg = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        com.google.gson.JsonElement json;
        byte[] body;
        String contentType = "";
        Headers headers;

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v;
        }

        /** A value from the query string, then the form body, then the JSON body. */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                com.google.gson.JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        String bearer() {
            String a = header("Authorization");
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }
    }

    /** One answer. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, Object jsonText) {
            return new Resp(status, "application/json; charset=utf-8", String.valueOf(jsonText).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(int status, String html) {
            return new Resp(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            resp = data().handle(r);
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.json(500, BackendData.error("500", "Stand-in failure: " + t));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", resp.type);
        for (Map.Entry<String, String> e : resp.headers.entrySet()) h.set(e.getKey(), e.getValue());
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || resp.status == 204 || resp.status == 304;
        ex.sendResponseHeaders(resp.status, noBody ? -1 : (resp.body.length == 0 ? -1 : resp.body.length));
        if (!noBody && resp.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.headers = ex.getRequestHeaders();
        String host = r.header("Host");
        r.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        r.rawPath = ex.getRequestURI().getRawPath();
        String p = ex.getRequestURI().getPath();
        if (p.startsWith("/api/v2/")) {
            String api = p.substring("/api/v2/".length());
            if (api.endsWith("/")) api = api.substring(0, api.length() - 1);
            r.api = api;
            r.seg = new ArrayList<>(Arrays.asList(api.split("/", -1)));
        }
        parsePairs(ex.getRequestURI().getRawQuery(), r.query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            r.body = bo.toByteArray();
        }
        r.contentType = r.header("Content-Type");
        // JSON bodies may arrive labelled as a form: sniff the first character.
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (!r.contentType.startsWith("multipart/") && (text.startsWith("{") || text.startsWith("["))) {
            try {
                r.json = com.google.gson.JsonParser.parseString(text);
            } catch (RuntimeException e) {
                r.json = null;
            }
        }
        if (r.json == null && !r.contentType.startsWith("multipart/")) parsePairs(text, r.form);
        return r;
    }

    static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
