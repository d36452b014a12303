package com.alibaba.wireless.microsupply;

import com.alibaba.wireless.net.https.Https;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The upload server on this machine, for a test: HTTPS on a free loopback port (the test keystore
 * upload-server.p12, which the app's connections are told to trust). Each multipart file is kept
 * in dir and answered as the image upload answers: {"success":true,"imageUrl":"<server>/files/<name>"}.
 * The app reaches it through its setting upload.server; the IM's chunk upload (path /ul, when a test points
 * wxlib.http.server here) is answered as the IM's file server answers: {"biztype":"WX_S","data":{"type":1,"url":...}}.
 */
public final class UploadServer implements Closeable {
    private static final Pattern FILE_PART = Pattern.compile("filename=\"([^\"]*)\"\r\n[^\r]*\r\n\r\n");

    /** The names of the files uploaded so far, in order. */
    public final List<String> uploads = new CopyOnWriteArrayList<String>();
    private final HttpsServer server;

    private UploadServer(final File dir) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = UploadServer.class.getResourceAsStream("/upload-server.p12");
        keys.load(in, "changeit".toCharArray());
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final String base = "https://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // ISO-8859-1 keeps one char a byte, so offsets in the text are offsets in the body
                String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
                Matcher part = FILE_PART.matcher(text);
                String answer = "{\"success\":false,\"errorDesc\":\"no file\"}";
                if (part.find()) {
                    int end = text.indexOf("\r\n--", part.end());
                    String name = System.nanoTime() + "-" + new File(part.group(1)).getName();
                    Files.write(new File(dir, name).toPath(),
                            text.substring(part.end(), end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1));
                    uploads.add(part.group(1));
                    answer = "{\"success\":true,\"imageUrl\":\"" + base + "/files/" + name + "\"}";
                    if (exchange.getRequestURI().getPath().startsWith("/ul")) {
                        // the IM's file server (HttpChannel's chunk upload, at the setting wxlib.http.server)
                        answer = "{\"biztype\":\"WX_S\",\"data\":{\"type\":1,\"url\":\"" + base + "/files/" + name + "\"}}";
                    }
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty(Https.SERVER_PROPERTY, base);
    }

    public static UploadServer start(File dir) throws Exception {
        return new UploadServer(dir);
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(Https.SERVER_PROPERTY);
    }
}
