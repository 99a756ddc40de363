/*
 * A single-line text view whose text scrolls as a marquee with no repeat limit (-1). setContent
 * sets the text and selects the view, so the scrolling starts at once.
 */
package com.app.fgrjk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// One line of notice text that scrolls across when it is longer than the view
public class NoticeTextView extends AppCompatTextView {

    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
        // a marquee runs only while its view is selected
        setSelected(true);
    }
}
