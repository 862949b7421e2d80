/*
 * An ImageView that draws its drawable clipped to the largest circle fitting inside the padded
 * area. It then draws a white ring, 2 dp wide, just inside that circle's edge. The clip path is
 * reused and rebuilt on each draw.
 */
package com.obveren.myutils.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像, 外面带一圈描边. 用 clipPath 裁剪, 所以任何 Drawable (包括 Glide 的渐变) 都能显示
 */
public class StrokeCircularImageView extends ImageView {

    private Paint strokePaint;
    private Path clipPath = new Path();
    private float strokeWidth;

    public StrokeCircularImageView(Context context) {
        this(context, null);
    }

    public StrokeCircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2 dp in pixels; 4 px at density 2.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100×80 view with no padding gives center (50, 40) and radius 40. The smaller
        // side sets the radius, so the circle always fits.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;

        // save and restore limit the circular clip to super.onDraw. The ring below is drawn after
        // the clip is removed.
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // The ring's center line sits half a stroke width inside the radius, so the whole stroke
        // lies within the circle. With radius 40 and a 4 px stroke, it is drawn at 38 and covers
        // 36 to 40.
        canvas.restore();

        // 描边压在圆的边缘上
        canvas.drawCircle(cx, cy, radius - strokeWidth / 2, strokePaint);
    }
}
