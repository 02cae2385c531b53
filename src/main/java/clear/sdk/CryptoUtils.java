package clear.sdk;

import java.security.MessageDigest;

public class CryptoUtils {

    /**
     * MD5 of the data, or null when it cannot be computed.
     */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hashBytes(byte[] data) {
        return digest(data);
    }

    /**
     * MD5 of the text's UTF-8 bytes in hex; null when it cannot be computed.
     */
    public static String hashString(String text) {
        try {
            byte[] hash = digest(text.getBytes("UTF-8"));
            return hash == null ? null : HexUtils.toHex(hash);
        } catch (Exception e) {
            return null;
        }
    }
}
