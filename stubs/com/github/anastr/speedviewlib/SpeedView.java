// Stand-in for the SpeedView gauge library (no registry here serves it): a dial from 0 to 100 whose
// needle speedTo moves, with the reading written under it.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    private static final float MAX_SPEED = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Moves the needle to speed, held on the dial between 0 and its end. */
    public void speedTo(float speed) {
        // The needle jumps at once here, where the library's speedTo animates it, and the ends are
        // fixed at 0 and 100 rather than settable.
        this.speed = Math.max(0f, Math.min(MAX_SPEED, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 10);
        paint.setColor(0xFF6A1B9A);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 135, 270, false, paint);
        double angle = Math.toRadians(135 + 270 * speed / MAX_SPEED);
        paint.setStrokeWidth(r / 20);
        paint.setColor(0xFFC62828);
        canvas.drawLine(cx, cy, cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(r / 4);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + r / 2, paint);
    }
}
