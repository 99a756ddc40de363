// A small stand-in for the SlantedTextView library (not served by the registries here): a corner band with a label, drawn slanted.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlantedTextView extends View {
    // call postInvalidate() after changing the label
    public String text = "";
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();

    /**
     * Reads no styled attributes: the band is always red with white 10sp text across the top-right
     * corner, unlike the library, which takes its text, colours and corner from XML attributes.
     */
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                context.getResources().getDisplayMetrics()));
    }

    public void setBandColor(int color) {
        bandPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float thick = size / 3f;
        // a band across the top-right corner
        band.reset();
        band.moveTo(w - size, 0);
        band.lineTo(w - size + thick, 0);
        band.lineTo(w, size - thick);
        band.lineTo(w, size);
        band.close();
        canvas.drawPath(band, bandPaint);
        if (text == null || text.isEmpty()) {
            return;
        }
        // the label along the band's middle line, turned 45 degrees
        float cx = w - size / 2f + thick / 4f;
        float cy = size / 2f - thick / 4f;
        canvas.save();
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
