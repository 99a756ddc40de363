package support;

public final class TextUtil {

    private TextUtil() {
    }

    public static String substringBetween(String text, String left, String right) {
        return util.Utils.cut(text, left, right);
    }
}
