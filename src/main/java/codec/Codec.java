package codec;

public final class Codec {

    private Codec() {
    }

    // URL-encodes the text (like util.UrlEncoder.encode); callers put the result into an API URL
    public static String 解码(String text) {
        return util.UrlEncoder.encode(text);
    }
}
