/*
 * Draws text that shrinks itself until it fits a set number of lines. On each draw, onDraw lays
 * the current text out at the view's width and, while the line count is above the stored limit,
 * lowers the text size and lays the text out again, then hands over to the normal TextView
 * drawing. setMaxLines keeps its own copy of the limit so that getMaxLines, and through it onDraw,
 * can read it back.
 */
package com.renlano.LANmote;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
    /**
     * Copy of the line limit so it can be read back; it stays 0, no limit, until setMaxLines is
     * called.
     */
    int maxLines;
    /**
     * Holds the last size passed to setTextSize; it is -1 until the first call.
     */
    float lastTextSize = -1;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Uses the view's current width, normal alignment and no extra line spacing; callers use only
     * the line count of the result.
     */
    private Layout createLayout(String text, TextPaint textPaint) {
        return new StaticLayout(text, textPaint,
                getWidth(),Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        float textSize = textPaint.getTextSize();
        // Reads this class's own copy of the limit, so the loop runs only after setMaxLines has
        // set a positive value.
        int maxLines = getMaxLines();
        String text = String.valueOf(getText());
        Layout layout = createLayout(text, textPaint);

        // Shrink the text until it fits into the allowed number of lines; 0 sets no limit
        while (maxLines > 0 && layout.getLineCount() > maxLines) {
            // The int cast truncates, so each pass drops the size by about a pixel: 20.0 px
            // becomes 19.5 and then 19, and 19.7 becomes 19.2 and then 19.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) (textPaint.getTextSize() - 0.5));

            textPaint = getPaint();
            // The layout is rebuilt with the new size so the loop condition sees the new line
            // count.
            layout = createLayout(text, getPaint());
        }
        super.onDraw(canvas);
    }


    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (size != lastTextSize) {
            lastTextSize = size;
        }
        super.setTextSize(unit, size);
    }
}
