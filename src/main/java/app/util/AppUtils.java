/*
 * Static helpers for digit localization, image URL suffixes, Activity liveness and a
 * signing-certificate fingerprint. TokenConfig.loEnabled controls both localization helpers. When
 * it is true, digits become Persian digits and image URLs are left unchanged. When it is false,
 * digits are kept and jpg, png and jpeg URLs get an "_en" suffix. The fingerprint is the SHA-256
 * of a package's first signature, written as colon-separated lowercase hex. getShortSignature
 * samples characters from it at positions held in TokenConfig.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class AppUtils {


    /**
     * Each ASCII digit maps to the Persian digit U+06F0 to U+06F9 of the same value, and every
     * other character is copied. For example "v1.20" becomes "v۱.۲۰". A null input throws when
     * loEnabled is true.
     */
    public static String toPersianDigits(String input)
    {
        if(!TokenConfig.loEnabled)
            return input;
        StringBuilder result = new StringBuilder();
        for (char c : input.toCharArray())
        {
            switch (c)
            {
                case '0':
                    result.append('۰');
                    break;
                case '1':
                    result.append('۱');
                    break;
                case '2':
                    result.append('۲');
                    break;
                case '3':
                    result.append('۳');
                    break;
                case '4':
                    result.append('۴');
                    break;
                case '5':
                    result.append('۵');
                    break;
                case '6':
                    result.append('۶');
                    break;
                case '7':
                    result.append('۷');
                    break;
                case '8':
                    result.append('۸');
                    break;
                case '9':
                    result.append('۹');
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }
    public static String getFileExtension(String url) {
        // Takes the text after the last dot anywhere in the string. "a/b.c.jpg" gives "jpg",
        // "img.jpg?x=1" gives "jpg?x=1", "a.b/file" gives "b/file", and a string with no dot gives
        // null.
        int index = url.lastIndexOf('.');
        return index == -1 ? null : url.substring(index + 1);
    }
    public static class SignatureHasher{
        @SuppressLint("PackageManagerGetSignatures")
        String getSigningHash(Context context) {
            try {
                PackageManager pm = context.getPackageManager();
                // The package name queried is the string returned by this anonymous object's
                // toString.
                PackageInfo packageInfo = pm.getPackageInfo(new Object() {
                    int key;

                    public String toString() {
                        byte[] array = new byte[17];
                        array[0] = (byte) (-260611311 >>> 8);
                        array[1] = (byte) (-612523649 >>> 19);
                        array[2] = (byte) (-308454549 >>> 6);
                        array[3] = (byte) (-878491206 >>> 22);
                        array[4] = (byte) (1743381266 >>> 3);
                        array[5] = (byte) (1597394309 >>> 2);
                        array[6] = (byte) (2060861536 >>> 24);
                        array[7] = (byte) (2135834819 >>> 1);
                        array[8] = (byte) (-1370243248 >>> 21);
                        array[9] = (byte) (-548621856 >>> 7);
                        array[10] = (byte) (-1269167325 >>> 23);
                        array[11] = (byte) (1375046447 >>> 3);
                        array[12] = (byte) (1396773386 >>> 19);
                        array[13] = (byte) (-1333910341 >>> 2);
                        array[14] = (byte) (36416194 >>> 1);
                        array[15] = (byte) (878959662 >>> 6);
                        key = -746485705;
                        array[16] = (byte) (-746485705 >>> 19);

                        return new String(array);
                    }
                }.toString(),
                    PackageManager.GET_SIGNATURES);
                // Only the first signature is hashed; an empty array falls through to the
                // empty-string return.
                if (packageInfo.signatures.length>0){
                    Signature signature = packageInfo.signatures[0];
                    MessageDigest md = MessageDigest.getInstance("SHA256");
                    md.update(signature.toByteArray());
                    final byte[] digest = md.digest();
                    StringBuilder toRet = new StringBuilder();
                    for(int i=0;i<digest.length;i++){
                        if(i!=0) toRet.append(":");
                        // Masking with 0xff turns a negative byte into 0 to 255, so byte -1
                        // becomes "ff" rather than a long sign-extended hex string.
                        int b=digest[i]&0xff;
                        String hex = Integer.toHexString(b);
                        // Single hex digits are zero-padded, so byte 10 gives "0a"; 32 bytes give
                        // 32 pairs joined by 31 colons, 95 characters in all.
                        if(hex.length()==1) toRet.append("0");
                        toRet.append(hex);
                    }
                    return toRet.toString();
                }
            } catch (Exception e) {
                // Any exception, such as a missing package or a digest name the provider rejects,
                // yields an empty string instead of throwing.
                return "";
            }
            return "";
        }

    }

    private static String getSignatureHash(Context context) {
        SignatureHasher signatureHasher = new SignatureHasher();
        return signatureHasher.getSigningHash(context);
    }

    /**
     * Null gives false, and an Activity that is finishing or destroyed gives false. Any other
     * context, such as an application or service context, counts as alive.
     */
    public static boolean isContextAlive(Context context)
    {
        if(context != null)
        {
            if(context instanceof Activity)
            {
                Activity activity = (Activity) context;
                if(activity.isDestroyed() || activity.isFinishing())
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * For each index i, appends two characters of the uppercase hash with colons removed. They sit
     * at positions pendingIds[i] and pendingIds[j], where j = i + completedIds[i], wrapped when j
     * reaches the list size. Example: size 4, i 3, completedIds[3] 2 gives j 5, which wraps to 1.
     * completedIds needs at least as many entries as pendingIds. Every position must be below the
     * hash length. When no hash could be read, the key is empty.
     */
    public static String getShortSignature(Context context)
    {
        String signatureHash = getSignatureHash(context).toUpperCase();
        StringBuilder result = new StringBuilder();
        // After uppercasing and removing the colons, a SHA-256 fingerprint is 64 hex characters,
        // so valid positions run from 0 to 63.
        signatureHash = signatureHash.replace(":","");
        if (signatureHash.isEmpty())
            return "";
        // The output holds two characters per pendingIds entry; three entries give a six-character
        // key.
        for (int i=0; i<TokenConfig.pendingIds.size(); ++i)
        {
            int j=i+TokenConfig.completedIds.get(i);
            if(j>=TokenConfig.pendingIds.size())
            {
                j=j%TokenConfig.pendingIds.size();
            }
            result.append(signatureHash.charAt(TokenConfig.pendingIds.get(i)));
            result.append(signatureHash.charAt(TokenConfig.pendingIds.get(j)));
        }
        return result.toString();
    }

    /**
     * Only when loEnabled is false is "_en" inserted before a jpg, png or jpeg extension, e.g.
     * "cdn/x.png" becomes "cdn/x_en.png". replace changes every occurrence, so "a.jpg/b.jpg"
     * becomes "a_en.jpg/b_en.jpg". The match is case-sensitive, so "x.JPG" is left unchanged.
     */
    public static String toLocalizedImageUrl(String url)
    {
        if(TokenConfig.loEnabled)
        {
            return url;
        }
        else
        {
            String fileExtension = AppUtils.getFileExtension(url);
            // A URL without a dot gets an empty extension, so it falls to the default branch
            // instead of switching on null.
            if(fileExtension == null) fileExtension = "";
            switch (fileExtension)
            {
                case "jpg":
                    return url.replace(".jpg","_en.jpg");
                case "png":
                    return url.replace(".png","_en.png");
                case "jpeg":
                    return url.replace(".jpeg","_en.jpeg");
                default:
                    return url;
            }
        }
    }
}
