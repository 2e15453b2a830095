package app.network;

import app.util.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds host names of the form "z" + 8 hex digits + ".xyz" from an integer.
 */
public class TokenGenerator {

    /**
     * Shared by all instances. Holds the last number a host was built from.
     */
    private static int hostNumber = 0;

    /**
     * Hashes the decimal text of id, e.g. 42 is hashed as "42".
     */
    public static String hostHash(int id) {
        String text = String.valueOf(id);
        return sha256Fold(text);
    }

    private static String foldBytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // The & 255 keeps negative bytes from printing with a sign extension; byte -1 gives
            // "ff".
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    public static String sha256Fold(String text) {
        MessageDigest sha256;
        byte[] result;
        try {
            sha256 = null;
            try {
                sha256 = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            if (sha256 != null) {
                sha256.reset();
            }
            if (sha256 != null) {
                result = sha256.digest(text.getBytes());
                // XOR the upper half onto the lower half three times: 32 -> 16 -> 8 -> 4 bytes
                for (int index = 1; index < 4; ++index) {
                    int length = 32 / (int) Math.pow(2.0d, index);
                    byte[] foldedResult = new byte[length];
                    for (int i = 0; i < length; ++i) {
                        foldedResult[i] = (byte) (result[i] ^ result[length + i]);
                    }
                    result = foldedResult;
                }
            } else {
                // Without SHA-256 the result is null.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Four bytes remain, so the result is always 8 hex characters.
        return foldBytesToHex(result);
    }

    public String currentHost() {
        return "z" + hostHash(AppPreferences.getServerId()) + ".xyz";
    }

    public String nextHost() {
        ++hostNumber;
        return "z" + hostHash(hostNumber) + ".xyz";
    }

    public String refreshHost() {
        hostNumber = AppPreferences.getServerId();
        return "z" + hostHash(hostNumber) + ".xyz";
    }

}
