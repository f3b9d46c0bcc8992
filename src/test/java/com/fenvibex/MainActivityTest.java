/*
 * Checks the main screen against Robolectric's WebView shadow. It covers the welcome overlay, page
 * loads and the progress bar, the error panel, the top-bar back button, the popup menu and exiting
 * with a double back press. Each test stores the guide-seen flag, relaunches straight into the
 * main activity and then calls the callbacks of the app's own WebViewClient directly. after
 * advances the main looper's clock so that delayed hides run.
 */
package com.fenvibex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvibex.utils.SM;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Activity main;
	WebView webView;
	ShadowWebView shadowWebView;
	WebViewClient client;

	@Before
	public void startAfterTheGuide() {
		// The first launch only serves as a Context for writing the flag. The second launch reads
		// the flag and starts the main activity, which Host.next builds.
		SM.spSaveBoolean(Host.launch(), "isShowed", true);
		main = Host.next(Host.launch());
		webView = (WebView) main.findViewById(R.id.webView);
		shadowWebView = shadowOf(webView);
		client = shadowWebView.getWebViewClient();
	}

	View view(int id) {
		return main.findViewById(id);
	}

	/**
	 * Advances Robolectric's main-looper clock by ms and runs the tasks due in that span, so timed
	 * hides fire without real waiting.
	 */
	static void after(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** 视图id要过ms毫秒才隐藏 */
	void assertHiddenAfter(int id, long ms) {
		// Checking 100 ms early and again at the full delay pins the hide time to that window. For
		// ms=2000, the view must still be visible at 1900 and gone at 2000.
		after(ms - 100);
		assertEquals(View.VISIBLE, view(id).getVisibility());
		after(100);
		assertEquals(View.GONE, view(id).getVisibility());
	}

	@Test
	public void welcomeFadesOutAndWebViewLoadsThePortal() throws Exception {
		final ImageView welcome = (ImageView) view(R.id.img_welcome_02);
		assertTrue(Host.idleUntil(() -> welcome.getDrawable() instanceof BitmapDrawable));
		assertEquals(0xFF8E44AD, ((BitmapDrawable) welcome.getDrawable()).getBitmap().getPixel(1, 1));
		assertHiddenAfter(R.id.layout_welcome, 2000);

		assertFalse(webView.getSettings().supportZoom());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertEquals("http://www.portal.example", shadowWebView.getLastLoadedUrl());
		// true means the client handled the navigation itself by loading the URL into the same
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.portal.example/news/"));
		assertEquals("http://www.portal.example/news/", shadowWebView.getLastLoadedUrl());

		client.onPageStarted(webView, "http://www.portal.example/news/", null);
		assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
		client.onPageFinished(webView, "http://www.portal.example/news/");
		assertHiddenAfter(R.id.progressBar, 1000);
	}

	@Test
	public void loadErrorShowsThePanelWhoseButtonsReloadAndGoHome() throws Exception {
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://www.portal.example");
		assertEquals(View.VISIBLE, view(R.id.layout_err).getVisibility());
		final ImageView tip = (ImageView) view(R.id.img_err);
		assertTrue(Host.idleUntil(() -> tip.getDrawable() instanceof BitmapDrawable));
		assertEquals(0xFFE67E22, ((BitmapDrawable) tip.getDrawable()).getBitmap().getPixel(1, 1));

		assertTrue(view(R.id.btn_again).performClick());
		assertEquals(1, shadowWebView.getReloadInvocations());
		// Navigating elsewhere first makes the home button's load visible as a change of the last
		// loaded URL.
		client.shouldOverrideUrlLoading(webView, "http://www.portal.example/news/");
		assertTrue(view(R.id.btn_home).performClick());
		assertEquals("http://www.portal.example", shadowWebView.getLastLoadedUrl());

		// 出错的那次加载结束时面板不收起
		client.onPageFinished(webView, "http://www.portal.example");
		after(2000);
		assertEquals(View.VISIBLE, view(R.id.layout_err).getVisibility());
		// Only a fresh start followed by a finish clears the error state; after that the panel
		// hides 2000 ms later.
		client.onPageStarted(webView, "http://www.portal.example", null);
		client.onPageFinished(webView, "http://www.portal.example");
		assertHiddenAfter(R.id.layout_err, 2000);
	}

	@Test
	public void backInTheTopBarGoesBackOnlyWithHistory() {
		// With an empty history the click is still handled, but goBack is never called.
		assertTrue(view(R.id.layout_back).performClick());
		assertEquals(0, shadowWebView.getGoBackInvocations());
		// Two history entries let the WebView go back, so the next click calls goBack once.
		shadowWebView.pushEntryToHistory("http://www.portal.example");
		shadowWebView.pushEntryToHistory("http://www.portal.example/news/");
		assertTrue(view(R.id.layout_back).performClick());
		assertEquals(1, shadowWebView.getGoBackInvocations());
	}

	@Test
	public void menuOpensUnderItsButtonAndEachEntryLoadsItsPage() {
		String[] urls = {"http://www.portal.example/app/logout/", "http://www.portal.example/app/aboutus/", "http://www.portal.example/app/feedback/"};
		int[] entries = {R.id.txt_01, R.id.txt_02, R.id.txt_03};
		for (int i = 0; i < 3; i++) {
			// The menu is reopened on every pass because choosing an entry dismisses the popup.
			assertTrue(view(R.id.layout_menu).performClick());
			PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			assertEquals("检查更新", ((TextView) popup.getContentView().findViewById(R.id.txt_04)).getText().toString());
			assertTrue(popup.getContentView().findViewById(entries[i]).performClick());
			assertFalse(popup.isShowing());
			assertEquals(urls[i], shadowWebView.getLastLoadedUrl());
		}
		// 菜单开着时点其他按钮也会先关闭菜单
		view(R.id.layout_menu).performClick();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		view(R.id.layout_back).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		// The first press only shows a warning toast. The second press, with no clock advance in
		// between, finishes the activity.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
