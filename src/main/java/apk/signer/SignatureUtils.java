/*
 * Static helpers for signing with no shared state. They hex-encode and compute digests, copy
 * streams, read a whole file, load an RSA private key from PKCS#8 bytes and produce RSA signatures
 * over a byte array.
 */
package apk.signer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignatureUtils {

    static String hexDigest(byte[] digest) {
        return HexUtils.toHex(digest, 0);
    }

    static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reuses one 1 MiB buffer and stops when read returns 0 or -1; neither stream is closed
        // here.
        byte[] b = new byte[1048576];
        while (true) {
            int len = in.read(b);
            if (len > 0) {
                out.write(b, 0, len);
            } else {
                return;
            }
        }
    }

    static byte[] digest(byte[] bytes, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        digest.update(bytes);
        return digest.digest();
    }

    static byte[] readFile(File file) throws IOException {
        // The buffer size comes from File.length() cast to int.
        byte[] buffer = new byte[((int) file.length())];
        FileInputStream fis = new FileInputStream(file);
        fis.read(buffer);
        fis.close();
        return buffer;
    }

    static RSAPrivateKey readPrivateKey(File file) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        // The file must hold raw PKCS#8 DER bytes, not PEM text.
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(readFile(file));
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    static byte[] sign(String algorithm, PrivateKey key, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // The algorithm argument is a digest name, so "SHA256" becomes "SHA256withRSA".
        Signature asg = Signature.getInstance(algorithm + "withRSA");
        asg.initSign(key);
        asg.update(input);
        return asg.sign();
    }
}
