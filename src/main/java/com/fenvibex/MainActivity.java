/*
 * Shows a remote site in one WebView, with a welcome overlay, an error panel, a progress bar and a
 * drop-down menu around it. The WebViewClient keeps all navigation inside the view and drives the
 * shared isErr flag: onPageStarted clears it, onReceivedError sets it and shows the error panel,
 * and onPageFinished hides the panel only if that load had no error. onClick sends the header
 * buttons, the error-panel buttons and the menu items to page loads or to checkUpdate, which
 * fetches JSON and passes version and download url to UpdateManager. Leaving needs two back
 * presses within TIME_DIFF.
 */
package com.fenvibex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvibex.utils.JsonTask;
import com.fenvibex.utils.Log4Trace;
import com.fenvibex.utils.SM;
import com.fenvibex.utils.UpdateManager;
import com.fenvibex.utils.Utils;

import java.util.Date;

import org.json.JSONObject;

/**
 * 
 * @ClassName: MainActivity
 * @Description: 主程序
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Activity reference used by the helpers and by the anonymous callbacks below in place of
	 * MainActivity.this.
	 */
	Context context = this;
	LinearLayout layout_err;
	RelativeLayout layout_welcome;
	PopupWindow mPopupWindow;
	ProgressBar progressBar;
	WebView webView;
	String str_url_home = "http://www.portal.example";
	String str_url_logout = "http://www.portal.example/app/logout/";
	String str_url_aboutus = "http://www.portal.example/app/aboutus/";
	String str_url_feedback = "http://www.portal.example/app/feedback/";
	String str_url_update = "http://www.portal.example/app/update/";
	/**
	 * Written only by the WebViewClient callbacks; it tells onPageFinished whether the load that
	 * just ended reported an error.
	 */
	boolean isErr = false;
	/**
	 * Starts at 0, so the first back press is always far outside the window and only shows the
	 * toast.
	 */
	private long mLastBackTime = 0;
	private long TIME_DIFF = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Utils.loadBigLocResImg(context, (ImageView) findViewById(R.id.img_welcome_01), 500, "welcome_01.png", Utils.assets_welcome_01);
		Utils.loadBigLocResImg(context, (ImageView) findViewById(R.id.img_welcome_02), 500, "welcome_02.png", Utils.assets_welcome_02);
		Utils.loadBigLocResImg(context, (ImageView) findViewById(R.id.img_err), 500, "err_tip.png", Utils.assets_err_tip);
		layout_welcome=(RelativeLayout)findViewById(R.id.layout_welcome);
		layout_err = (LinearLayout) findViewById(R.id.layout_err);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		// The overlay fades out after 2000 ms whether or not the first page has finished loading.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			 public void run() {
				 layout_welcome.startAnimation(AnimationUtils.loadAnimation(context, R.anim.umeng_socialize_fade_out));
				 layout_welcome.setVisibility(View.GONE);
			}
		}, 2000);
		
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(str_url_home);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isErr = false;
				progressBar.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress bar lingers one second after each finish, including finishes of
				// failed loads.
				new Handler(getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, 1000);
				// Example: after a failure the user taps btn_again; onPageStarted clears isErr,
				// the reload succeeds, and the panel goes away 2000 ms later. If the reload fails
				// too, isErr stays true and the panel stays.
				if (!isErr) {
					if (layout_err.getVisibility() == View.VISIBLE) {
						new Handler(getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								layout_err.setVisibility(View.GONE);
							}
						}, 2000);
					}
				}
			}

			// The panel shows at once and stays until a later load finishes without an error.
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isErr = true;
				layout_err.setVisibility(View.VISIBLE);
			}
		});
	}

	public void onClick(View v) {
		// Any open menu is dismissed first, so tapping a menu item also closes the popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		switch (v.getId()) {
		// 返回
		case R.id.layout_back:
			// With no history the back button does nothing.
			if (webView.canGoBack()) {
				webView.goBack();
			}
			break;
		// 显示菜单
		case R.id.layout_menu:
			showPopup(context, v);
			break;
		// 重载
		case R.id.btn_again:
			webView.reload();
			break;
		// 返回首页
		case R.id.btn_home:
			webView.loadUrl(str_url_home);
			break;
		// 退出登录
		case R.id.txt_01:
			webView.loadUrl(str_url_logout);
			break;
		// 关于我们
		case R.id.txt_02:
			webView.loadUrl(str_url_aboutus);
			break;
		// 回馈意见
		case R.id.txt_03:
			webView.loadUrl(str_url_feedback);
			break;
		// 检查更新
		case R.id.txt_04:
			checkUpdate();
			break;
		default:
			break;
		}
	}

	public void checkUpdate() {
		// The response must be a JSON object with string fields "version" and "url"; malformed
		// JSON or a missing field throws, is logged, and no prompt appears. getError is empty, so
		// a failed request is silent.
		JsonTask jsonTask = new JsonTask(context, str_url_update, new JsonTask.JsonCallBack() {
			public void getJsonCallBack(int tag_switch, String str_json) {
				try {
					JSONObject jsonObject = new JSONObject(str_json);
					new UpdateManager(context, jsonObject.getString("version"), "检测到有最新版本", "是否下载更新?", jsonObject.getString("url"), Utils.filePath_update_apk);
				} catch (Exception e) {
					Log4Trace.show(e);
				}
			}

			public void getError(int tag_switch) {}
		}, 1, false);
		jsonTask.asyncJson(null, true);
	}

	public void showPopup(final Context context, View v) {
		// A new popup is built on every menu tap and replaces the reference in mPopupWindow, which
		// onClick uses to dismiss it.
		LinearLayout layout_popup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_popup, null);
		mPopupWindow = new PopupWindow(layout_popup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touches enabled, tapping outside the
		// popup dismisses it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(v, 0, 0);
	}

	public void onBackPressed() {
		// Example: a press at 10000 ms stores the time and toasts; one at 11500 ms is 1500 < 2000
		// apart and finishes; one at 12500 ms instead stores the new time and toasts again.
		long currentTime = new Date().getTime();
		if ((currentTime - mLastBackTime) < TIME_DIFF) {
			finish();
		} else {
			mLastBackTime = currentTime;
			SM.toast(context, "再按一次退出程序");
		}
	}
}
