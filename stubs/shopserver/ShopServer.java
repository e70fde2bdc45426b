// Stand-in for the app's shop server (the JSON API under ApiUrls.BASE_URL), which cannot be had:
// a small in-memory shop on 127.0.0.1 (JDK com.sun.net.httpserver + Gson), seeded from the class
// path resource /shopserver/seed.json. Every reply is {"code","msg","sessionid","data"}.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    /** A reply with a non-zero code: 200 not logged in, 400 not a member, 500 no real name, 1 error. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** One call: its parameters (query + form or multipart fields), uploaded files and session. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        Store.Session s;
        Store.Account acc;
        String msg = "ok";

        String str(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Store.Account login() throws ApiError {
            if (acc == null) throw new ApiError(200, "请先登录");
            return acc;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final String base;
    private final AfterSalesApi afterSales;

    private ShopServer(int port) throws IOException {
        store = Store.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        new AccountApi(this);
        new CatalogApi(this);
        new ShopApi(this);
        afterSales = new AfterSalesApi(this);
        EarningsApi earnings = new EarningsApi(this);
        new InfoApi(this);
        new AgentApi(this, earnings);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh seeded state on a free port of 127.0.0.1. */
    public static ShopServer start() {
        try {
            return new ShopServer(0);
        } catch (IOException e) {
            throw new IllegalStateException("shop server failed to start", e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: the code the server last "sent" to this phone by Index/tellmsg, or null. */
    public String lastSmsCode(String tel) {
        synchronized (store) {
            String[] sms = store.sms.get(tel);
            return sms == null ? null : sms[0];
        }
    }

    /** Test hook standing in for the billing service's notice: the order becomes paid. */
    public void markOrderPaid(String orderId) {
        synchronized (store) {
            store.markOrderPaid(orderId);
        }
    }

    /** Test hook standing in for the billing service's notice: the account becomes a member. */
    public void markVipPaid(String tel) {
        synchronized (store) {
            store.markVipPaid(tel);
        }
    }

    /** Test hook standing in for the warehouse: a paid order is handed to the carrier. */
    public void markOrderShipped(String orderId) {
        synchronized (store) {
            store.markOrderShipped(orderId);
        }
    }

    /** Test hook standing in for the billing service's notice: an after-sales difference and postage are paid. */
    public void markAfterSalePaid(int id) {
        synchronized (store) {
            afterSales.markPaid(id);
        }
    }

    /** Test hook standing in for the warehouse: goods sent back under an after-sales record have arrived. */
    public void markAfterSaleReceived(int id) {
        synchronized (store) {
            afterSales.markReceived(id);
        }
    }

    /** Test hook standing in for the platform's review: an agent application under review is approved. */
    public void approveAgent(String tel) {
        synchronized (store) {
            Store.Account a = store.accounts.get(tel);
            if (a == null || a.agent != 0) throw new IllegalArgumentException("no agent application of " + tel);
            a.agent = 1;
        }
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** The handler registered for a path, so a later group can extend it. */
    Handler route(String path) {
        return routes.get(path);
    }

    /** Absolute URL of a path stored relative to the server (seed images, uploads). */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            if (path.startsWith("img/")) {
                send(ex, "image/png", png(path));
                return;
            }
            if (path.startsWith("upload/")) {
                byte[] img;
                synchronized (store) {
                    img = store.uploads.get(path);
                }
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, "application/octet-stream", img);
                }
                return;
            }
            Req r = parse(ex);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (store) {
                r.s = store.session(r.str("sessionid"));
                r.acc = r.s.tel == null ? null : store.accounts.get(r.s.tel);
                Handler h = routes.get(path);
                int code = 0;
                Object data = null;
                String msg;
                try {
                    if (h == null) throw new ApiError(1, "接口不存在：" + path);
                    data = h.handle(r);
                    msg = r.msg;
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                }
                reply.put("code", code);
                reply.put("msg", msg);
                reply.put("sessionid", r.s.id);
                reply.put("data", data == null ? new LinkedHashMap<>() : data);
            }
            send(ex, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) multipart(buf.toByteArray(), m.group(1), r);
        } else if (buf.size() > 0) {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void form(String query, Req r) throws IOException {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename become files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = NAME.matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILENAME.matcher(head);
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A 64x64 PNG whose two colours are derived from the path, so distinct images differ. */
    static byte[] png(String key) {
        int w = 64, h = 64, c = key.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                boolean band = ((x + y) / 16) % 2 == 0;
                raw[i++] = (byte) (band ? c >> 16 : 0xF0);
                raw[i++] = (byte) (band ? c >> 8 : 0xF0);
                raw[i++] = (byte) (band ? c : 0xF0);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        while (!z.finished()) idat.write(b, 0, z.deflate(b));
        z.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int4(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, (int) crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Runs a server for manual use; an optional argument fixes the port. */
    public static void main(String[] args) throws Exception {
        ShopServer s = args.length > 0 ? new ShopServer(Integer.parseInt(args[0])) : start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
