// Stand-in for the app's web API (run/test tooling, see DESIGN.md "The web API stand-in"): a small
// HTTP server on 127.0.0.1:80 and HTTPS server on 127.0.0.1:443 that answers each path with the JSON
// reply set for it (any host), answers 404 where none is set, and records every request it got.
// The JVM reaches it through -Djdk.net.hosts.file=stubs/api/hosts and trusts its certificate through
// -Djavax.net.ssl.trustStore=stubs/api/api.jks -Djavax.net.ssl.trustStorePassword=changeit.
//
// stubs/api/api.jks was made from the project's root with (its SAN names every host in stubs/api/hosts):
//   keytool -genkeypair -keystore stubs/api/api.jks -storetype JKS -storepass changeit -keypass changeit -alias api -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=web API stand-in" -ext "SAN=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++)printf "%sdns:%s",(n++?",":""),$i}' stubs/api/hosts),ip:127.0.0.1"
package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    private static final String KEY_STORE = "stubs/api/api.jks";
    private static final char[] PASSWORD = "changeit".toCharArray();
    // Robolectric loads this class once per sandbox class loader, so "one server per JVM" is kept in
    // the system properties, which all loaders share, and the shared state holds JDK types only:
    // the replies (path -> JSON) and the records (each {method, host, path, params, fileNames, scheme}).
    private static final String STATE = "api.ApiServer.state";
    private static ApiServer instance;

    private final Map<String, String> replies;
    private final List<Object[]> records;

    /** One request as received. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        /** Query, url-encoded form and multipart text fields. */
        public final Map<String, String> params;
        /** File names of the multipart uploads. */
        public final List<String> fileNames;
        /** "http" or "https". */
        public final String scheme;

        Request(String method, String host, String path, Map<String, String> params, List<String> fileNames, String scheme) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.fileNames = Collections.unmodifiableList(fileNames);
            this.scheme = scheme;
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + path + " " + params + (fileNames.isEmpty() ? "" : " files=" + fileNames);
        }
    }

    private ApiServer(Map<String, String> replies, List<Object[]> records) {
        this.replies = replies;
        this.records = records;
    }

    /** Starts the servers on 127.0.0.1:80 and :443 once per JVM; later calls return the same server. */
    @SuppressWarnings("unchecked")
    public static ApiServer start() {
        synchronized (System.getProperties()) {
            if (instance != null) return instance;
            Object[] state = (Object[]) System.getProperties().get(STATE);
            if (state != null) {
                instance = new ApiServer((Map<String, String>) state[0], (List<Object[]>) state[1]);
            } else {
                ApiServer server = new ApiServer(new ConcurrentHashMap<String, String>(), new CopyOnWriteArrayList<Object[]>());
                server.startServers();
                System.getProperties().put(STATE, new Object[]{server.replies, server.records});
                instance = server;
            }
            return instance;
        }
    }

    private void startServers() {
        final ApiServer server = this;
        final Exception[] failure = new Exception[1];
        // The servers' dispatcher threads take the daemon state of the thread that starts them,
        // so they are started from a daemon thread and never keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    server.listen();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "ApiServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) throw new IllegalStateException("API stand-in could not start", failure[0]);
    }

    private void listen() throws Exception {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = this::handle;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(pool);

        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(pool);

        http.start();
        https.start();
    }

    /** Sets the reply (JSON text) for a path such as "/app_appUser/doAppUserLogin", on any host. */
    public void reply(String path, String json) {
        replies.put(path, json);
    }

    /** Sets the replies held in a JSON object {path: reply}; a reply is a JSON object or a string. */
    public void replies(File jsonFile) {
        try (Reader in = new InputStreamReader(new FileInputStream(jsonFile), StandardCharsets.UTF_8)) {
            JsonObject all = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                JsonElement v = e.getValue();
                boolean text = v.isJsonPrimitive() && v.getAsJsonPrimitive().isString();
                reply(e.getKey(), text ? v.getAsString() : v.toString());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + jsonFile, e);
        }
    }

    /** Forgets all replies and records. */
    public void clear() {
        replies.clear();
        records.clear();
    }

    /** The requests received so far, oldest first. */
    @SuppressWarnings("unchecked")
    public List<Request> requests() {
        List<Request> all = new ArrayList<>();
        for (Object[] r : records) {
            all.add(new Request((String) r[0], (String) r[1], (String) r[2], (Map<String, String>) r[3], (List<String>) r[4], (String) r[5]));
        }
        return all;
    }

    /** The latest request to a path, or null if none. */
    public Request last(String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) return all.get(i);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            Map<String, String> params = new LinkedHashMap<>();
            List<String> fileNames = new ArrayList<>();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(type, body, params, fileNames);
            }
            records.add(new Object[]{exchange.getRequestMethod(), host, path, params, fileNames,
                    exchange instanceof HttpsExchange ? "https" : "http"});

            String reply = replies.get(path);
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "no reply set for " + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static void parseMultipart(String type, byte[] body, Map<String, String> params, List<String> fileNames) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        String boundary = "--" + (b.group(2) != null ? b.group(2) : b.group(1));
        // ISO-8859-1 maps bytes to chars one to one, so the parts can be cut as text.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(Pattern.quote(boundary));
        for (String part : parts) {
            if (part.startsWith("--")) break; // the closing delimiter
            int start = part.startsWith("\r\n") ? 2 : 0;
            int headersEnd = part.indexOf("\r\n\r\n", start);
            if (headersEnd < 0) continue;
            String headers = utf8(part.substring(start, headersEnd));
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) disposition = line;
            }
            if (disposition == null) continue;
            Matcher file = FILE_NAME.matcher(disposition);
            Matcher name = NAME.matcher(disposition);
            if (file.find()) {
                fileNames.add(file.group(1));
            } else if (name.find()) {
                params.put(name.group(1), utf8(content));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
