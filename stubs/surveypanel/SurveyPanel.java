// Stands in for the survey-panel servers: the API host (https://api.survey-panel.example/json/*.html) and the scan-upload host that getpnltoken names.
package surveypanel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * An HTTPS server on this machine with the accounts of stubs/surveypanel/accounts.txt (or the file named by
 * -Dsurveypanel.accounts): login keys, monitor hashes, one-time tokens, panel tokens and uploads per account.
 * The app's URLs stay: the JVM's https proxy (https.proxyHost/https.proxyPort) is a CONNECT tunnel to it, and
 * its CA is trusted through javax.net.ssl.trustStore. -Dsurveypanel.maintenance=true starts it in maintenance.
 */
public final class SurveyPanel {

    public static final String API = "api.survey-panel.example";
    public static final String SCAN = "scan.survey-panel.example";
    private static final String CODE_LINE = "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\d{6,14}\r\n";
    private static SurveyPanel running;

    /** A panel member: the data file's line and what the server received from the app. */
    public static final class Account {
        public final String id;
        final String password;
        final String hcd;
        final JSONArray surveys = new JSONArray();
        /** The last push token (pt), advertising id (di), app version (vr) and device hash (ma) received. */
        public volatile String pt, di, vr, ma;
        /** The texts uploaded (barcodeInfo, or the SLI scancode) per survey id. */
        public final Map<String, List<String>> uploads = new ConcurrentHashMap<>();
        final Set<String> received = ConcurrentHashMap.newKeySet();

