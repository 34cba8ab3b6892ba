/*
 * A control that owns one Text object and keeps it in step with the control. Alignment and size
 * setters update both the control and the text, and the style accessors read and write the text's
 * style. At render time the text is placed inside the control's box from the alignment values and
 * the text's measured size.
 */
package com.elrinix.ui;

import com.elrinix.Text;
import com.elrinix.TextStyle;

public class Label extends Control {
    /**
     * Created with the label, so every accessor below can use it without a null check;
     * onRenderProc still checks.
     */
    protected Text text = Text.create();

    public Text getTextObject(){
        return text;
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String value) {
        text.setText(value);
    }

    public TextStyle getTextStyle() {
        return text.getStyle();
    }

    public void setTextStyle(TextStyle value) {
        text.setStyle(value);
    }

    public float getTextSize() {
        return text.getStyle().getSize();
    }

    public void setTextSize(float size) {
        text.getStyle().setSize(size);
    }

    public int getTextColor() {
        return text.getStyle().getColor();
    }

    public void setTextColor(int value) {
        text.getStyle().setColor(value);
    }

    @Override
    public void setAlignVertical(int value) {
        super.setAlignVertical(value);
        text.setAlignY(value);
    }

    @Override
    public void setAlignHorizontal(int value) {
        super.setAlignHorizontal(value);
        text.setAlignX(value);
    }

    @Override
    public void setWidth(float value) {
        super.setWidth(value);
        // The clip width is truncated to an int, so 120.7 clips at 120.
        text.setClipWidth((int) value);
    }

    @Override
    public void setHeight(float value) {
        super.setHeight(value);
        text.setClipHeight((int) value);
    }

    public int getMaxLines() {
        return text.getMaxLines();
    }

    public void setMaxLines(int value) {
        text.setMaxLines(value);
    }

    public boolean getWordWrap() {
        return text.getWordWrap();
    }

    public void setWordWrap(boolean value) {
        text.setWordWrap(value);
    }

    @Override
    public void onRenderProc() {
        super.onRenderProc();
        if (text != null) {
            if (!text.isEmpty()) {
                // Horizontal alignment 1 keeps x at 0, 2 pushes the text to the right edge, and
                // any other value centres it. With width 200 and text width 80, value 2 gives 120
                // and centring gives 60; text wider than the label gives a negative offset.
                int nx = 0;
                if (alignHorizontal == 1) {
                    nx += 0;
                } else if (alignHorizontal == 2) {
                    nx += (int) (width - text.getWidth());
                } else {
                    nx += (int) ((width - text.getWidth()) / 2.0f);
                }
                // y starts at the text's baseline, and the vertical offset is added to it. With
                // height 50, text height 20 and baseline 16, centring gives 16 + 15 = 31.
                int ny = (int) text.getBaseLine();
                if (alignVertical == 1) {
                    ny += 0;
                } else if (alignVertical == 2) {
                    ny += (int) (height - text.getHeight());
                } else {
                    ny += (int) ((height - text.getHeight()) / 2.0f);
                }
                text.drawXY(nx, ny);
            }
        }
    }
}
