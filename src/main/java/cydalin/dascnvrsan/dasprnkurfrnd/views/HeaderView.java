/*
 * Header that shows a name and a last-seen status in two child text views found by id. The lookups
 * are repeated in onFinishInflate and in bindTo, so bindTo works once the children exist.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class HeaderView extends LinearLayout {

    private TextView tvName;
    private TextView tvLastSeen;

    /**
     * Children that the inflater adds after construction cannot be found yet, so the constructor
     * calls can leave both fields null.
     */
    private void initViews() {
        tvName = findViewById(R.id.name);
        tvLastSeen = findViewById(R.id.lastSeen);
    }

    public HeaderView(Context context) {
        super(context);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void bindTo(String name, String lastSeenStatus) {
        initViews();
        tvName.setText(name);
        tvLastSeen.setText(lastSeenStatus);
    }

    public void setTextSize(float textSize) {
        // The size is in raw pixels, so 48f is 48 px at any density; only the name text changes.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
