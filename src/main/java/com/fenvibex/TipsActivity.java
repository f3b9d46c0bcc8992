/*
 * Shows a first-run guide of five ViewPager pages with a four-dot indicator, or skips straight to
 * MainActivity once the "isShowed" preference is true. Each page change stores the index in now
 * and rebuilds the dots. Reaching the fifth page, index 4, saves the flag and opens MainActivity,
 * so swiping past the last tip ends the guide for good.
 */
package com.fenvibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvibex.utils.CommonViewPagerAdapter;
import com.fenvibex.utils.SM;
import com.fenvibex.utils.Utils;

import java.util.ArrayList;

public class TipsActivity extends Activity {
	Context context = this;
	ViewPager viewpager;
	LinearLayout layout_indicate;
	/**
	 * Selected page index read by showIndicate; 0 matches the page the pager opens on.
	 */
	int now = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing after the redirect means back from MainActivity does not return to this
		// screen.
		boolean isShowed = SM.spLoadBoolean(context, "isShowed");
		if (isShowed) {
			startActivity(new Intent(context, MainActivity.class));
			finish();
		} else {
			setContentView(R.layout.activity_tips);
			// The dots go into the layout_root container.
			layout_indicate = (LinearLayout) findViewById(R.id.layout_root);
			viewpager = (ViewPager) findViewById(R.id.viewpager);
			ArrayList<View> array_view = new ArrayList<View>();
			View v1 = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			v1.setBackgroundColor(Color.parseColor("#3598DB"));
			Utils.loadBigLocResImg(context, (ImageView) v1.findViewById(R.id.img), 500, "tip_01.png", Utils.assets_tip_01);
			View v2 = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			v2.setBackgroundColor(Color.parseColor("#F5685F"));
			Utils.loadBigLocResImg(context, (ImageView) v2.findViewById(R.id.img), 500, "tip_02.png", Utils.assets_tip_02);
			View v3 = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			v3.setBackgroundColor(Color.parseColor("#26B77C"));
			Utils.loadBigLocResImg(context, (ImageView) v3.findViewById(R.id.img), 500, "tip_03.png", Utils.assets_tip_03);
			View v4 = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			v4.setBackgroundColor(Color.parseColor("#F7C94F"));
			Utils.loadBigLocResImg(context, (ImageView) v4.findViewById(R.id.img), 500, "tip_04.png", Utils.assets_tip_04);
			// The fifth page gets no colour or image; it only serves as the swipe target that ends
			// the guide.
			View v5 = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			array_view.add(v1);
			array_view.add(v2);
			array_view.add(v3);
			array_view.add(v4);
			array_view.add(v5);
			// Drawn before any page change so dot 0 is lit from the start.
			showIndicate();
			viewpager.setAdapter(new CommonViewPagerAdapter(array_view));
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
					now = position;
					showIndicate();
					// The flag is saved before MainActivity starts so the next launch takes the
					// skip branch in onCreate.
					if (position == 4) {
						SM.spSaveBoolean(context, "isShowed", true);
						startActivity(new Intent(context, MainActivity.class));
						finish();
					}
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {}

				public void onPageScrollStateChanged(int arg0) {}
			});
		}
	}

	/**
	 * Removing all views first keeps the row at four dots instead of adding four more each call.
	 * With now at 4 no dot is lit, but the activity is finishing by then.
	 */
	public void showIndicate() {
		// Null only if the layout lacks layout_root, which turns the method into a no-op.
		if (layout_indicate != null) {
			layout_indicate.removeAllViews();
			for (int i = 0; i < 4; i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.view_indicate, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.img_indicate);
				if (now == i) {
					imageView.setImageResource(R.drawable.dot_on);
				} else {
					imageView.setImageResource(R.drawable.dot_off);
				}
				layout_indicate.addView(view);
			}
		}
	}
}
