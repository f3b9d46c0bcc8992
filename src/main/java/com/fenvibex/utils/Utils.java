/*
 * Holds fixed storage paths for the app's images and update apks, and shows a bundled asset image.
 * The asset is shown by first creating those directories, then passing the asset name and target
 * path to SM.copyAssetsToSdcard, then loading that path through ImageLoadUtil at a capped width.
 */
package com.fenvibex.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * 本地文件路径常量和图片加载工具方法
 */
public class Utils {
	public static final String filePath_root = "/sdcard/fenvibex/";
	public static final String filePath_pic = "/sdcard/fenvibex/images/";
	public static final String filePath_update_apk = "/sdcard/fenvibex/apk/";
	
	/**
	 * Despite the assets_ prefix, these are file paths inside filePath_pic, not asset names.
	 */
	public static final String assets_err_tip = filePath_pic + "err_tip.png";
	public static final String assets_tip_01 = filePath_pic + "tip_01.png";
	public static final String assets_tip_02 = filePath_pic + "tip_02.png";
	public static final String assets_tip_03 = filePath_pic + "tip_03.png";
	public static final String assets_tip_04 = filePath_pic + "tip_04.png";
	public static final String assets_welcome_01 = filePath_pic + "welcome_01.png";
	public static final String assets_welcome_02 = filePath_pic + "welcome_02.png";
	

	/** 加载assets目录大图到imageview
	 * 从asset目录中复制图片到sdcard，用图片加载控件显示
	 */
	public static void loadBigLocResImg(Context context, ImageView img, int max_width, String assets_file_name, String save_file_path) {
		
		// The directories are created first so the copy has a destination, and display comes last
		// so it reads the saved file.
		checkSavePath(context);
		SM.copyAssetsToSdcard(context, assets_file_name, save_file_path);         
		ImageLoadUtil.show(context, save_file_path, img, max_width);
	}
	
	/** 创建图片和apk保存目录*/
	public static void checkSavePath(Context context) {
		
		File file = new File(filePath_pic);
		// mkdirs also creates the missing fenvibex root, and its boolean result is ignored.
		if (!file.exists()) file.mkdirs(); 
		file = new File(filePath_update_apk);
		if (!file.exists()) file.mkdirs();
	}
}
