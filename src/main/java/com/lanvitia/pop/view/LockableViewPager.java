package com.lanvitia.pop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose touch swiping can be locked, so only the activity changes pages (with
 * setCurrentItem), and whose page-change animation can be slowed down.
 */
public class LockableViewPager extends ViewPager {

    private boolean swipeLocked = false;
    private ScrollerCustomDuration mScroller;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewPager keeps its Scroller in a private field; replacing it is the only way to change
        // the duration of page changes.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            mScroller = new ScrollerCustomDuration(context);
            scroller.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    /**
     * Page-change animations take factor times their normal duration.
     */
    public void setScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.scrollFactor = factor;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }

    private static class ScrollerCustomDuration extends Scroller {
        double scrollFactor = 1;

        /**
         * Fast at the start and easing out at the end, like ViewPager's own page animation.
         */
        private static final Interpolator EASE_OUT = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };

        ScrollerCustomDuration(Context context) {
            super(context, EASE_OUT);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
