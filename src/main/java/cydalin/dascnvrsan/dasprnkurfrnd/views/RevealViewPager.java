package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager whose residing page (the camera) lies behind it: as that page comes in, the bound views
 * (app bar, foreground, button) slide away with the page next to it and uncover the residing view.
 */
public class RevealViewPager extends ViewPager {

    public static final int NOT_FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    public static final int FULLSCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
    private static final String STATE_ITEM = "reveal_view_pager_item";

    public interface OnResideTabVisibilityChangeListener {
        void onChanged(boolean isVisible);
    }

    private OnResideTabVisibilityChangeListener listener;
    private View residingView;
    private int residingIndex;
    private View[] transformedViews = new View[0];
    private boolean residingShown;
    private boolean dragging;

    public RevealViewPager(Context context) {
        super(context);
    }

    public RevealViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResideTabVisibilityChangeListener(OnResideTabVisibilityChangeListener listener) {
        this.listener = listener;
    }

    public void setResidingView(View view, int residingTabIndex) {
        residingView = view;
        residingIndex = residingTabIndex;
    }

    public void bindTransformedViews(View... views) {
        transformedViews = views;
    }

    /**
     * Starts the reveal and restores the page saved by saveState, if any; reverseDrawingOrder is
     * ViewPager's drawing order of the pages.
     */
    public void initTransformer(Bundle savedInstanceState, boolean reverseDrawingOrder) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ITEM)) {
            setCurrentItem(savedInstanceState.getInt(STATE_ITEM), false);
        }
        residingShown = getCurrentItem() == residingIndex;
        setPageTransformer(reverseDrawingOrder, null);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                boolean shown = position == residingIndex;
                if (shown != residingShown) {
                    residingShown = shown;
                    updateUIVisibility();
                    if (listener != null) listener.onChanged(shown);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dragging = state != SCROLL_STATE_IDLE;
            }
        });
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_ITEM, getCurrentItem());
    }

    public void updateUIVisibility() {
        getRootView().setSystemUiVisibility(getCurrentItem() == residingIndex ? FULLSCREEN : NOT_FULLSCREEN);
    }

    /** Moves the bound views by how much of the residing page shows: 0 off it, 1 on it. */
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (getChildCount() == 0) return;
        float shown = position == residingIndex ? 1f - offset : 0f;
        for (View view : transformedViews) {
            view.setTranslationX(shown * getWidth());
        }
    }

    /** On the residing page, touches also reach the residing view's controls unless the pager drags. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (residingView != null && getCurrentItem() == residingIndex) {
            int[] pager = new int[2], residing = new int[2];
            getLocationInWindow(pager);
            residingView.getLocationInWindow(residing);
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(pager[0] - residing[0], pager[1] - residing[1]);
            if (dragging) event.setAction(MotionEvent.ACTION_CANCEL);
            residingView.dispatchTouchEvent(event);
            event.recycle();
        }
        return handled;
    }
}
