package apk.signer;

class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of bytes[offset..], two digits a byte.
     */
    static String toHex(byte[] bytes, int offset) {
        StringBuilder builder = new StringBuilder((bytes.length - offset) * 2);
        for (int i = offset; i < bytes.length; i++) {
            builder.append(DIGITS[(bytes[i] >> 4) & 0xF]).append(DIGITS[bytes[i] & 0xF]);
        }
        return builder.toString();
    }
}
