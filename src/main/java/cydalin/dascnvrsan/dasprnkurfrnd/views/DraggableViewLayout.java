/*
 * Relative layout that lets its most recently added child be dragged vertically and settles it at
 * the bottom edge on release. Touches on each child reach onTouch, which moves the view with
 * zero-duration animations while holding x at startX. It tells an optional DragStateListener when
 * the drag nears the bottom, and whether the release happened near the top. Sizes come from
 * onSizeChanged and onLayout, and the first layout settles the child. After a settle,
 * ReleaseAnimatorListener can lift the child partway up through animateToY, whose end toggles
 * flipped.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DraggableViewLayout extends RelativeLayout implements View.OnTouchListener {

    boolean initialized;
    /**
     * Cleared when a settle ends and toggled when a lift ends; while it is true, the next lift
     * starts without delay.
     */
    boolean flipped;
    private float dragOffsetY;
    private boolean dragging;
    private int parentHeight;
    private int childHeight;
    private float startX;
    private boolean isAtTop;
    private DragStateListener onDragStateListener;
    private View draggedView;
    private boolean thresholdReached;
    private boolean expanded;

    public DraggableViewLayout(Context context) {
        super(context);
    }

    public DraggableViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragStateListener getOnDragStateListener() {
        return this.onDragStateListener;
    }

    public void setOnDragStateListener(DragStateListener dragStateListener) {
        this.onDragStateListener = dragStateListener;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            // Uses the last child, which is the one onViewAdded most recently stored as
            // draggedView.
            this.childHeight = getChildAt(getChildCount() - 1).getMeasuredHeight();
            this.startX = getChildAt(getChildCount() - 1).getX();
            if (!this.initialized) {
                this.initialized = true;
                // onSizeChanged runs within layout before onLayout, so parentHeight is already set
                // for this first settle.
                animateToBottom(expanded);
            }
        }
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.parentHeight = getMeasuredHeight();
    }

    public boolean onTouch(View view, MotionEvent event) {
        float yPos;
        switch (event.getAction()) {
            // Down: the offset between the top of the view and the raw y of the finger keeps the
            // grab point under the finger during the move.
            case 0:
                this.startX = view.getX();
                this.dragOffsetY = view.getY() - event.getRawY();
                if(expanded) {
                    if (this.draggedView != null) {
                        this.draggedView.clearAnimation();
                        this.draggedView.animate().cancel();
                    }
                }
                // Starts a 50 ms settle without the lift; the move events that follow take over
                // the position.
                animateToBottom(false);
                this.dragging = true;
                break;
            // Up: stops any running animation so the settle starts from the current position; the
            // lift follows only when expanded is true.
            case 1:
                this.dragging = false;
                if (this.draggedView != null) {
                    this.draggedView.clearAnimation();
                    this.draggedView.animate().cancel();
                }
                animateToBottom(expanded);
                if (this.isAtTop) {
                    if (this.onDragStateListener != null) {
                        this.onDragStateListener.onDragReleasedUp(this, this.draggedView);
                    }
                } else if (this.onDragStateListener != null) {
                    this.onDragStateListener.onDragReleasedDown(this, this.draggedView);
                }
                // Reset so the next gesture can report the threshold again.
                this.thresholdReached = false;
                this.isAtTop = false;
                break;
            case 2:
                yPos = event.getRawY() + this.dragOffsetY;
                // Clamping at 0 keeps the child from leaving the top edge.
                if (yPos < 0) {
                    yPos = 0;
                }
                // Snap to the bottom once dragged into the lowest fifth of the layout
                if (((double) yPos) > ((double) this.parentHeight) - 0.2d * ((double) this.parentHeight)) {
                    // With parentHeight 1000 and childHeight 200, any yPos above 800 becomes 800,
                    // the bottom-aligned top of the child.
                    yPos = this.parentHeight - this.childHeight;
                }
                view.animate().x(this.startX).y(yPos).setDuration(0).start();
                // Fires at most once per gesture, when the top passes 50 px above the bottom
                // position, e.g. past 750 for the sizes above.
                if (!this.thresholdReached && yPos > (this.parentHeight - this.childHeight) - 50) {
                    this.thresholdReached = true;
                    if (this.onDragStateListener != null) {
                        this.onDragStateListener.onDragThresholdReached(this, this.draggedView);
                    }
                }
                // The top state is entered below 100 and left above 100; exactly 100 keeps the
                // current state.
                if (this.isAtTop) {
                    if (yPos > 100) {
                        this.isAtTop = false;
                        break;
                    }
                }
                if (yPos < 100) {
                    this.isAtTop = true;
                    break;
                }
                break;
        }
        // Returning false lets the child's own touch handling, such as clicks, still receive the
        // event.
        return false;
    }

    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Every added child gets this listener, but only the newest becomes draggedView, which the
        // settle and lift animations target.
        child.setClickable(true);
        child.setOnTouchListener(this);
        this.draggedView = child;
    }

    /**
     * Moves draggedView to the bottom position in 50 ms; the listener built from the flag decides
     * whether a lift follows.
     */
    private void animateToBottom(boolean shouldAnimateBump) {
        try {
            final boolean animate = shouldAnimateBump;
            this.draggedView.animate().x(this.startX).y((float) (this.parentHeight - this.childHeight)).setDuration(50).setListener(new ReleaseAnimatorListener(animate)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing during a drag; the 150 ms delay applies only while flipped is false, which a
     * finished settle ensures.
     */
    private void animateToY(int yPosition, int duration) {
        if (!this.dragging) {
            try {
                this.draggedView.animate().x(this.startX).y((float) yPosition).setStartDelay(this.flipped ? 0 : 150).setDuration((long) duration).setListener(new FlipAnimatorListener()).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface DragStateListener {
        void onDragReleasedUp(DraggableViewLayout draggableViewLayout, View view);

        void onDragReleasedDown(DraggableViewLayout draggableViewLayout, View view);

        void onDragThresholdReached(DraggableViewLayout draggableViewLayout, View view);
    }

    class ReleaseAnimatorListener extends AnimatorListenerAdapter {
        final boolean animateBump;

        ReleaseAnimatorListener(boolean animateBump) {
            this.animateBump = animateBump;
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            try {
                DraggableViewLayout.this.flipped = false;
                // The lift target is parentHeight minus five thirds of childHeight, e.g. 1000 and
                // 150 give 750; it is skipped if a new drag has begun.
                if (this.animateBump && !DraggableViewLayout.this.dragging) {
                    DraggableViewLayout.this.animateToY((int) (((float) DraggableViewLayout.this.parentHeight) - ((((float) DraggableViewLayout.this.childHeight) * 5.0f) / 3.0f)), 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class FlipAnimatorListener extends AnimatorListenerAdapter {
        FlipAnimatorListener() {
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (!DraggableViewLayout.this.dragging) {
                try {
                    DraggableViewLayout.this.flipped = !DraggableViewLayout.this.flipped;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
