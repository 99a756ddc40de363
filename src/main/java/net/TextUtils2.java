package net;

/** See {@link util.TextUtils2}. */
public final class TextUtils2 extends util.TextUtils2 {

    private TextUtils2() {
    }
}