        Account(String id, String password) throws Exception {
            this.id = id;
            this.password = password;
            hcd = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8))));
        }

        boolean hasSurvey(String eid) {
            for (int i = 0; i < surveys.length(); i++) {
                if (surveys.optJSONObject(i).optString("eid").equals(eid)) {
                    return true;
                }
            }
            return false;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Login keys and MyCue one-time tokens, each to its account. */
    public final Map<String, Account> keys = new ConcurrentHashMap<>(), otks = new ConcurrentHashMap<>();
    /** Panel tokens (ptk), each to its account and survey; an upload uses one up. */
    private final Map<String, Map.Entry<Account, String>> ptks = new ConcurrentHashMap<>();
    /** While on, every request is answered with the maintenance page. */
    public volatile boolean maintenance = Boolean.getBoolean("surveypanel.maintenance");
    private final ServerSocket tunnel;

    /** Starts the server once per class loader and points the JVM's https proxy at it (again, as each Robolectric sandbox has its own). */
    public static synchronized SurveyPanel start() {
        try {
            if (running == null) {
                running = new SurveyPanel();
            }
            System.setProperty("https.proxyHost", running.tunnel.getInetAddress().getHostAddress());
            System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
            return running;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A panel token for a survey of the account, as getpnltoken and the survey's scan page (in its link to the app) give it. */
    public String panelToken(Account account, String eid) {
        String ptk = UUID.randomUUID().toString();
        ptks.put(ptk, Map.entry(account, eid));
        return ptk;
    }

    /** Ends every login key, as the service's session timeout does. */
    public void endSessions() {
        keys.clear();
    }

    private SurveyPanel() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("surveypanel.accounts", "stubs/surveypanel/accounts.txt")))) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 2) {
                continue;
            }
            Account a = new Account(f[0], f[1]);
            for (String s : f.length > 2 ? f[2].split("\\|") : new String[0]) {
                String[] e = s.split(":", 3);
                a.surveys.put(new JSONObject().put("eid", e[0]).put("div", e[1]).put("enm", e[2]));
            }
            accounts.put(a.id, a);
        }
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
        // the first provider's TLS (Conscrypt under Robolectric; SunJSSE fails there on Conscrypt's EC parameters)
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(new KeyManager[] {new HandshakeCertificates.Builder().heldCertificate(certificate()).build().keyManager()}, null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r::run)));
        server.start();
        tunnel = new ServerSocket(0, 50, lo);
        daemon(() -> {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client, server.getAddress())).start();
            }
        }).start();
    }

    /**
     * The certificate for both hosts, signed by a CA made at the first start in this JVM, whose trust store the
     * JVM then names; later class loaders (Robolectric sandboxes) reuse it, as TLS reads the trust store once.
     */
    private static HeldCertificate certificate() throws Exception {
        String pem = System.getProperty("surveypanel.certificate");
        if (pem != null) {
            return HeldCertificate.decode(pem);
        }
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("survey-panel stand-in CA").build();
        HeldCertificate cert = new HeldCertificate.Builder().signedBy(ca).addSubjectAlternativeName(API).addSubjectAlternativeName(SCAN).build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("survey-panel", ca.certificate());
        File file = File.createTempFile("survey-panel", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("surveypanel.certificate", cert.certificatePem() + cert.privateKeyPkcs8Pem());
        return cert;
    }

    /** One CONNECT request of the proxy tunnel: only the two hosts are served, both by this server. */
    private static void connect(Socket client, InetSocketAddress server) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0; ) {
            head.append((char) c);
        }
        String target = head.toString().split(" ")[1];
        if (!target.equals(API + ":443") && !target.equals(SCAN + ":443")) {
            client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.close();
            return;
        }
        Socket back = new Socket(server.getAddress(), server.getPort());
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        daemon(() -> pipe(back.getInputStream(), client.getOutputStream(), client)).start();
        pipe(in, back.getOutputStream(), back);
    }

    private static void pipe(InputStream in, OutputStream out, Socket end) throws IOException {
        try {
            in.transferTo(out);
        } finally {
            end.close();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            JSONObject json = null;
            if (!maintenance && API.equals(host) && path.startsWith("/json/")) {
                json = api(path.substring(6), form);
            } else if (!maintenance && SCAN.equals(host) && path.endsWith("/ScanCheck!barcodeUpload.do")) {
                json = upload(form.get("tk"), form.getOrDefault("barcodeInfo", ""));
            } else if (!maintenance && SCAN.equals(host) && path.endsWith("/igssScanFull.do")) {
                json = sli(form.get("scanOneTimeToken"), form.getOrDefault("scancode", ""));
            }
            String body = json != null ? json.toString() : maintenance
                    ? "<html><head><meta http-equiv=\"refresh\" content=\"0;URL=https://" + API + "/maintenance.html\"></head>"
                      + "<body><a href=\"https://" + API + "/maintenance.html\">メンテナンス中です</a></body></html>"
                    : "<html><body>404 Not Found</body></html>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (json != null ? "application/json" : "text/html") + "; charset=UTF-8");
            exchange.sendResponseHeaders(json != null ? 200 : maintenance ? 503 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    /** The API host's /json/ calls; null for an unknown one. */
    private JSONObject api(String call, Map<String, String> form) throws Exception {
        if (call.equals("applogin.html")) {
            Account a = accounts.get(form.getOrDefault("ui", ""));
            if (form.getOrDefault("ui", "").isEmpty() || form.getOrDefault("pw", "").isEmpty()) {
                return error("101");
            } else if (a == null || !a.password.equals(form.get("pw"))) {
                return error("102");
            }
            a.pt = form.get("pt");
            a.vr = form.get("vr");
            a.ma = form.get("ma");
            String lk = UUID.randomUUID().toString();
            keys.put(lk, a);
            return success().put("lk", lk);
        }
        Account a = keys.get(form.getOrDefault("lk", ""));
        if (a == null) {
            return error("231");
        }
        switch (call) {
            case "sendscanid.html":
                a.di = form.get("di");
                return success().put("ecd", "0").put("hcd", a.hcd);
            case "getonetimetoken.html":
                String otk = UUID.randomUUID().toString();
                otks.put(otk, a);
                return success().put("ecd", "0").put("otk", otk);
            case "getpanelenquete.html":
                return success().put("ecd", "0").put("ear", a.surveys.length() > 0 ? a.surveys : JSONObject.NULL);
            case "getpnltoken.html":
                String eid = form.get("eid");
                if (!a.hasSurvey(eid)) {
                    return error("301");
                }
                return success().put("pur", "https://" + SCAN + "/sci/welcome.do?eid=" + eid).put("ptk", panelToken(a, eid));
            case "applogout.html":
                a.pt = form.get("pt");
                keys.remove(form.get("lk"));
                return success();
            default:
                return null;
        }
    }

    /** A history upload: "<Memory>", a header line, one line per code, "<End>"; codes received before are left out (sts 4). */
    private JSONObject upload(String tk, String info) throws Exception {
        Map.Entry<Account, String> panel = tk == null ? null : ptks.remove(tk);
        if (panel == null) {
            return new JSONObject().put("sts", "1").put("msg", "送信の有効期限が切れました。もう一度送信してください。");
        } else if (!info.matches("<Memory>\r\n[^\r\n]*,,0\r\n(" + CODE_LINE + ")+<End>\r\n")) {
            return new JSONObject().put("sts", "3").put("msg", "送信データの形式が正しくありません。");
        }
        String[] lines = info.split("\r\n");
        int known = 0;
        for (int i = 2; i < lines.length - 1; i++) {
            known += panel.getKey().received.add(panel.getValue() + " " + lines[i]) ? 0 : 1;
        }
        panel.getKey().uploads.computeIfAbsent(panel.getValue(), k -> new CopyOnWriteArrayList<>()).add(info);
        return known == 0 ? new JSONObject().put("sts", "0").put("msg", (lines.length - 3) + "件を受け付けました。")
                : new JSONObject().put("sts", "4").put("msg", known + "件は送信済みのため除きました。");
    }

    /** One scanned code for the beauty diary (SLI). */
    private JSONObject sli(String token, String scancode) throws Exception {
        Map.Entry<Account, String> panel = token == null ? null : ptks.remove(token);
        if (panel == null || !scancode.matches("\\d{6,14}")) {
            return new JSONObject().put("sts", "1").put("msg", "送信できませんでした。");
        }
        panel.getKey().uploads.computeIfAbsent(panel.getValue(), k -> new CopyOnWriteArrayList<>()).add(scancode);
        return new JSONObject().put("sts", "0");
    }

    private static JSONObject success() throws Exception {
        return new JSONObject().put("sts", "success");
    }

    private static JSONObject error(String ecd) throws Exception {
        return new JSONObject().put("sts", "error").put("ecd", ecd);
    }

    private interface Job {
        void run() throws Exception;
    }

    private static Thread daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a closed connection ends its thread
            }
        });
        t.setDaemon(true);
        return t;
    }
}
