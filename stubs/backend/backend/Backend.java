// Stand-in for the app's backend server (the real one cannot be had): a small HTTP server on this
// machine answering the paths of com.prirerex.guoxue.api.ApiService from an in-memory Store.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** One endpoint: does its work on the store and returns the answer's {@code data}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** Thrown by handlers to refuse a request; the message becomes the answer's {@code msg}. */
    public static final class Refused extends RuntimeException {
        public final int flag;

        public Refused(String msg) {
            this(400, msg);
        }

        public Refused(int flag, String msg) {
            super(msg);
            this.flag = flag;
        }
    }

    /** One request: its form fields (and URL query parameters), raw body and the answer's msg. */
    public static final class Call {
        public final String path;
        public final Map<String, String> fields;
        public final String contentType;
        public final byte[] body;
        public String msg = "请求成功";

        Call(String path, Map<String, String> fields, String contentType, byte[] body) {
            this.path = path;
            this.fields = fields;
            this.contentType = contentType;
            this.body = body;
        }

        /** The field's value, or null when absent. */
        public String field(String name) {
            return fields.get(name);
        }

        /** The field's value; refuses with {@code refusal} when absent or blank. */
        public String need(String name, String refusal) {
            String v = fields.get(name);
            if (v == null || v.trim().isEmpty()) throw new Refused(refusal);
            return v;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private Backend(HttpServer server, String seedPath) {
        this.server = server;
        this.store = Store.load(seedPath, baseUrl());
        UserApi.register(routes, store);
        FriendApi.register(routes, store);
        GroupApi.register(routes, store);
        RegionApi.register(routes, store);
        MineApi.register(routes, store);
        UploadApi.register(routes, store);
        ChatApi.register(routes, store);
        WalletApi.register(routes, store);
        AddressApi.register(routes, store);
        OrderApi.register(routes, store);
        CollectApi.register(routes, store);
        MyMerchantApi.register(routes, store);
        CollegeApi.register(routes, store);
        MerchantApi.register(routes, store);
        MallApi.register(routes, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1 ({@code port} 0 = a free port), store seeded from seed.json. */
    public static Backend start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            Backend backend = new Backend(server, System.getProperty("backend.seed", "stubs/backend/seed.json"));
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** The last SMS code made for {@code phone} by userNote (null if none). */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[backend] listening on " + backend.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            serveFile(ex);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getPath();
            path = path.substring(path.lastIndexOf('/') + 1);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> fields = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), fields);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            String sign = ex.getRequestHeaders().getFirst("sign");
            Handler handler = routes.get(path);
            if (!"POST".equals(ex.getRequestMethod())) throw new Refused(405, "请求方式错误");
            if (sign == null || sign.trim().isEmpty()) throw new Refused(403, "签名错误");
            if (handler == null) throw new Refused(404, "接口不存在");
            Call call = new Call(path, fields, contentType, body);
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            answer.put("flag", 200);
            answer.put("msg", call.msg);
            answer.put("data", data);
        } catch (Refused r) {
            answer.put("flag", r.flag);
            answer.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("flag", 500);
            answer.put("msg", "服务器错误");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A GET of a file the store holds (Store.files), by its url, or of a seed image (seed/...). */
    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (store) {
            file = store.files.get(baseUrl() + path);
        }
        if (file == null && path.startsWith("seed/")) file = Images.solid(path);
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (file != null) os.write(file);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
