/*
 * Offers an app update by comparing a server-supplied version number with the value from
 * SM.getLocVersionCode. The constructor stores its arguments and immediately calls checkUpdate, so
 * constructing one shows either a download dialog or a "暂无更新" toast. Choosing download opens a
 * horizontal progress dialog that android-query updates while saving to
 * str_save_path/<version>.apk. The callback then passes that file's path to SM.installApk.
 */
package com.fenvibex.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

public class UpdateManager {

	private Context context;
	private String str_save_path, str_version, str_title, str_context, str_url;
	private AQuery aQuery;
	private File file_apk;
	
	public UpdateManager(Context context, String str_version, String str_title, String str_context, final String str_url,
						 String str_save_path) {
		
		this.context = context;
		this.str_version = str_version;
		this.str_title = str_title;
		this.str_context = str_context;
		this.str_url = str_url;
		this.str_save_path = str_save_path;
		
		// Because the check runs here, the context must be able to show dialogs when the object is
		// built.
		checkUpdate();
	}
	
	/** 检查版本更新*/
	public void checkUpdate() {
	
		if (str_version != null && !str_version.equals("")) {	//提示更新或下载
			// str_version must be a decimal integer, or Integer.valueOf throws. For example, "12"
			// against a local 11 shows the dialog, while 12 against 12 shows the toast.
			if (Integer.valueOf(str_version) > SM.getLocVersionCode(context)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(str_title);
				builder.setMessage(str_context);
				// Not cancelable, so the user must choose one of the two buttons.
				builder.setCancelable(false);
				builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
						
						/** 使用android-query下载apk并显示进度*/
						final ProgressDialog progressDialog = new ProgressDialog(context);
						progressDialog.setIcon(android.R.drawable.stat_sys_download);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);	//进度条风格
						progressDialog.setIndeterminate(false);	//进度条类型
						progressDialog.setTitle(str_title);
						progressDialog.setCancelable(false);
						// Without mounted external storage, the str_save_path field itself is
						// overwritten with the internal files directory, and later clicks reuse
						// that path.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							SM.createDir(str_save_path);
						} else str_save_path = context.getFilesDir().getAbsolutePath();

						// The file is named after the remote version, so "12" is saved as
						// "12.apk".
						file_apk = new File(str_save_path, str_version + ".apk");
						aQuery = new AQuery(context);
						// progress() hands the dialog to android-query, which shows it and
						// advances it as bytes arrive.
						aQuery.progress(progressDialog).download(str_url, file_apk, new AjaxCallback<File>() {

							@Override
							public void callback(String url, File file, AjaxStatus status) {
								
								// A null file means the download failed. That case is only logged,
								// and the user sees no message.
								if (file != null) {
									Log4Trace.show("下载文件：" + String.valueOf(file.length()) + ";" + status);
									SM.installApk(context, file_apk.getPath());
								} else {
									Log4Trace.show("下载失败：" + url + ";" + status);
								}
							}
						});
					}

				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();
			} else SM.toast(context, "暂无更新");
		} else SM.toast(context, "暂无更新");
	}
}
