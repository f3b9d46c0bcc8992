/*
 * Checks the menu's update check against a local portal server that serves the APKs found in a
 * temporary folder. A higher version brings up a confirm dialog, whose positive button downloads
 * the file to the sdcard apk folder and starts the installer. Any other version only shows a
 * toast. Server errors or non-JSON replies show nothing at all.
 */
package com.fenvibex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.fenvibex.utils.SM;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	File apks;
	HttpServer portal;
	Activity main;

	@Before
	public void startPortalAndApp() throws Exception {
		apks = Files.createTempDirectory("apks").toFile();
		// The offered version comes from the largest numbered .apk in this folder, so each test
		// steers the check simply by writing files into it.
		portal = PortalStub.start(apks);
		SM.spSaveBoolean(Host.launch(), "isShowed", true);
		main = Host.next(Host.launch());
	}

	@After
	public void stopPortal() {
		portal.stop(0);
	}

	/** 菜单里点“检查更新” */
	void checkForUpdate() {
		main.findViewById(R.id.layout_menu).performClick();
		// The menu is a PopupWindow, so its entry is reached through the latest popup's content
		// view.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_04).performClick();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		byte[] apk = {'P', 'K', 3, 4, 42};
		// Version 1 counts as no update in the next test, so it is 2.apk that makes an update
		// available; its exact bytes are compared after the download.
		Files.write(new File(apks, "1.apk").toPath(), new byte[] {1});
		Files.write(new File(apks, "2.apk").toPath(), apk);
		checkForUpdate();
		assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到有最新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("是否下载更新?", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// External storage is marked as mounted before the positive click, so the download has a
		// mounted sdcard to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		final Intent[] install = new Intent[1];
		assertTrue(Host.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File file = new File(install[0].getData().getPath());
		assertEquals("/sdcard/fenvibex/apk/2.apk", file.getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void versionNotAboveTheAppsOrEmptySaysNoUpdate() throws Exception {
		// With no APK files the server answers with an empty version, which also gives the
		// no-update toast.
		checkForUpdate();
		assertTrue(Host.idleUntil(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast())));
		// Resetting the toast record makes the second wait match a toast from the second check,
		// not the one from the first.
		ShadowToast.reset();
		Files.write(new File(apks, "1.apk").toPath(), new byte[] {1});
		checkForUpdate();
		assertTrue(Host.idleUntil(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serverErrorOrBadJsonShowsNothing() throws Exception {
		portal.stop(0);
		final int[] requests = {0};
		// The replacement server answers 500 first and then 200 with HTML. It numbers each reply's
		// cookie, so each wait can match its own request.
		portal = Host.serve(exchange -> {
			requests[0]++;
			exchange.getResponseHeaders().add("Set-Cookie", "n=" + requests[0]);
			byte[] body = "<html>busy</html>".getBytes();
			exchange.sendResponseHeaders(requests[0] == 1 ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		for (int i = 1; i <= 2; i++) {
			checkForUpdate();
			String cookie = "n=" + i + ";";
			// The saved cookie gains a trailing semicolon. Its arrival proves the reply was
			// processed, after which neither a dialog nor a toast may have appeared.
			assertTrue(Host.idleUntil(() -> cookie.equals(SM.spLoadString(main, "Cookie"))));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
