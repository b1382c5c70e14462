/*
 * Draws up to twelve recent levels as bars mirrored left and right of a centred text, newest bar
 * closest to the text. addElement pushes a level onto the front of the shared list under its lock,
 * raises the scale when needed and asks for a redraw. onDraw walks the same list under the same
 * lock and sizes each bar against fullLevel. Both setters use postInvalidate, so their redraw
 * requests work from any thread.
 */
package com.prirolia.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * A horizontal speech level meter: the latest levels as bars spreading from a text in the middle,
 * newest nearest the text. addElement may be called from any thread.
 */
public class HorVoiceView extends View {
    private static final int BARS = 12;
    /** Levels at or above this fill the height (grows with the largest level seen). */
    private static final int MIN_FULL_LEVEL = 100;

    private final LinkedList<Integer> levels = new LinkedList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Starts at MIN_FULL_LEVEL and only grows, so one loud level shrinks every later bar; e.g.
     * after 250, a level of 125 fills half the height.
     */
    private int fullLevel = MIN_FULL_LEVEL;

    public HorVoiceView(Context context) {
        this(context, null);
    }

    public HorVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.rgb(30, 136, 229));
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (48 * density));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
    }

    public void addElement(int level) {
        synchronized (levels) {
            // Negative levels count as 0, and the newest sits at index 0, which onDraw places
            // nearest the text.
            levels.addFirst(Math.max(0, level));
            while (levels.size() > BARS) {
                levels.removeLast();
            }
            fullLevel = Math.max(fullLevel, level);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the text width plus an 8 dp gap; the bars start this far from the centre on each
        // side.
        float textHalf = textPaint.measureText(text) / 2 + 8 * getResources().getDisplayMetrics().density;
        // Splits the room between text edge and view edge into twelve slots, at least 1 px; e.g.
        // width 480 and textHalf 60 give step 15 and 7.5 px bars with 7.5 px gaps.
        float step = Math.max(1, (centerX - textHalf) / BARS);
        float barWidth = step / 2;
        synchronized (levels) {
            int i = 0;
            for (int level : levels) {
                // Half-height scaled to the view's half-height, at least 1 px so a silent level
                // still shows a line; e.g. centerY 24, level 50, fullLevel 100 gives a bar from 12
                // to 36.
                float half = Math.max(1, centerY * Math.min(level, fullLevel) / fullLevel);
                float offset = textHalf + i * step;
                canvas.drawRect(centerX + offset, centerY - half, centerX + offset + barWidth, centerY + half, barPaint);
                canvas.drawRect(centerX - offset - barWidth, centerY - half, centerX - offset, centerY + half, barPaint);
                i++;
            }
        }
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the text vertically.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
