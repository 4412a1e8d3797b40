/*
 * Keeps three tab buttons and a ViewPager in step, with pages grouped in runs of
 * EmoticonPagerAdapter2.GROUP_COUNT. onPageSelected records the page and sets each tab's
 * background from its slot within the group, and onClick jumps to the clicked tab's slot in the
 * same group. It must be registered both as the pager's page listener and as the tabs' click
 * listener, since currentPage changes only in onPageSelected.
 */
package com.sybenex.community.channel;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.sybenex.community.R;
import com.sybenex.community.adapter.EmoticonPagerAdapter2;

public class TabPageListener implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private ViewPager pager;

	private ImageButton firstTab;
	private ImageButton secondTab;
	private ImageButton thirdTab;
	
	private int currentPage = 0;
	 
	public TabPageListener(ImageButton firstTab, ImageButton secondTab, ImageButton thirdTab, ViewPager pager) {
		this.firstTab = firstTab;
		this.secondTab = secondTab;
		this.thirdTab = thirdTab;
		this.pager = pager;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	 
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	 
	@Override
	public void onPageSelected(int position) {
		this.currentPage = position;
		// Only slots 0 to 2 set backgrounds. In each of them, the tab for the current slot gets
		// its alternate drawable and the other two keep w6, y6 and A6 respectively.
		int mode = position % EmoticonPagerAdapter2.GROUP_COUNT;
		switch (mode) {
		case 0:
			this.firstTab.setBackgroundResource(R.drawable.x6);
			this.secondTab.setBackgroundResource(R.drawable.y6);
			this.thirdTab.setBackgroundResource(R.drawable.A6);
			break;
		case 1:
			this.firstTab.setBackgroundResource(R.drawable.w6);
			this.secondTab.setBackgroundResource(R.drawable.z6);
			this.thirdTab.setBackgroundResource(R.drawable.A6);
			break;
		case 2:
			this.firstTab.setBackgroundResource(R.drawable.w6);
			this.secondTab.setBackgroundResource(R.drawable.y6);
			this.thirdTab.setBackgroundResource(R.drawable.B6);
			break;
		}
		 
	}

	@Override
	public void onClick(View v) {

		// The target page is found within the current group. With currentPage 7 and mode 1, the
		// first tab selects 6 and the third selects 8, while the second does nothing because its
		// slot is already current.
		int mode = currentPage % EmoticonPagerAdapter2.GROUP_COUNT;
		
		if ( v == firstTab )
		{
			if ( mode == 0 )
			{
				return;
			}
			int selectedPage = currentPage-mode;
			pager.setCurrentItem(selectedPage);
			
			this.firstTab.setBackgroundResource(R.drawable.x6);
			this.secondTab.setBackgroundResource(R.drawable.y6);
			this.thirdTab.setBackgroundResource(R.drawable.A6);
		}
		else if ( v == secondTab )
		{
			if ( mode == 1 )
			{
				return;
			}
			
			int selectedPage = currentPage-mode+1;
			pager.setCurrentItem(selectedPage);
			
			this.firstTab.setBackgroundResource(R.drawable.w6);
			this.secondTab.setBackgroundResource(R.drawable.z6);
			this.thirdTab.setBackgroundResource(R.drawable.A6);
		}
		else if ( v == thirdTab )
		{
			if ( mode == 2 )
			{
				return;
			}
			
			int selectedPage = currentPage-mode+2;
			pager.setCurrentItem(selectedPage);
			
			this.firstTab.setBackgroundResource(R.drawable.w6);
			this.secondTab.setBackgroundResource(R.drawable.y6);
			this.thirdTab.setBackgroundResource(R.drawable.B6);
		}
	}

}
