/*
 * Draws a square ring that fills in proportion to progress, with the whole-number progress and a
 * smaller "%" centred inside it. XML attributes set the stroke, colours, starting progress and
 * direction. onMeasure squares the view and sets the ring bounds, and onDraw paints the label, a
 * faint full track and then an arc from the top. setProgress animates from 0 to the target, and
 * each frame goes through setMProgress, which updates both the value and the label text before
 * redrawing.
 */
package com.renvolio.energy.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.bills.ids.core.res.ArticleAdapter;

public class CircleProgressBar extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF bounds;
    private float progress = 0.0f;
    /**
     * Sign gives the arc direction: 360 draws clockwise, -360 counter-clockwise.
     */
    private int sweepAngle = 360;
    private float strokeWidth = 4;
    private String progressText = "0";
    private int max = 100;
    private int min = 0;
    private int color = Color.DKGRAY;
    private int progressColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int centerX;
    private int textHeight;
    private int textBaseline;
		private int percentWidth;
		private int percentBaseline;
		private Paint percentPaint;

		public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Scales only the alpha channel; for example, 0.3 on an opaque colour gives round(255 × 0.3) =
     * 77.
     */
    private int applyAlpha(int color, float alpha) {
        int opaque = Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        return opaque;
    }

    private void drawLabel(Canvas canvas) {
        initTextMetrics(canvas);

        int textWidth = (int) textPaint.measureText(progressText);
        // Shifts left by half the "%" width so the number and its sign are centred together as one
        // group.
        int startX = (centerX - textWidth/2) - percentWidth/2;
        canvas.drawText(progressText, startX, textBaseline, textPaint);
        canvas.drawText("%", startX + textWidth, percentBaseline, percentPaint);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        bounds = new RectF();
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, ArticleAdapter.CircleProgressBar, 0, 0);
        try {
						// The numeric indexes are positions in the
						// ArticleAdapter.CircleProgressBar styleable array, so their order must
						// match that array.
						strokeWidth = a.getDimension(4, strokeWidth);
						progress = a.getFloat(3, progress);
						// The label truncates the value, so 42.9 shows "42".
						progressText = Integer.toString((int)progress);
                        color = a.getInt(5, color);
            progressColor = a.getInt(7, progressColor);
            textColor = a.getInt(6, textColor);
            min = a.getInt(2, min);
            max = a.getInt(1, max);
            boolean clockwise = a.getBoolean(0, true);
            if (!clockwise) {
                sweepAngle = -360;
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track is tinted from progressColor at 30% alpha, while the arc uses color.
        backgroundPaint.setColor(applyAlpha(progressColor, 0.3f));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        percentPaint = new Paint();
				percentPaint.setColor(textColor);
    }

    /**
     * Runs only on the first draw because textPaint is null until then. Sizes therefore come from
     * the first canvas: the number is a third of the height and "%" half that, and they are not
     * recomputed if the view is resized later.
     */
    private void initTextMetrics(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint();
            int textSize = canvas.getHeight() / 3;
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
						percentPaint.setTextSize(textSize/2);

            Rect bounds = new Rect();
            textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
            textHeight = bounds.height();

            percentWidth = (int) percentPaint.measureText("%");

            centerX = (int) canvas.getWidth()/2;
            // Ascent is negative, so subtracting half of (descent + ascent) from the middle
            // centres the glyphs vertically; the "%" baseline is then raised by half the measured
            // text height.
            textBaseline = (int) (canvas.getHeight() / 2 - ((textPaint.descent() + textPaint.ascent()) / 2));
						percentBaseline = textBaseline - textHeight/2;
        }
    }

    /**
     * Setter for the animated "mProgress" property; it keeps the label in step with each frame.
     */
    private void setMProgress(float progress) {
        this.progress = progress;
        progressText = Integer.toString((int)progress);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabel(canvas);

        canvas.drawOval(bounds, backgroundPaint);
        // Fraction of max times the full sweep; for example, 360 × 25 / 100 = 90 degrees.
        final float sweep = (float)sweepAngle * progress / (float)max;
        // -90 degrees starts the arc at twelve o'clock.
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;

        int minw = getSuggestedMinimumWidth();
        int w = getDefaultSize(minw, widthMeasureSpec);

        int minh = getSuggestedMinimumHeight();
        int h = getDefaultSize(minh, heightMeasureSpec);

        // Square
        int min_size = Math.min(w, h);
        finalWidth = min_size;
        finalHeight = min_size;

        setMeasuredDimension(finalWidth, finalHeight);

        // Insets by half the stroke so the stroke, which is centred on the oval, stays inside the
        // view; width 200 with stroke 4 gives bounds from 2 to 198.
        bounds.set(
								strokeWidth / 2.0f,
								strokeWidth / 2.0f,
						(float)finalWidth - strokeWidth / 2.0f,
						(float)finalHeight - strokeWidth / 2.0f);
    }

    /**
     * The track tint here derives from the new color, unlike initialisation, which uses
     * progressColor.
     */
    public void setColor(int color) {
        this.color = color;

        backgroundPaint.setColor(applyAlpha(color, 0.3f));
        progressPaint.setColor(color);

        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    /**
     * Always animates from 0, not from the current value, over 1500 ms after a 500 ms delay; the
     * anonymous Property reads and writes through getProgress and setMProgress.
     */
    public void setProgress(float progress) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                new Property<CircleProgressBar, Float>(Float.class, "mProgress") {
                    @Override
                    public Float get(CircleProgressBar view) {
                        return view.getProgress();
                    }

                    @Override
                    public void set(CircleProgressBar view, Float value) {
                        view.setMProgress(value);
                    }
                }, 0, progress);
        animator.setDuration(1500);
        animator.setStartDelay(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

		/**
		 * requestLayout makes onMeasure recompute the bounds inset for the new stroke.
		 */
		public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();
    }
}
