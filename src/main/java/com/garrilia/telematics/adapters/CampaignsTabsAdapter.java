/*
 * Supplies a two-page pager: page 0 holds a SafetyCampaignsFragment and page 1 a BadgesTab. Their
 * titles come from a fixed array whose length also sets the page count.
 */
package com.garrilia.telematics.adapters;

import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrilia.telematics.Fragments.BadgesTab;
import com.garrilia.telematics.Fragments.SafetyCampaignsFragment;

public class CampaignsTabsAdapter extends FragmentStatePagerAdapter {

	private String tabTitles[] = new String[] { "SAFETY CAMPAIGNS", "AWARDS" };

	public CampaignsTabsAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);

	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) {
			case 0:
				f = new SafetyCampaignsFragment();
				break;

			case 1:
				f = new BadgesTab();
				break;

		}

		return f;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager that every page changed on notifyDataSetChanged, so
		// existing fragments are dropped and rebuilt through getItem.
		return POSITION_NONE;
	}
}
