// Stand-in for the game's notification config server (not to be had): a small HTTPS server on localhost
// that answers BackgroundTaskController's POST (body content={"data":{"packageName":...,"userId":...}})
// with {"content": "<that user's config>"}, the configs read from a JSON file keyed by user id.
// It makes its own self-signed key for localhost with the JDK's keytool; only a caller that installs
// clientSocketFactory() trusts it.
package net.brilano.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class ConfigServer {
    private static final char[] PASSWORD = "configserver".toCharArray();

    private final File configFile;
    private final KeyStore keyStore;
    private final HttpsServer server;

    /** Starts serving configFile on localhost:port (0 picks a free port). */
    public ConfigServer(int port, File configFile) throws Exception {
        this.configFile = configFile;
        keyStore = makeKey();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.start();
    }

    /** A self-signed RSA key for localhost (SAN dns:localhost, ip:127.0.0.1), made by keytool. */
    private static KeyStore makeKey() throws Exception {
        File file = File.createTempFile("configserver", ".p12");
        file.delete();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, PASSWORD);
            }
            return keyStore;
        } finally {
            file.delete();
        }
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    /** A socket factory that trusts this server's certificate and nothing else. */
    public SSLSocketFactory clientSocketFactory() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", keyStore.getCertificate("localhost"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    public HttpsServer httpsServer() {
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String reply = "";
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (!body.startsWith("content=")) {
                status = 400;
            } else {
                String userId = new JSONObject(body.substring("content=".length()))
                        .getJSONObject("data").getString("userId");
                JSONObject configs = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
                Object config = configs.opt(userId);
                if (config == null) {
                    status = 404;
                } else {
                    reply = new JSONObject().put("content", config.toString()).toString();
                    status = 200;
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Manual run: ConfigServer <port> <config.json>; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Config server at " + server.url());
    }
}
