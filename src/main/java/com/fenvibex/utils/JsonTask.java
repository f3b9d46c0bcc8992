/*
 * Runs one HTTP request through android-query and hands the response string to a JsonCallBack. The
 * caller's tag_switch is passed back so one callback can tell several requests apart. The
 * constructors fix the url, the callback and the progress-dialog behaviour. asyncJson then shows
 * the optional dialog, builds a query string from the parameter map, and sends either a GET to the
 * built url or a POST with the map as the body. The saved "Cookie" string goes out as a request
 * header and any response cookies replace it, so successive requests share that value.
 */
package com.fenvibex.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class JsonTask {
	
	AQuery aq;
	Context context;
	String url, str_url_add_param;
	JsonCallBack jsonCallBack;
	ProgressDialog progressDialog;
	/**
	 * Only the str_tips constructor and the boolean constructor change this, so the four-argument
	 * constructor never shows a dialog.
	 */
	boolean isShowProgress = false;
    HashMap<String, Object> hashMap;
	int tag_switch = 0;
	String str_tips = "正在读取数据";

	public interface JsonCallBack{
		
		/**
		 * Called only for status 200, with any leading BOM already removed.
		 */
		public void getJsonCallBack(int tag_switch, String str_json);
		/**
		 * Called for every status code other than 200.
		 */
		public void getError(int tag_switch);
	}
	
	/** 设置基本网络参数：
	 * 1、上下文对象；2、目标访问url；3、请求回调；4、请求标识；5、显示等待对话框；6、显示提示语
	 */
	public JsonTask(Context context, String url, JsonCallBack jsonCallBack, int tag_switch, String str_tips) {
		
		aq = new AQuery(context);
		this.context = context;
		this.url = url;
		this.jsonCallBack = jsonCallBack;
		this.tag_switch = tag_switch;
		this.isShowProgress = true;
		this.str_tips = str_tips;
	}
	public JsonTask(Context context, String url, JsonCallBack jsonCallBack, int tag_switch, boolean isShowProgress) {
		
		aq = new AQuery(context);
		this.context = context;
		this.url = url;
		this.jsonCallBack = jsonCallBack;
		this.tag_switch = tag_switch;
		this.isShowProgress = isShowProgress;
	}
	public JsonTask(Context context, String url, JsonCallBack jsonCallBack, int tag_switch) {
		
		aq = new AQuery(context);
		this.context = context;
		this.url = url;
		this.jsonCallBack = jsonCallBack;
		this.tag_switch = tag_switch;
	}
	
	/** 执行网络请求
	 * 1、开启等待对话框；2、字符串拼接url请求参数，GET请求时使用拼接后的url
	 * 3、发起网络请求，保存返回的cookie，去掉返回JSON串开头的BOM字符
	 * 4、关闭等待对话框
	 */
	public void asyncJson(HashMap<String, Object> hashMap_temp, final boolean isPost) {

		// A null map is replaced by an empty one, so the size check, the POST body and the log
		// line always get a map.
		this.hashMap = hashMap_temp == null ? new HashMap<String, Object>() : hashMap_temp;
		
		/** 开启等待进度对话框	 */
		if (isShowProgress && context != null && !((Activity)context).isFinishing()) {
			try {
				progressDialog = ProgressDialog.show(context, null, str_tips, true, true);
			} catch (Exception e) {
				Log4Trace.show(e);
			}
		}

		/** 添加get方法所需追加在url后的请求参数		 */
		str_url_add_param = url;
		if (hashMap.size() > 0) {
			try {
				// For example, {id=5, name="a b"} becomes "?id=5&name=a+b". Only values are
				// URL-encoded, and HashMap gives no fixed order. A null value throws inside the
				// loop, and the catch leaves the bare url in str_url_add_param.
				StringBuffer url_add_param = new StringBuffer("?");
				String str_key = null;	//键值
				Iterator<Map.Entry<String, Object>> iterator = hashMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> entry = iterator.next();
					str_key = entry.getKey();
					url_add_param.append(str_key + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8") + "&");
				}
				// The substring drops the trailing "&".
				str_url_add_param = url + (url_add_param.substring(0, url_add_param.length() - 1));
			} catch (Exception e) {
				Log4Trace.show(e);
			}
		}
		
		/** 选择请求方式*/
		String str_url_request = isPost ? url : str_url_add_param;
		
		// The timeout is set statically on AbstractAjaxCallback, so this 10-second value applies
		// to every later android-query request, not just this one.
		AbstractAjaxCallback.setTimeout(10 * 1000);
		aq.ajax(str_url_request, isPost ? hashMap : null, String.class, new AjaxCallback<String>() { 
			
			@Override
			public void callback(String url, String str_json, AjaxStatus status) {

				/** 保存返回的cookie*/
				if (!status.getCookies().isEmpty() && status.getCookies().size() > 0) {
					StringBuffer string_cookie = new StringBuffer();
					for (Cookie data : status.getCookies()) {
						// Cookies a=1 and b=2 build " a=1; b=2;". The leading space is cut before
						// saving, giving "a=1; b=2;".
						string_cookie.append(" " + data.getName() + "=" + data.getValue() + ";");
					}
					SM.spSaveString(context, "Cookie", string_cookie.toString().length() > 1 ? string_cookie.toString().substring(1) : string_cookie.toString());
				}
				
				/** 日志显示返回结果*/
				Log4Trace.i("Request URL:");
				Log4Trace.d(str_url_add_param);
				if (!isPost) Log4Trace.i("Request Method:GET");
				else Log4Trace.i("Request Method:POST");
				Log4Trace.d(String.valueOf(hashMap));
				Log4Trace.i("Cookies:");
				Log4Trace.d(SM.spLoadString(context, "Cookie"));
				if (status.getCode() == 200) {	
					// str_json can be null even with status 200, so it is checked before the BOM
					// test.
					if (str_json != null && str_json.startsWith("\uFEFF")) {
						str_json = str_json.substring(1);
					}
					Log4Trace.i("Response:");
					Log4Trace.d(str_json);
					if (jsonCallBack != null) jsonCallBack.getJsonCallBack(tag_switch, str_json);
				} else {
					Log4Trace.show("Error:" + status.getCode());
					if (jsonCallBack != null) jsonCallBack.getError(tag_switch);
				}
				Log4Trace.v("... ...");
				Log4Trace.v(" ");

				/** 关闭等待进度对话框*/
				if (isShowProgress && progressDialog != null 
													&& progressDialog.isShowing()
													&& context != null 
													&& !((Activity)context).isFinishing()) {
					try { progressDialog.dismiss(); } catch (Exception e) { Log4Trace.show(e); }
				}
			}
		}.header("Cookie", SM.spLoadString(context, "Cookie")));
	}
}
