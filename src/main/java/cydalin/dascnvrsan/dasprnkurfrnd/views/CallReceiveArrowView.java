/*
 * Shows three stacked up arrows, all transparent, and animates a pulse that climbs from bottom to
 * top. startAnim fades in the arrow at currentIndex. Each time a fade-in ends, the listener hides
 * all arrows, fades the current one out, moves the index up one and reuses the same fade-in on the
 * next arrow. This chaining repeats until cancelAnim cancels and clears the animations.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

import java.util.ArrayList;
import java.util.List;

public class CallReceiveArrowView extends LinearLayout {
  private List<View> viewList;
  private AlphaAnimation fadeOutAnimation, fadeInAnimation;
  /**
   * Starts at the bottom arrow. cancelAnim does not reset it, so a restart resumes where the pulse
   * stopped.
   */
  int currentIndex = 2;

  public CallReceiveArrowView(Context context) {
    super(context);
    initViews();
  }

  public CallReceiveArrowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public CallReceiveArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    setOrientation(VERTICAL);
    viewList = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      ImageView imageView = new ImageView(getContext());
      imageView.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36px);
      imageView.setAlpha(0f);
      addView(imageView);
      viewList.add(imageView);
    }
  }

  public void startAnim() {
    try {
      // The fade-in and fade-out both run between 0 and 0.8 alpha, so an arrow never becomes fully
      // opaque.
      fadeOutAnimation = new AlphaAnimation(0.8f, 0f);
      fadeOutAnimation.setDuration(300);

      fadeInAnimation = new AlphaAnimation(0f, 0.8f);
      fadeInAnimation.setAnimationListener(new AnimListener());
      fadeInAnimation.setDuration(200);

      viewList.get(currentIndex).startAnimation(fadeInAnimation);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void cancelAnim() {
    try {
      fadeOutAnimation.cancel();
      fadeInAnimation.cancel();
      for (View view : viewList) {
        view.clearAnimation();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  class AnimListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      try {
        for (View view : viewList) {
          view.setAlpha(0f);
        }

        viewList.get(currentIndex).setAlpha(0.8f);
        viewList.get(currentIndex).startAnimation(fadeOutAnimation);

        // The index runs 2, 1, 0 and then wraps back to 2, moving the pulse upward.
        currentIndex--;

        if (currentIndex < 0) {
          currentIndex = viewList.size() - 1;
        }

        viewList.get(currentIndex).setAlpha(0.8f);
        // Restarting the same Animation object keeps this listener attached, which is what carries
        // the loop on.
        viewList.get(currentIndex).startAnimation(animation);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  }
}
