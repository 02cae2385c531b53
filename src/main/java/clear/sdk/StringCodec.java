package clear.sdk;

/**
 * Decodes the engine's hidden strings. No decoder ships here: the text comes back as given.
 */
public class StringCodec {

    public static String decode(String text) {
        return text;
    }
}
