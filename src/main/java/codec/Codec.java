package codec;

/** The same as {@link util.UrlEncoder#encode}: callers put its result into an API URL. */
public final class Codec {

    private Codec() {
    }

    public static String 解码(String text) {
        return util.UrlEncoder.encode(text);
    }
}
