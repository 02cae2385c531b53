/*
 * Turns bytes into lowercase hex text, two digits per byte with the high half first; null data
 * throws.
 */
package clear.sdk;

public class HexUtils {

    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
