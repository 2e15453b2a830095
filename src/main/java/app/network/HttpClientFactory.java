/*
 * Gives an OkHttp builder that, when stub.address is set, sends all traffic to one test server.
 * Three pieces work together: a DNS function that maps any host name to the stub host, a socket
 * factory that swaps port 443 for the stub port, and a trust manager that trusts the PEM
 * certificate named by stub.certificate. Each of them reads the system properties when it is used,
 * not when the client is built, so changing the properties affects later connections of a client
 * that already exists.
 */
package app.network;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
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
 * file named by stub.certificate is the one trusted. Both are read at each connection, so a client
 * follows a server restarted elsewhere. Without the setting the builder is OkHttp's default.
 */
public class HttpClientFactory {

    public OkHttpClient.Builder builder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Without stub.address the builder is returned untouched.
        if (System.getProperty("stub.address") == null) {
            return builder;
        }
        try {
            X509TrustManager trustManager = new StubTrustManager();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those to TLS defaults; the single
            // trust manager decides which server certificates pass.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The DNS function ignores the hostname it is asked about and resolves the stub host
            // on every call, so any two host names both reach the stub host.
            return builder
                    .dns(hostname -> Collections.singletonList(InetAddress.getByName(address()[0])))
                    .socketFactory(new PortSocketFactory())
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException e) {
            // Failures in the TLS setup come out of builder() as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Host and port of the stub.address setting.
     */
    private static String[] address() throws UnknownHostException {
        String address = System.getProperty("stub.address");
        if (address == null) {
            throw new UnknownHostException("stub.address is not set");
        }
        int colon = address.lastIndexOf(':');
        return new String[]{address.substring(0, colon), address.substring(colon + 1)};
    }

    /**
     * Trusts the certificate in the file stub.certificate names, loaded again when the name changes.
     */
    private static final class StubTrustManager implements X509TrustManager {

        /**
         * path and delegate cache the last loaded certificate; they are read and written only
         * inside the synchronized delegate().
         */
        private String path;
        private X509TrustManager delegate;

        private synchronized X509TrustManager delegate() throws CertificateException {
            String current = System.getProperty("stub.certificate");
            // String.valueOf turns an unset property into "null", so both the cache check and the
            // file name handle it without a NullPointerException.
            if (delegate == null || !String.valueOf(current).equals(path)) {
                try (InputStream in = new FileInputStream(String.valueOf(current))) {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) creates an empty keystore that then holds only the one
                    // certificate.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("stub", CertificateFactory.getInstance("X.509").generateCertificate(in));
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init(keyStore);
                    // path is set only after a successful load, so a failed load is tried again at
                    // the next check.
                    delegate = (X509TrustManager) factory.getTrustManagers()[0];
                    path = current;
                } catch (IOException | GeneralSecurityException e) {
                    // Any read or parse error becomes a CertificateException carrying the property
                    // value, which fails the check that asked for the delegate.
                    throw new CertificateException("stub.certificate " + current, e);
                }
            }
            return delegate;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return delegate().getAcceptedIssuers();
            } catch (CertificateException e) {
                // getAcceptedIssuers cannot throw, so a failed load is reported as no accepted
                // issuers.
                return new X509Certificate[0];
            }
        }
    }

    /**
     * Sockets that connect to the setting's port where port 443 is asked for.
     */
    private static final class PortSocketFactory extends SocketFactory {

        @Override
        public Socket createSocket() {
            return new Socket() {
                @Override
                public void connect(SocketAddress endpoint, int timeout) throws IOException {
                    InetSocketAddress address = (InetSocketAddress) endpoint;
                    // Only the port is replaced, and the port is read again at each connect. A
                    // request to port 443 goes to the resolved address on the stub port; any other
                    // port connects unchanged.
                    super.connect(address.getPort() == 443
                            ? new InetSocketAddress(address.getAddress(), Integer.parseInt(address()[1])) : endpoint, timeout);
                }
            };
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // Host-name overloads resolve the name first and pass it to the InetAddress versions,
            // so every path ends in the port-rewriting connect.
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
            // Binding before connecting keeps the requested local address and port.
            socket.bind(new InetSocketAddress(localHost, localPort));
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        }
    }
}
