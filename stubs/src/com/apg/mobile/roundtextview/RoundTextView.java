// Stand-in for the RoundTextView library (not served here): a TextView on a rounded background.
package com.apg.mobile.roundtextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        setBgColor(0xFF455A64);
    }

    public void setBgColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
