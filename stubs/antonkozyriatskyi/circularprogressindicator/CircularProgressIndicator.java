// Stand-in written for this project (DeviceBee); replaces the third-party library
// "CircularProgressIndicator" (antonkozyriatskyi.circularprogressindicator).
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring showing current/max as an arc (clockwise from 12 o'clock) with a dot and a centre text. */
public class CircularProgressIndicator extends View {

    private double progress = 0;
    private double maxProgress = 100;
    private int progressColor = Color.parseColor("#3F51B5");
    private int progressBackgroundColor = Color.parseColor("#E0E0E0");
    private int dotColor = Color.parseColor("#3F51B5");
    private int textColor = Color.DKGRAY;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 8 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
    }

    /** Sets current and maximum progress (current is clamped to 0..max) and redraws. */
    public void setProgress(double current, double max) {
        maxProgress = max > 0 ? max : 0;
        progress = Math.max(0, Math.min(current, maxProgress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = Math.round(150 * getResources().getDisplayMetrics().density);
        int w = resolveSize(def, widthMeasureSpec);
        int h = resolveSize(def, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - strokeWidth;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        backgroundPaint.setColor(progressBackgroundColor);
        canvas.drawOval(oval, backgroundPaint);

        float sweep = maxProgress > 0 ? (float) (360.0 * progress / maxProgress) : 0f;
        arcPaint.setColor(progressColor);
        canvas.drawArc(oval, -90f, sweep, false, arcPaint);

        double end = Math.toRadians(-90.0 + sweep);
        dotPaint.setColor(dotColor);
        canvas.drawCircle(cx + (float) (radius * Math.cos(end)), cy + (float) (radius * Math.sin(end)),
                strokeWidth * 0.9f, dotPaint);

        textPaint.setColor(textColor);
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(Math.round(progress)), cx, textY, textPaint);
    }
}
