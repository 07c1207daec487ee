// Stand-in written for this project (DeviceBee); replaces the third-party library
// "Ruler" (ke.tang.ruler).
package ke.tang.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler whose centre line marks the selected integer value (default 170 in
 * 0..250). Drag it sideways or call {@link #setValue(int)}; the listener receives
 * (value, String.valueOf(value)).
 */
public class RulerView extends View {

    private int minValue = 0;
    private int maxValue = 250;
    private int value = 170;
    private OnRulerValueChangeListener listener;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float downX;
    private int downValue;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(1.5f * density);
        indicatorPaint.setColor(Color.parseColor("#AA0535"));
        indicatorPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Registers the listener and immediately reports the current value to it. */
    public void setOnRulerValueChangeListener(OnRulerValueChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    /** Sets the value (clamped to min..max), redraws and notifies the listener. */
    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
        notifyListener();
    }

    public int getValue() {
        return value;
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRulerValueChanged(value, String.valueOf(value));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(72 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float h = getHeight();
        int visible = (int) (centerX / tickSpacing) + 1;
        for (int v = value - visible; v <= value + visible; v++) {
            if (v < minValue || v > maxValue) {
                continue;
            }
            float x = centerX + (v - value) * tickSpacing;
            float len = v % 10 == 0 ? h * 0.45f : (v % 5 == 0 ? h * 0.3f : h * 0.18f);
            canvas.drawLine(x, 0, x, len, tickPaint);
            if (v % 10 == 0) {
                canvas.drawText(String.valueOf(v), x, h * 0.45f + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, h * 0.6f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                int newValue = clamp(downValue - Math.round((event.getX() - downX) / tickSpacing));
                if (newValue != value) {
                    setValue(newValue);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
