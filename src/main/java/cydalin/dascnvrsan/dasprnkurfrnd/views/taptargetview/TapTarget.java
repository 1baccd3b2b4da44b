package cydalin.dascnvrsan.dasprnkurfrnd.views.taptargetview;

import android.view.View;

/**
 * A first-run hint on one view, shown by TapTargetSequence: the TapTargetView library's target
 * under this app's names.
 */
public class TapTarget {

    /**
     * Package-private so TapTargetSequence can pass the library target on and map it back.
     */
    final com.getkeepsafe.taptargetview.TapTarget target;

    private TapTarget(com.getkeepsafe.taptargetview.TapTarget target) {
        this.target = target;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static TapTarget forView(View view, CharSequence title) {
        return new TapTarget(com.getkeepsafe.taptargetview.TapTarget.forView(view, title));
    }

    public TapTarget tintTarget(boolean tint) {
        target.tintTarget(tint);
        return this;
    }

    public TapTarget id(int id) {
        target.id(id);
        return this;
    }
}
