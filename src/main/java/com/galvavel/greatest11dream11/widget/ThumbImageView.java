/*
 * Image view sized to a 15:9 ratio: after normal measuring, the height is recomputed from the
 * width and the height spec is ignored.
 */
package com.galvavel.greatest11dream11.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ThumbImageView extends AppCompatImageView {

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Integer division truncates, e.g. width 320 gives 2880/15 = 192, and width 7 gives 63/15
        // = 4.
        int height = width * 9 / 15;

        setMeasuredDimension(width, height);
    }
    
}
