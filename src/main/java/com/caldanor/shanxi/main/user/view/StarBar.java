/*
 * Draws five stars in a row and colours the first ones gold according to a mark. setStarMark can
 * round the mark up if setIntegerMark(true) was called first, then clamps it to 0..5 and
 * invalidates the view so onDraw repaints. onDraw rebuilds one shared Path for each star from ten
 * points that alternate between outer and inner.
 */
package com.caldanor.shanxi.main.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级条：五颗星，按分值点亮
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private float starMark = 0;
    private boolean integerMark = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path star = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否只显示整颗星
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        // Rounding happens only if integerMark was set before the mark arrives; for example 3.2
        // becomes 4.
        if (integerMark) {
            mark = (float) Math.ceil(mark);
        }
        // Out-of-range marks are clamped: -1 gives 0 and 7 gives 5.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star sits in a square cell whose side is the smaller of the height and a fifth of
        // the width; for example a 500x80 view gives 80.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        for (int i = 0; i < STAR_COUNT; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // The points are 36 degrees apart, starting straight up at minus 90 degrees; even
                // points use the outer radius and odd points use 0.4 of it.
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = (p % 2 == 0 ? size : size * 0.4f) / 2;
                float x = size * i + size / 2 + (float) (r * Math.cos(angle));
                float y = size / 2 + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // A star is lit when its index is below the mark, so a fraction lights a whole star: a
            // mark of 2.5 lights stars 0, 1 and 2.
            paint.setColor(i < starMark ? Color.rgb(247, 171, 0) : Color.rgb(210, 210, 210));
            canvas.drawPath(star, paint);
        }
    }
}
