/*
 * Turns the ImageView child added to this layout into a handle that only moves up and down and
 * rests at the bottom. The layout's own touch listener drags the handle. It reports draggmove once
 * per gesture when the handle nears the bottom. On release it reports accept if the last move left
 * the handle above y 100, and clicked otherwise. When repeat is enabled through
 * startAnim(boolean), a chain of animator listeners and a delayed Handler task keeps lifting the
 * handle and dropping it back with a vibrate animation. The touching flag halts that chain during
 * a drag.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class CallDraggableViewLayout extends RelativeLayout implements View.OnTouchListener {

  public interface DragStateListener {
    void accept(CallDraggableViewLayout view, View dragview);

    void draggmove(CallDraggableViewLayout view, View dragview);

    void clicked(CallDraggableViewLayout view, View dragview);
  }

  private float originX;
  /**
   * Holds the gap between the handle's y and the finger's raw y at touch down, so the handle keeps
   * the same offset from the finger while it is dragged.
   */
  private float touchOffsetY;
  private int layoutHeight;
  private int childHeight;
  /**
   * Set when a move leaves y below 100 and cleared once y goes above 100. On release it picks
   * accept over clicked.
   */
  private boolean acceptArmed;
  private DragStateListener dragListener;

  private View dragView;
  boolean laidOut;
  /**
   * False means the next bounce end is the drop back, and true means it is the pause before the
   * next lift. A return resets it to false.
   */
  boolean bounceToggle;
  final Animation vibrateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.call_vibrate);
  private Handler handler;
  private Runnable restartTask = new RestartTask();
  private boolean touching;
  private boolean dragMoveSent;

  public DragStateListener getOnDragStateListener() {
    return dragListener;
  }

  public CallDraggableViewLayout(Context context) {
    super(context);
  }

  public CallDraggableViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CallDraggableViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (getChildCount() > 0) {
      // These come from the last child and are the base for every target position. The resting y
      // is layoutHeight - childHeight.
      childHeight = getChildAt(getChildCount() - 1).getMeasuredHeight();
      originX = getChildAt(getChildCount() - 1).getX();
      // Only the first layout parks the handle and may start the repeat loop. Later layouts just
      // refresh the sizes.
      if (!laidOut) {
        laidOut = true;
        animateBack(repeatEnabled);
      }
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    layoutHeight = getMeasuredHeight();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        originX = v.getX();
        touchOffsetY = v.getY() - event.getRawY();
        // Stops the running bounce and any queued restart so they do not fight the drag.
        if (repeatEnabled) {
          if (dragView != null) {
            dragView.clearAnimation();
            dragView.animate().cancel();
          }
          cancelPending();
        }
        // Passing false means this snap back never starts a new bounce.
        animateBack(false);
        touching = true;
        break;
      case MotionEvent.ACTION_MOVE:
        float y = event.getRawY() + touchOffsetY;
        if (y < 0) {
          y = 0;
        }
        // snap to the bottom position once dragged into the lowest fifth
        if (y > layoutHeight - 0.2 * layoutHeight) {
          // Example: with layoutHeight 1000 and childHeight 150, any y above 800 puts the handle
          // at its resting y of 850.
          y = layoutHeight - childHeight;
        }

        // A zero-length animation moves the handle straight to the finger and pins x to originX.
        v.animate()
          .x(originX)
          .y(y)
          .setStartDelay(0)
          .setDuration(0)
          .start();

        // Fires at most once per gesture, once y passes layoutHeight - childHeight - 50, which is
        // 800 in the example above. The flag is cleared on release.
        if (!dragMoveSent) {
          if (y > (layoutHeight - childHeight - 50)) {
            dragMoveSent = true;
            if (dragListener != null) {
              dragListener.draggmove(this, dragView);
            }
          }
        }

        if (acceptArmed) {
          if (y > 100) {
			acceptArmed = false;
          }
        } else {
          if (y < 100) {
            acceptArmed = true;
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        touching = false;
        if (dragView != null) {
          dragView.clearAnimation();
          dragView.animate().cancel();
        }
        // Returns the handle to the bottom. With repeat enabled, this also restarts the bounce
        // loop.
        animateBack(repeatEnabled);
        if (acceptArmed) {
          if (dragListener != null) {
            dragListener.accept(this, dragView);
          }
        } else {
          if (dragListener != null) {
            dragListener.clicked(this, dragView);
          }
        }
        dragMoveSent = false;
        acceptArmed = false;
        break;
    }
    // The event is not consumed, so the clickable handle's own touch handling still runs.
    return false;
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // Only ImageView children become the handle, and a later one replaces an earlier one as
    // dragView.
    if (child instanceof ImageView) {
      child.setClickable(true);
      child.setOnTouchListener(this);
      dragView = child;
    }
  }

  public void setOnDragStateListener(DragStateListener listener) {
    dragListener = listener;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (dragView != null) {
      // The listener is removed before cancelling, so the cancel reaches no return or bounce
      // listener that could queue more animation.
      dragView.animate().setListener(null).cancel();
    }
    cancelPending();
  }

  private void cancelPending() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  private void startAnim() {
    if (!touching) {
      if (handler == null) {
        handler = new Handler();
      }
      cancelPending();
      // Earlier posts are removed first, so at most one RestartTask is pending, and it runs one
      // second later.
      handler.postDelayed(restartTask, 1000);
    }
  }

  private void animateBack(boolean next) {
    try {
      // A 50 ms move to the resting y. When it ends, ReturnListener uses next to decide whether
      // the bounce loop starts.
      dragView.animate()
        .x(originX)
        .y(layoutHeight - childHeight)
        .setDuration(50)
        .setListener(new ReturnListener(next))
        .start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean repeatEnabled;

  /**
   * This only records the flag, which takes effect at the first layout or at the next release.
   */
  public void startAnim(boolean b) {
    repeatEnabled = b;
  }

  private void startAnim(int y, int duration) {
    if (!touching) {
      try {
        dragView.animate()
          .x(originX)
          .y(y)
          .setStartDelay(bounceToggle ? 0 : 150)
          .setDuration(duration)
          .setListener(new BounceListener())
          .start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  class BounceListener extends AnimatorListenerAdapter {

    public BounceListener() {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      if (!touching) {
        try {
          // With bounceToggle false the handle has just risen, so it vibrates and drops to its
          // resting y. With true it has just landed, so the next lift is queued.
          if (bounceToggle) {
            startAnim();
          } else {
            dragView.startAnimation(vibrateAnim);
            startAnim(layoutHeight - childHeight, 500);
          }
          bounceToggle = !bounceToggle;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  class ReturnListener extends AnimatorListenerAdapter {
    final boolean repeat;

    ReturnListener(boolean next) {
      repeat = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      try {
        bounceToggle = false;
        if (repeat && !touching) {
        	// The lift target is five thirds of a child height above the bottom. For the example
        	// sizes that is 1000 - 150 * 5 / 3 = 750, which is 100 above the resting y.
        	startAnim((int) (layoutHeight - childHeight * 5f / 3f), 500);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  class RestartTask implements Runnable {
    @Override
    public void run() {
    	startAnim((int) (layoutHeight - childHeight * 5f / 3f), 500);
    }
  }
}
