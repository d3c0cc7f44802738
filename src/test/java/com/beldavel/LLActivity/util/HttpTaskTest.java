/*
 * Tests HttpTask end to end over real TLS. startServer makes a fresh RSA key pair with the JDK's
 * keytool and serves HTTPS on a free loopback port. It also points HttpsURLConnection's default
 * socket factory at a context that trusts that key; stopServer restores the factory and stops the
 * server. Each test builds an HttpRequest, runs it through run(), and compares the listener's
 * "code body" string with the echo the server sends back.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs HttpTask against an HTTPS server on this machine's loopback address, with a key made for
 * the run. The server answers "method|query|platform header|X-Game header|body", with 404 on
 * /missing.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    /**
     * This one value protects both the temporary keystore and the key inside it, so keytool,
     * KeyStore.load and KeyManagerFactory all get it.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    private HttpsServer server;
    private SSLSocketFactory defaultSocketFactory;

    @Before
    public void startServer() throws Exception {
        File keyFile = File.createTempFile("server", ".p12");
        // createTempFile leaves an empty file, which keytool would try to load as an existing
        // keystore. Deleting it lets keytool create a new one at that path.
        keyFile.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keyFile.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD),
                "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1")
                .redirectErrorStream(true).start();
        // Draining keytool's merged output before waitFor keeps it from blocking on a full pipe,
        // and any exit code other than 0 fails setup.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keyStore.load(in, PASSWORD);
        }
        keyFile.delete();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore serves as trust store, so the client side accepts the self-signed
        // certificate.
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 asks the system for any free port, and url() reads the chosen one back. Backlog 0
        // uses the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            // A missing query or header prints as null, which the POST and 404 expectations rely
            // on.
            String reply = exchange.getRequestMethod() + "|" + exchange.getRequestURI().getQuery()
                    + "|" + exchange.getRequestHeaders().getFirst("platform")
                    + "|" + exchange.getRequestHeaders().getFirst("X-Game")
                    + "|" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length must go out in the response headers before the body is written. /missing
            // gets 404 with the same echo body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The JVM-wide default is saved so stopServer can put it back. Until then, any
        // HttpsURLConnection without its own factory trusts only this test key.
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void stopServer() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        server.stop(0);
    }

    private String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the task as the game does and returns what its listener received. */
    private static String run(HttpRequest request) throws Exception {
        // A one-element array lets the listener lambda store its result, since a local String
        // cannot be reassigned inside a lambda.
        String[] result = new String[1];
        HttpTask task = new HttpTask().setCompleteListener((code, body) -> result[0] = code + " " + body);
        task.execute(request);
        // get waits up to 20 seconds for the background work. The following idle runs main-looper
        // tasks, so a listener call posted there has happened before result[0] is read.
        task.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void getSendsOptionsAndHeaders() throws Exception {
        Map<String, String> options = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the query must read level=3&mode=duel in exactly
        // that order.
        options.put("level", "3");
        options.put("mode", "duel");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Game", "demo");

        // The expected echo has GET since no body was set, the options as the query, a platform
        // header of android that the caller never set, X-Game from the headers, and an empty body.
        assertEquals("200 GET|level=3&mode=duel|android|demo|", run(new HttpRequest(url("/scores"), options, headers)));
    }

    @Test
    public void postSendsBody() throws Exception {
        HttpRequest request = new HttpRequest(url("/scores"));
        request.setContentType(HttpRequest.CONTENT_TYPE_JSON);
        // Setting a body turns the request into a POST. With no options the query is null, and the
        // trailing newline must arrive unchanged.
        request.setPostBody("{\"score\":120}\n".getBytes(StandardCharsets.UTF_8));

        assertEquals("200 POST|null|android|null|{\"score\":120}\n", run(request));
    }

    @Test
    public void errorStatusHandsErrorBodyToListener() throws Exception {
        // A 404 still reaches the listener with its code and the server's echo as the body.
        assertEquals("404 GET|null|android|null|", run(new HttpRequest(url("/missing"))));
    }
}
