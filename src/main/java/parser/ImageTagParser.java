/*
 * Finds the first img tag in a string with a case-insensitive regex.
 */
package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageTagParser {

    /**
     * For example, <IMG src=a.png> matches but <image> does not, because \b needs a non-word
     * character after img.
     */
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    private ImageTagParser() {
    }

    // the first <img ...> tag of the html, or an empty string when it has none
    public static String findImageTag(String html) {
        Matcher m = IMG.matcher(html);
        return m.find() ? m.group() : "";
    }
}
