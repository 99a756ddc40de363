package util;

public final class StringUtils {

    private StringUtils() {
    }

    public static String extractBetween(String text, String left, String right) {
        return Utils.cut(text, left, right);
    }
}
