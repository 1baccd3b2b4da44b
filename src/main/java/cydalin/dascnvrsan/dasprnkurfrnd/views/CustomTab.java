/*
 * Tab view that inflates its own title, badge and dot from layout_custom_tab and exposes setters
 * for each. Every constructor builds these child views first, so the setters can be called right
 * after construction. The badge shows the number given to setTabBadgeCount, and the boolean
 * tabVisiblility overload toggles the dot.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cydalin.dascnvrsan.dasprnkurfrnd.R;

public class CustomTab extends RelativeLayout {

    private TextView tvTitle;
    private View tabDot;
    private TextView tbBadge;
    private int tabBadgeCount;

    public CustomTab(Context context) {
        super(context);
        tabVisiblility();
    }

    public CustomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabVisiblility();
    }

    public CustomTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabVisiblility();
    }

    public CustomTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        tabVisiblility();
    }

    private void tabVisiblility() {
        // Inflated with no parent, so the XML layout parameters of the root are dropped and
        // addView gives it default ones.
        RelativeLayout tabLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_tab, null);
        tvTitle = tabLayout.findViewById(R.id.tvTabTitle);
        tbBadge = tabLayout.findViewById(R.id.tvTabBadge);
        tabDot = tabLayout.findViewById(R.id.tabDot);

        addView(tabLayout);

        // Keeps the title and the badge to one line each, so long text does not wrap.
        tvTitle.setSingleLine(true);
        tbBadge.setSingleLine(true);
    }

    public void setTabBadgeBackgroundDrawable(int bckDrawableResId) {
        tbBadge.setBackgroundResource(bckDrawableResId);
    }

    public void setTabBadgeCount(int tabCount) {
        this.tabBadgeCount = tabCount;
        tbBadge.setText(String.valueOf(tabCount));

        // A count of zero hides the badge; any other value, negative ones included, is shown as
        // its decimal text.
        if (tabCount != 0) {
            tbBadge.setVisibility(VISIBLE);
        } else {
            tbBadge.setVisibility(GONE);
        }
    }

    public void setTabDotBackgroundDrawable(int bckDrawableResId) {
        tabDot.setBackgroundResource(bckDrawableResId);
    }

    public void setTabTitle(String tabTitle) {
        tvTitle.setText(tabTitle);
    }

    public void setTabTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * Public overload of the private setup method; GONE removes the dot from layout rather than
     * only hiding it.
     */
    public void tabVisiblility(boolean isVisible) {
        if (isVisible) {
            tabDot.setVisibility(VISIBLE);
        } else {
            tabDot.setVisibility(GONE);
        }
    }
}
