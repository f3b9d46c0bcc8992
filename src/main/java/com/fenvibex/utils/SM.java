/*
 * Static helpers for short toasts, app-private preferences, screen width, the installed
 * versionCode, directory creation, launching the package installer on an APK file and copying an
 * asset to a file path. All preference helpers use the one file named after the package, so
 * whatever spSave* writes is what spLoad* reads back. The helpers that can fail log through
 * Log4Trace instead of throwing.
 */
package com.fenvibex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 常用工具方法：提示、本地存储、屏幕、版本、文件和安装
 */
public class SM {

	/** 短时间提示*/
	public static void toast(Context context, String str_msg) {
		Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
	}

	/** SharedPreferences保存布尔值*/
	public static void spSaveBoolean(Context context, String key, boolean value) {
		// commit() writes synchronously, so a read made right after this call already sees the new
		// value.
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/** SharedPreferences读取布尔值，没有保存过时为false*/
	public static boolean spLoadBoolean(Context context, String key) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, false);
	}

	/** SharedPreferences保存字符串*/
	public static void spSaveString(Context context, String key, String value) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** SharedPreferences读取字符串，没有保存过时为空串*/
	public static String spLoadString(Context context, String key) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
	}

	/** 屏幕实际宽度（像素）*/
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** 本地程序版本号versionCode*/
	public static int getLocVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log4Trace.show(e);
			// 0 is returned as the version when the package lookup throws, so callers comparing
			// versions treat a failed lookup as the lowest version.
			return 0;
		}
	}

	/** 创建目录及其上级目录*/
	public static void createDir(String str_path) {
		File file = new File(str_path);
		if (!file.exists()) file.mkdirs();
	}

	/** 打开系统安装界面安装apk*/
	public static void installApk(Context context, String str_path) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(str_path)), "application/vnd.android.package-archive");
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log4Trace.show(e);
		}
	}

	/** 复制assets目录文件到sdcard*/
	public static void copyAssetsToSdcard(Context context, String str_assets_name, String str_save_path) {
		try {
			InputStream inputStream = context.getAssets().open(str_assets_name);
			FileOutputStream fileOutputStream = new FileOutputStream(str_save_path);
			byte[] buffer = new byte[4096];
			int count;
			// Copies in 4096-byte chunks until read returns -1 at the end of the asset.
			while ((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
			}
			fileOutputStream.close();
			inputStream.close();
		} catch (Exception e) {
			Log4Trace.show(e);
		}
	}
}
