/*
 * Hosts two tabs of saved creations, images first and videos second, in a ViewPager backed by
 * MainPagerAdapter. Both pages are the instances returned by ImageFragment.getInstance and
 * VideoFragment.getInstance, and the activity reaches into their videoListAdapter to read and
 * clear multi-select state. On each tab change the delete icon is shown or hidden to match that
 * tab's multi-select state. Delete taps and back presses are routed to the fragment or fragments
 * concerned.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cydalin.dascnvrsan.dasprnkurfrnd.R;
import cydalin.dascnvrsan.dasprnkurfrnd.adapter.MainPagerAdapter;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.ImageFragment;
import cydalin.dascnvrsan.dasprnkurfrnd.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class CreationActivity extends AppCompatActivity implements View.OnClickListener {

    TabLayout tlCreation;

    ViewPager vpCreation;

    public ImageView ivBack, ivDelete;

    MainPagerAdapter mainPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creation);

        inIt();

        viewPagerSetup();

        clickListener();

    }

    private void clickListener() {

        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

    }

    private void viewPagerSetup() {

        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getFragmentList());
        vpCreation.setAdapter(mainPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so tab position 0 is ImageFragment
        // and position 1 is VideoFragment, the order getFragmentList adds them in.
        tlCreation.setupWithViewPager(vpCreation);

        tlCreation.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Only the newly selected tab's adapter is checked, so a selection left in the
                // other tab does not keep the icon visible.
                if (tlCreation.getSelectedTabPosition() == 0) {

                    if (ImageFragment.getInstance().videoListAdapter.isMultiSelected()) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }

                } else if (tlCreation.getSelectedTabPosition() == 1) {
                    if (VideoFragment.getInstance().videoListAdapter.isMultiSelected()) {
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private List<Fragment> getFragmentList() {

        List<Fragment> fragments = new ArrayList<>();

        // Order matters: the position checks in the tab listener and in onClick assume images at 0
        // and videos at 1.
        fragments.add(ImageFragment.getInstance());
        fragments.add(VideoFragment.getInstance());


        return fragments;
    }

    private void inIt() {

        tlCreation = findViewById(R.id.tlCreation);
        vpCreation = findViewById(R.id.vpCreation);
        ivBack = findViewById(R.id.ivBack);
        ivDelete = findViewById(R.id.ivDelete);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.ivDelete) {
            // Delete acts only on the fragment of the visible tab; what deleteAllFiles removes is
            // decided there.
            if (tlCreation.getSelectedTabPosition() == 0) {
                ImageFragment.getInstance().deleteAllFiles();
            } else if (tlCreation.getSelectedTabPosition() == 1) {
                VideoFragment.getInstance().deleteAllFiles();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first leaves multi-select. If either tab has a selection, both are cleared and the
        // screen stays open; only with no selection does the activity close. The ivBack icon goes
        // through here too.
        if (ImageFragment.getInstance().videoListAdapter.isMultiSelected() || VideoFragment.getInstance().videoListAdapter.isMultiSelected()) {
            ImageFragment.getInstance().videoListAdapter.clearMultiSelected();
            VideoFragment.getInstance().videoListAdapter.clearMultiSelected();
        } else {
            super.onBackPressed();
        }

    }
}
