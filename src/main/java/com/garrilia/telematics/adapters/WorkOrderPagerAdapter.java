/*
 * Pages work orders: position 1 holds a PastWorkOrderFragment, and every other position holds a
 * fragment from OpenWorkOrderActivity.newInstance, each given its position. The caller fixes the
 * page count. As a FragmentPagerAdapter, it keeps built pages in the FragmentManager rather than
 * saving and destroying them.
 */
package com.garrilia.telematics.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrilia.telematics.Fragments.PastWorkOrderFragment;
import com.garrilia.telematics.workorder.OpenWorkOrderActivity;

public class WorkOrderPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;

    public WorkOrderPagerAdapter(FragmentManager fm, int pagecount) {
        super(fm);
        this.pageCount = pagecount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OpenWorkOrderActivity.newInstance(position);
            case 1:
                return PastWorkOrderFragment.newInstance(position);
            default:
                return OpenWorkOrderActivity.newInstance(position);
        }
    }
}
