/*
 * Runs the app's start-up as a JUnit test under Robolectric and prints each screen as an indented
 * tree of its visible views. main runs this class with JUnitCore, prints any failure traces and
 * exits with 0 or 1. If the first screen is the guide, start jumps to its last page and shows the
 * activity that opens. It then launches once more to show what a second start displays.
 */
package com.fenvibex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * 应用的启动（不是测试）：在宿主Robolectric里像手机桌面那样启动清单的MAIN/LAUNCHER界面，打印屏幕上显示的内容。
 * 第一次启动是引导页；用户翻到最后一页后打开主界面；再次启动时直接进入主界面。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity activity = show(Host.launch());
		if (activity instanceof TipsActivity) {
			((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(4);
			show(Host.next(activity));
			System.out.println("== 再次启动");
			activity = Host.launch();
			// On the second launch the guide may finish itself at once after starting the main
			// screen, and in that case the started activity is shown instead.
			show(activity.isFinishing() ? Host.next(activity) : activity);
		}
	}

	static Activity show(Activity activity) throws InterruptedException {
		// Ten rounds of a 50 ms sleep plus a main-looper idle let background image loads post
		// their results before the tree is printed.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), "");
		return activity;
	}

	static void print(View view, String indent) {
		// A view that is invisible or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) line.append(" @" + view.getResources().getResourceEntryName(view.getId()));
		// Masking with 0xFFFFFF drops the alpha byte, so only the RGB part is printed as six hex
		// digits.
		if (view.getBackground() instanceof ColorDrawable) line.append(String.format(" 背景#%06X", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF));
		if (view instanceof TextView) line.append(" \"" + ((TextView) view).getText() + "\"");
		if (view instanceof WebView) line.append(" " + shadowOf((WebView) view).getLastLoadedUrl());
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
			line.append(String.format(" 图片%dx%d #%06X", bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF));
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
