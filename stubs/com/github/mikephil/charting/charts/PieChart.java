// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves,
// written for this app. PieChart: a plain View that draws its PieData as a pie: each slice an arc
// in its colour, sized in proportion to its value, with gaps between slices, a white centre hole
// ringed by a translucent circle, each slice's formatted value label, the description text and
// (unless disabled) a legend row. animateY grows the slices in.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the pie entirely in onDraw from the held PieData, sizing each slice by its absolute value
 * and placing the hole, value labels, legend row and description at fixed dp sizes. Unlike the
 * library's PieChart, it has no touch handling, so tapping a slice never highlights it, and its
 * rotation stays fixed.
 */
public class PieChart extends View {

    private static final float DESCRIPTION_TEXT_DP = 8f;
    private static final float LEGEND_FORM_DP = 8f;
    private static final float LEGEND_TEXT_DP = 10f;
    private static final float OFFSET_DP = 4f;

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private final RectF mFormBox = new RectF();

    private PieData mData;
    private float mHoleRadiusPercent = 50f;
    private final float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleAlpha = 100;
    /**
     * Fixed at 270, so the first slice always starts at the top. That is also the library's
     * default start angle, but the library lets callers change it and lets users turn the pie by
     * dragging.
     */
    private final float mRotationAngle = 270f;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    /** Alpha (0..255) of the translucent ring drawn around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    /** The app turns rotation and touch off; this pie never turns, so there is nothing to switch. */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Does nothing here. In the library, turning touch off stops taps from highlighting slices,
     * but this view ignores touch whether or not this is called.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /** Grows the slices from nothing to their full size over durationMillis. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(0, durationMillis));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached chart shows its final state rather than a frozen animation frame.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            mPhaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) return;
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();

        // Room at the bottom for the legend row and the description, if they are drawn.
        float bottomExtra = 0f;
        boolean legend = mLegend.isEnabled() && !entries.isEmpty();
        if (legend) bottomExtra += Math.max(dp(LEGEND_FORM_DP), dp(LEGEND_TEXT_DP)) + dp(OFFSET_DP);
        String description = mDescription.getText();
        boolean hasDescription = description != null && description.length() > 0;
        if (hasDescription && !legend) bottomExtra += dp(DESCRIPTION_TEXT_DP) + dp(OFFSET_DP);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(getPaddingLeft() + dp(OFFSET_DP), getPaddingTop() + dp(OFFSET_DP),
                getPaddingRight() + dp(OFFSET_DP), getPaddingBottom() + dp(OFFSET_DP) + bottomExtra);
        RectF content = mViewPortHandler.getContentRect();

        float radius = Math.min(content.width(), content.height()) / 2f;
        float cx = content.centerX();
        float cy = content.centerY();
        float total = mData.getYValueSum();

        if (radius > 0f && total > 0f) {
            mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
            drawSlices(canvas, set, entries, total, radius);
            drawHole(canvas, cx, cy, radius);
            drawValues(canvas, set, entries, total, cx, cy, radius);
        }
        if (legend) drawLegend(canvas, set, entries);
        if (hasDescription) {
            mTextPaint.setTextSize(dp(DESCRIPTION_TEXT_DP));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(OFFSET_DP),
                    getHeight() - getPaddingBottom() - dp(OFFSET_DP), mTextPaint);
        }
    }

    private int countVisibleSlices(List<PieEntry> entries) {
        int n = 0;
        for (PieEntry e : entries) if (Math.abs(e.getY()) > 0f) n++;
        return n;
    }

    private void drawSlices(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total, float radius) {
        // The gap is the slice space measured along the rim, turned into degrees.
        float gapDegrees = countVisibleSlices(entries) > 1
                ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / total * 360f * mPhaseY;
            if (sweep > 0f) {
                float drawSweep = sweep - gapDegrees;
                if (drawSweep > 0f) {
                    mSlicePaint.setColor(set.getColor(i));
                    canvas.drawArc(mCircleBox, angle + gapDegrees / 2f, drawSweep, true, mSlicePaint);
                }
            }
            angle += sweep;
        }
    }

    private void drawHole(Canvas canvas, float cx, float cy, float radius) {
        float hole = radius * mHoleRadiusPercent / 100f;
        float ring = radius * mTransparentCircleRadiusPercent / 100f;
        if (mTransparentCircleAlpha > 0 && ring > hole && hole > 0f) {
            mHolePaint.setAlpha(Math.min(255, mTransparentCircleAlpha));
            canvas.drawCircle(cx, cy, ring, mHolePaint);
        }
        if (hole > 0f) {
            mHolePaint.setAlpha(255);
            canvas.drawCircle(cx, cy, hole, mHolePaint);
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total,
                            float cx, float cy, float radius) {
        IValueFormatter formatter = set.getValueFormatter();
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        // Labels sit halfway between the hole's edge and the rim.
        float labelRadius = (radius + radius * mHoleRadiusPercent / 100f) / 2f;
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getY()) / total * 360f * mPhaseY;
            String text = formatter != null
                    ? formatter.getFormattedValue(entry.getY(), entry, 0, mViewPortHandler)
                    : String.valueOf(entry.getY());
            if (sweep > 0f && text != null && text.length() > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * labelRadius;
                float y = cy + (float) Math.sin(mid) * labelRadius;
                mValuePaint.setColor(set.getValueTextColor(i));
                Paint.FontMetrics fm = mValuePaint.getFontMetrics();
                canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, mValuePaint);
            }
            angle += sweep;
        }
    }

    /**
     * Draws only a colour square for each slice, followed by the data set's label. The library's
     * pie legend instead writes each slice's own label next to its square.
     */
    private void drawLegend(Canvas canvas, PieDataSet set, List<PieEntry> entries) {
        float form = dp(LEGEND_FORM_DP);
        float x = getPaddingLeft() + dp(OFFSET_DP);
        float bottom = getHeight() - getPaddingBottom() - dp(OFFSET_DP);
        float top = bottom - form;
        for (int i = 0; i < entries.size(); i++) {
            mSlicePaint.setColor(set.getColor(i));
            mFormBox.set(x, top, x + form, bottom);
            canvas.drawRect(mFormBox, mSlicePaint);
            x += form + dp(OFFSET_DP);
        }
        String label = set.getLabel();
        if (label != null && label.length() > 0) {
            mTextPaint.setTextSize(dp(LEGEND_TEXT_DP));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, x, bottom, mTextPaint);
        }
    }
}
