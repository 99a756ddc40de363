package common;

public final class Utils extends util.Utils {

    private Utils() {
    }
}
