/*
 * Sends view frame and transition-visibility changes to a helper chosen once at class load:
 * ViewUtilsApi29 on API 29 and above, ViewUtilsBase otherwise. It also exposes a Float
 * TransitionProperty named translationAlpha.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
  public static ViewUtilsBase IMPL;

  public static final TransitionProperty TRANSLATION_ALPHA;

  static {
    if (Build.VERSION.SDK_INT >= 29) {
      IMPL = new ViewUtilsApi29();
    } else {
      IMPL = new ViewUtilsBase();
    }
    TRANSLATION_ALPHA = new TransitionProperty(Float.class, "translationAlpha", 5);
    new TransitionProperty(Rect.class, "clipBounds", 6);
  }

  public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
    IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
  }

  public static void setTransitionVisibility(View view, int visibility) {
    IMPL.setTransitionVisibility(view, visibility);
  }
}
