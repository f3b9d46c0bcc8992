/*
 * Pages a ViewPager through a caller-supplied list of views, one view per page, adding a view to
 * the container when its page is created and removing it when the page is destroyed.
 */
package com.fenvibex.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 通用ViewPager适配器，每个View一页
 */
public class CommonViewPagerAdapter extends PagerAdapter {

	ArrayList<View> array_view;

	public CommonViewPagerAdapter(ArrayList<View> array_view) {
		this.array_view = array_view;
	}

	public int getCount() {
		return array_view.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 显示页面时加入ViewPager*/
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(array_view.get(position));
		// The view itself is returned as the page key, so isViewFromObject can compare by identity
		// and destroyItem can cast the key back to a View.
		return array_view.get(position);
	}

	/** 页面移出时从ViewPager删除*/
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
