/*
 * Draws five outlined stars in one colour and fills them up to the rating, with a partial star
 * clipped to its fraction. Measuring, drawing and touch mapping all use the same fixed 32dp star
 * and 4dp gap. A tap picks a whole star, so a user sets only whole ratings, while setRating
 * accepts fractions. The two colour setters also switch rating on or off.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars. A tap sets the rating to the star under the finger (reported with
 * fromUser = true) and then counts as a click. After setColorForAttendeeNotLoggedIn the stars are
 * drawn faded and a tap is only a click, so the screen can tell the user why it cannot rate.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;
    private static final float STAR_SIZE_DP = 32f;
    private static final float STAR_SPACING_DP = 4f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int starsColor = Color.parseColor("#FFC107");
    /**
     * Turned off by setColorForAttendeeNotLoggedIn and back on by setStarsColor.
     */
    private boolean rateAllowed = true;
    private float rating = 0f;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        super(context);
        init();
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));
        setClickable(true);
    }

    private float dp(float value) {
        // Converts dp to pixels with the display density; for example, 32dp at density 2 is 64px.
        return value * getResources().getDisplayMetrics().density;
    }

    public void setStarsColor(int color) {
        starsColor = color;
        rateAllowed = true;
        invalidate();
    }

    public void setColorForAttendeeNotLoggedIn(int color) {
        // Alpha 90 of 255 leaves the stars at about a third of full opacity in the same hue.
        starsColor = Color.argb(90, Color.red(color), Color.green(color), Color.blue(color));
        rateAllowed = false;
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so a tap past the last star still rates 5.
        this.rating = Math.max(0f, Math.min(NUM_STARS, rating));
        invalidate();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is five stars plus four gaps, 5·32 + 4·4 = 176dp, plus padding;
        // resolveSize lets an exact or smaller parent limit win.
        int width = (int) (NUM_STARS * dp(STAR_SIZE_DP) + (NUM_STARS - 1) * dp(STAR_SPACING_DP)) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(STAR_SIZE_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = dp(STAR_SIZE_DP);
        float spacing = dp(STAR_SPACING_DP);
        fillPaint.setColor(starsColor);
        borderPaint.setColor(starsColor);
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, getPaddingTop(), size);
            canvas.drawPath(starPath, borderPaint);
            // For example, rating 2.5 fills stars one and two, and the third is clipped to half
            // its width before filling; the outline is always drawn first.
            if (rating >= i + 1) {
                canvas.drawPath(starPath, fillPaint);
            } else if (rating > i) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * (rating - i), getPaddingTop() + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer radius and an inner one at 40%, stepping 36° from
        // straight up; y is subtracted because screen y grows downward.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = (i % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled lets the touch pass on; otherwise every event is
            // consumed, so the gesture's ACTION_UP arrives here.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (rateAllowed) {
                float slot = dp(STAR_SIZE_DP) + dp(STAR_SPACING_DP);
                // For example, the slot of 36dp at density 2 is 72px; a tap at x = 150 with no
                // padding gives 150/72 = 2, so star 3. A tap slightly left of the padding
                // truncates toward zero and still gives star 1.
                int star = (int) ((event.getX() - getPaddingLeft()) / slot) + 1;
                setRating(star);
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
            }
            // The click runs whether or not the rating changed, so click listeners also see taps
            // on faded stars.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
