/*
 * Loads images into ImageView widgets, mostly through android-query's AQuery. Each call builds a
 * fresh AQuery on the given context and points it at the target view. The network variants differ
 * only in the target width they pass and, in showHalf, a callback that rescales the finished
 * bitmap with an image matrix. Failed loads fall back to R.drawable.err. No state is kept between
 * calls.
 */
package com.fenvibex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fenvibex.R;

public class ImageLoadUtil {

	/** 加载图片
	 *	依赖jar包 android-query
	 *  @param str_img_url 图片链接
	 *  @param img_view 展示结果的容器类
	 */	
	public static void show(Context context, String str_img_url, ImageView img_view) {
		
		AQuery aq = new AQuery(context);
		// The false and true flags make android-query skip its memory cache and use its file
		// cache. A target width of 0 means the bitmap is not downsampled.
		aq.id(img_view).image(str_img_url, false, true, 0, R.drawable.err, null, 0); 
	}
	
	/** 加载固定宽度图片
	 *	依赖jar包 android-query
	 *  @param str_img_url 图片链接
	 *  @param img_view 展示结果的容器类
	 *  @param int max_width 	预定义图片最大宽度，如果原图宽度大于改值，把图片尺寸调小，如果原图小于改值，使用原图尺寸
	 */	
	public static void show(Context context, String str_img_url, ImageView img_view, int max_width) {
		
		AQuery aq = new AQuery(context);		
		// Identical to the call above except for the target width. A source wider than max_width
		// is decoded smaller, and a narrower one keeps its own size.
		aq.id(img_view).image(str_img_url, false, true, max_width, R.drawable.err, null, 0);
	}
	
	/** 加载本地资源图片
	 *  @param id_drawable 本地图片资源索引
	 *  @param img_view 展示结果的容器类
	 */	
	public static void showWithRes(Context context, int id_drawable, ImageView img_view) {
		
		img_view.setImageResource(id_drawable);
	}
	
	/** 为ViewPager中的图片加载图片
	 *	依赖jar包 android-query
	 *  @param str_img_url 图片链接
	 *  @param view_pager_img 展示结果的容器类
	 */	
	public static void showWithViewPager(Context context, String str_img_url, ImageView view_pager_img) {
		
		AQuery aq = new AQuery(context);
		aq.id(view_pager_img).image(str_img_url, false, true, 0, R.drawable.err, null, 0); 
	}
	
	/** 按屏幕宽度缩放加载图片
	 *	依赖jar包 android-query
	 *  @param str_img_url 图片链接
	 *  @param img_view 展示结果的容器类
	 *  @param type 	模式选择，2水平方向左移半个屏幕宽度，3垂直方向上移半个屏幕宽度，
	 *  							其他类型只做缩放不移动
	 */	
	public static void showHalf(final Context context, String str_img_url, final ImageView img_view, final int type) {
		
		// The matrix set in the callback only takes effect under the MATRIX scale type, so it must
		// be set before loading.
		img_view.setScaleType(ImageView.ScaleType.MATRIX);
		AQuery aq = new AQuery(context);
		aq.id(img_view).image(str_img_url, false, true, 0, R.drawable.err, new BitmapAjaxCallback() {
			
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {

				// The superclass call puts the bitmap on the view first, so the matrix below
				// transforms the image that is already shown.
				super.callback(url, iv, bm, status);
				if (bm == null) return;	//加载失败时没有可缩放的图片
				int w = SM.getScreenWidth((Activity)context);	//屏幕实际宽度
				// For example, w = 1080 and a bitmap 540 wide give a scale of 2.0, so the image
				// exactly spans w.
				float scale_zoom = (float) w / (float) bm.getWidth();	//缩放系数
				Matrix matrix = new Matrix();	//初始化图像矩阵（移动，缩放，旋转）
				matrix.postScale(scale_zoom, scale_zoom);	//初始化矩阵的缩放值
				switch (type) {
				case 2:
					// Translation is applied after scaling, so the shift is in view pixels rather
					// than bitmap pixels. With w = 1080 the image moves 540 to the left, and
					// integer division drops any half pixel.
					matrix.postTranslate(-w/2, 0);	//水平向左移动半个屏幕宽度
					break;
				case 3:
					matrix.postTranslate(0, -w/2);	//垂直向上移动半个屏幕宽度
					break;
				}
				iv.setImageMatrix(matrix);
			}
		});
	}
}
