/*
 * Shows a two-tab screen of open and past work orders, with a ViewPager and a fragment container
 * driven by one TabLayout. onCreate inflates the layout and then runs initViews, which wires the
 * back button, links pager swipes to the tab strip, and installs a tab listener. On each tab
 * selection the listener moves the pager, swaps a fresh list fragment into fragment_container, and
 * empties the search box of the pager's fragment for that tab. setDynamicFragmentToTabLayout must
 * run after tabNames is filled, because it adds one tab per name and sizes the pager adapter from
 * the tab count.
 */
package com.garrilia.telematics.workorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrilia.telematics.Fragments.PastWorkOrderFragment;
import com.garrilia.telematics.adapters.WorkOrderPagerAdapter;
import com.xemplar.drive.R;

public class JobsHistory extends AppCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager viewPager;
    ImageView ivBack;
    String[] tabNames;

    private void initViews() {
        // Index 0 is the open-jobs tab and index 1 the past-jobs tab; these indexes match the
        // cases in replaceFragment.
        tabNames = new String[]{getString(R.string.tab_open_jobs), getString(R.string.tab_past_jobs)};
        viewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Swipes update the selected tab here, while the tab listener below moves the pager the
        // other way, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Replace the fragment based on the selected tab
                int position = tab.getPosition();
                replaceFragment(position);

                // Look up the fragment the ViewPager holds for this tab
                Fragment currentFragment = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
                // Clear the search text of the matching work order list
                if (currentFragment instanceof OpenWorkOrderActivity) {
                    ((OpenWorkOrderActivity) currentFragment).clearSearchText();
                } else if (currentFragment instanceof PastWorkOrderFragment) {
                    ((PastWorkOrderFragment) currentFragment).clearSearchText();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are added only after the listener is set, so the listener is already in place when
        // the tabs appear.
        setDynamicFragmentToTabLayout();
    }

    /**
     * Position 0 builds the open-orders fragment and position 1 the past-orders fragment, each
     * given its tab position; every call creates a new instance rather than reusing one.
     */
    private void replaceFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = OpenWorkOrderActivity.newInstance(position);
                break;
            case 1:
                fragment = PastWorkOrderFragment.newInstance(position);
                break;
        }
        // Replace the fragment in the container
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Each tab switch is pushed on the back stack, so Back first undoes earlier replacements
        // before leaving the screen.
        transaction.addToBackStack(null); // Add to back stack
        transaction.commit();
    }

    private void setDynamicFragmentToTabLayout() {
        for (int i = 0; i < tabNames.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabNames[i]));
        }

        // The page count comes from the tab count, which is 2 here because tabNames holds two
        // entries.
        WorkOrderPagerAdapter mPagerAdapter = new WorkOrderPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(mPagerAdapter);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_history);
        initViews();
    }
}
