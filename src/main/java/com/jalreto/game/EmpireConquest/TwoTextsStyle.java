/*
 * Renders text in two layered styles: the whole string in t1, then t2 on top, clipped to
 * everything below the vertical middle of the text bounds, so the lower half shows t2. Size and
 * typeface setters go to both styles, while color, text object and typeface getters read from t2.
 */
package com.jalreto.game.EmpireConquest;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elrinix.Text;
import com.elrinix.TextStyle;

public class TwoTextsStyle implements TextStyle {

    public TextStyle t1;
    public TextStyle t2;

    public TwoTextsStyle(TextStyle t1, TextStyle t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    @Override
    public void getTextBounds(String text, int start, int end, Rect bounds) {
        t1.getTextBounds(text, start, end, bounds);

    }

    @Override
    public void render(Canvas canvas, float xo, float yo, String text) {

        t1.render(canvas, xo, yo, text);

        Rect r = new Rect();
        getTextBounds(text, 0, text.length(), r);
        // The clip starts at the bounds midpoint shifted by yo; for example, top -30, bottom 6 and
        // yo 40 give 28. It then runs to the canvas bottom across the full width.
        r.top = (int) ((r.bottom + r.top) / 2 + yo);
        r.bottom = canvas.getHeight();
        r.left = 0;
        r.right = canvas.getWidth();

        canvas.save();

        canvas.clipRect(r);
        t2.render(canvas, xo, yo, text);
        canvas.restore();

    }

    @Override
    public void setTextObject(Text value) {
        // Each link is set only when it differs, and the text is pointed back at this style.
        if (t2.getTextObject() != value)
            t2.setTextObject(value);
        if (t1.getTextObject() != value)
            t1.setTextObject(value);
        if (value.getStyle() != this)
            value.setStyle(this);
    }

    @Override
    public Text getTextObject() {
        return t2.getTextObject();
    }

    @Override
    public void setTypeface(Typeface value) {
        t1.setTypeface(value);
        t2.setTypeface(value);
    }

    @Override
    public Typeface getTypeface() {
        return t2.getTypeface();
    }

    @Override
    public void setSize(float value) {
        t1.setSize(value);
        t2.setSize(value);
    }

    @Override
    public float getSize() {
        // Reports the larger of the two sizes.
        return Math.max(t1.getSize(), t2.getSize());
    }

    @Override
    public void setColor(int value) {
        // Only t2's color changes; t1 keeps its own.
        t2.setColor(value);
    }

    @Override
    public int getColor() {
        return t2.getColor();
    }

}
