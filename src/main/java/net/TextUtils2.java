package net;

public final class TextUtils2 extends util.TextUtils2 {

    private TextUtils2() {
    }
}
