/*
 * Exercises the image loader, the half-image matrix and the log helper directly. The image tests
 * create views on the launched activity, call ImageLoadUtil and poll the main looper until a
 * BitmapDrawable appears. The log test switches Log4Trace.isOpen on and resets it to false in
 * finally, so later tests start quiet.
 */
package com.fenvibex.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fenvibex.Host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelperCallsTest {
	static Bitmap shown(final ImageView view) throws InterruptedException {
		assertTrue(Host.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable));
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void showLoadsFilesWithinAMaximumWidthAndFallsBackToTheErrorImage() throws Exception {
		Activity activity = Host.launch();
		ImageView full = new ImageView(activity), small = new ImageView(activity), missing = new ImageView(activity);
		ImageLoadUtil.show(activity, Utils.assets_tip_01, small, 50);
		// A maximum width of 50 must give a bitmap narrower than the 160 px that the unlimited
		// load yields.
		assertTrue(shown(small).getWidth() < 160);
		ImageLoadUtil.show(activity, Utils.assets_tip_01, full);
		ImageLoadUtil.show(activity, "/sdcard/fenvibex/images/none.png", missing);
		assertEquals(160, shown(full).getWidth());
		// A missing file falls back to the error image, which is recognised by this pixel colour.
		assertEquals(0xFFBDC3C7, shown(missing).getPixel(1, 1));
	}

	@Test
	public void showHalfScalesToScreenWidthAndShiftsHalfAScreen() throws Exception {
		Activity activity = Host.launch();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		// The matrix scales the 160 px source to the screen width. Types 1, 2 and 3 then add no
		// shift, a left shift of half the width, or an upward shift of half the width. For w=320
		// the scale is 2 and the shift is -160.
		float scale = w / 160f;
		float[][] shifts = {{0, 0}, {-w / 2, 0}, {0, -w / 2}};
		for (int type = 1; type <= 3; type++) {
			ImageView view = new ImageView(activity);
			view.layout(0, 0, w, w);
			ImageLoadUtil.showHalf(activity, Utils.assets_tip_01, view, type);
			shown(view);
			Matrix expected = new Matrix();
			expected.postScale(scale, scale);
			expected.postTranslate(shifts[type - 1][0], shifts[type - 1][1]);
			assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
			assertEquals(expected, view.getImageMatrix());
		}
	}

	@Test
	public void log4TraceIsQuietUnlessOpenAndWritesTxt() throws Exception {
		Log4Trace.i("quiet");
		Log4Trace.show("quiet");
		assertTrue(ShadowLog.getLogsForTag(Log4Trace.MyTag).isEmpty());
		Log4Trace.isOpen = true;
		try {
			Log4Trace.i("open");
			Log4Trace.show(42);
		} finally {
			Log4Trace.isOpen = false;
		}
		assertEquals("open", ShadowLog.getLogsForTag(Log4Trace.MyTag).get(0).msg);
		assertTrue(ShadowLog.getLogsForTag(Log4Trace.MyTag).stream().anyMatch(log -> log.msg.equals("42")));

		// outputToTxt reports success and writes the text as UTF-8 to a fixed file at the sdcard
		// root.
		assertTrue(Log4Trace.outputToTxt("日志"));
		assertEquals("日志", new String(Files.readAllBytes(new File("/sdcard/log_output.txt").toPath()), StandardCharsets.UTF_8));
	}
}
