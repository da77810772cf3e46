// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the current tab title that slides to the
// next title as the pager scrolls. MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT its text, MODE_EXACTLY
// a fixed lineWidth centred under the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** One colour per tab, the last one repeated for the rest; the line blends them as it moves. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    /**
     * The library's LinePagerIndicator picks colours by position modulo the list size, so the two
     * differ when there are more tabs than colours: with three colours, index 3 gets the third
     * colour here and the first colour there.
     */
    private int colorAt(int index) {
        if (mColors.isEmpty()) {
            return 0xFF000000;
        }
        return mColors.get(Math.min(index, mColors.size() - 1));
    }

    private float[] span(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return new float[]{data.mContentLeft, data.mContentRight};
            case MODE_EXACTLY:
                float center = data.mLeft + (data.mRight - data.mLeft) / 2f;
                return new float[]{center - mLineWidth / 2, center + mLineWidth / 2};
            default:
                return new float[]{data.mLeft, data.mRight};
        }
    }

    private static int blend(float fraction, int from, int to) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // This stub clamps positions into the list, so at the end the last title's span is reused
        // as the target. The library instead imitates spans past either end of the list.
        int current = Math.min(Math.max(position, 0), last);
        int next = Math.min(current + 1, last);
        float[] from = span(mPositionDataList.get(current));
        float[] to = span(mPositionDataList.get(next));
        mLineRect.left = from[0] + (to[0] - from[0]) * positionOffset;
        mLineRect.right = from[1] + (to[1] - from[1]) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        mPaint.setColor(blend(positionOffset, colorAt(current), colorAt(next)));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }
}
