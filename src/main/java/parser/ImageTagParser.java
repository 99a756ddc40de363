package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds HTML image tags. */
public final class ImageTagParser {

    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    private ImageTagParser() {
    }

    /** The first {@code <img ...>} tag of the HTML, or "" when it has none. */
    public static String findImageTag(String html) {
        Matcher m = IMG.matcher(html);
        return m.find() ? m.group() : "";
    }
}
