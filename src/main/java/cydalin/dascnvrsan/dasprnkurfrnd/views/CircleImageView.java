package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image view: the circleimageview library's view under this app's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    /**
     * There is only the XML constructor, so the view can be inflated but not built in code with
     * just a context.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
