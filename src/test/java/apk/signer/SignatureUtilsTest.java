package apk.signer;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SignatureUtilsTest {
    @Test
    public void hexDigestOfSha1() throws Exception {
        byte[] digest = SignatureUtils.digest("abc".getBytes(StandardCharsets.US_ASCII), "SHA-1");
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SignatureUtils.hexDigest(digest));
    }
}
