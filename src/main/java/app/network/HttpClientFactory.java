package app.network;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Collections;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Makes the builder ServiceProvider configures the shared OkHttp client from.
 *
 * With the system property stub.address ("host:port" of a test server) set, every host name
 * resolves to that host, connections to port 443 go to that port, and the certificate in the PEM
 * file named by stub.certificate is the one trusted. Without it the builder is OkHttp's default.
 */
public class HttpClientFactory {

    public OkHttpClient.Builder builder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String address = System.getProperty("stub.address");
        if (address == null || address.isEmpty()) {
            return builder;
        }
        try {
            int colon = address.lastIndexOf(':');
            InetAddress host = InetAddress.getByName(address.substring(0, colon));
            int port = Integer.parseInt(address.substring(colon + 1));
            X509TrustManager trustManager = trustManager(System.getProperty("stub.certificate"));
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return builder
                    .dns(hostname -> Collections.singletonList(host))
                    .socketFactory(new PortSocketFactory(port))
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stub.address " + address, e);
        }
    }

    private static X509TrustManager trustManager(String pemPath) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        try (InputStream in = new FileInputStream(pemPath)) {
            keyStore.setCertificateEntry("stub", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /**
     * Sockets that connect to the given port where port 443 is asked for.
     */
    private static final class PortSocketFactory extends SocketFactory {

        private final int port;

        PortSocketFactory(int port) {
            this.port = port;
        }

        @Override
        public Socket createSocket() {
            return new Socket() {
                @Override
                public void connect(SocketAddress endpoint, int timeout) throws IOException {
                    InetSocketAddress address = (InetSocketAddress) endpoint;
                    super.connect(address.getPort() == 443
                            ? new InetSocketAddress(address.getAddress(), port) : endpoint, timeout);
                }
            };
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket(InetAddress.getByName(host), port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = createSocket();
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return createSocket(InetAddress.getByName(host), port, localHost, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = createSocket();
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }
    }
}
