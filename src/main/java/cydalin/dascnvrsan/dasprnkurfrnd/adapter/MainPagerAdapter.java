/*
 * Serves a fixed list of fragments as pages and titles them by position.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragments; CreationActivity passes the images page first, then the videos
 * page.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page is moved to resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is "Images"; every other position is titled "Videos".
        return position == 0 ? "Images" : "Videos";
    }
}
