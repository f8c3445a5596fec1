/*
 * Draws a row of dots for a ViewPager's pages, with the current page's dot filled. Selecting a
 * page only redraws, while a change in the adapter's data re-measures and redraws, because the
 * width depends on the page count. Until setViewPager is called, or while the pager has no
 * adapter, the count is 0 and no dots are drawn. The data observer goes on whichever adapter the
 * pager holds when setViewPager runs.
 */
package com.lanvitia.pop.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of the ViewPager it is attached to, the current page's dot filled, the others
 * outlined. It follows page changes and changes in the number of pages.
 */
public class CirclePageIndicator extends View {

    private ViewPager mViewPager;
    private final float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels; at density 2 it is 8 px.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaintPage.setColor(Color.GRAY);
        mPaintCurrent.setStyle(Paint.Style.FILL);
        mPaintCurrent.setColor(Color.DKGRAY);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the filled dot moves, so the size stays and a redraw is enough.
                invalidate();
            }
        });
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // The page count may have changed, and the width follows from it.
                    requestLayout();
                    invalidate();
                }
            });
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three pages at radius 8 px give 3*16 + 2*8 + 2 = 66 px plus padding. The max() keeps the
        // gap term at 0 when there are no pages.
        int count = getPageCount();
        // Dots are one radius apart.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mRadius + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Each centre is one diameter plus one radius gap from the next, as onMeasure assumes.
        float step = 3 * mRadius;
        float dotsWidth = count * 2 * mRadius + (count - 1) * mRadius;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // This centres the dots in the padded width. If the view is narrower than the dots, left
        // falls before the padding.
        float left = getPaddingLeft() + (availableWidth - dotsWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            float cx = left + mRadius + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintCurrent : mPaintPage);
        }
    }
}
