/*
 * Wraps android.util.Log under the single tag MyTag, with every write gated by the static isOpen
 * flag. isOpen starts false and no method here changes it. show() prefixes a message with the
 * calling class, method and line, taken from the current stack. The other helpers format an
 * exception's frames and write a string to a fixed text file.
 */
package com.fenvibex.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 快速日志输出类,封装log输出
 */
public class Log4Trace {

	/**
	 * Log4Trace日志输出格式串 输出数据为：类名.方法名() 行数:
	 */
	static final String CLASS_METHOD_LINE_FORMAT = "%s.%s()  Line:%d";

	public static final String MyTag = "MyTag";

	/**
	 * While this stays false, show, v, d, i, w and e all write nothing.
	 */
	static boolean isOpen = false;

	/**
	 * Log快速输出函数 输出数据为：类名.方法名() 行数:
	 * 
	 * @param msg
	 */
	public static void show(Object msg) {
		if (isOpen) {
			StackTraceElement[] sts = Thread.currentThread().getStackTrace();
			// sts[3] is read as the frame that called show(). Calling show() from another wrapper
			// method would report the wrapper instead.
			StackTraceElement st = sts[3];
			String stack = String.format(CLASS_METHOD_LINE_FORMAT,
					st.getClassName(), st.getMethodName(), st.getLineNumber());
			e("信息来自:" + stack);
			//输出错误经过判断显示，如果传递一个对象，使用String转化所有类型
			e(String.valueOf(msg));
			e(" ");
		}
	}

	/**
	 * 冗长的信息 ,最不重要的
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		if (isOpen)
			Log.v(MyTag, msg);
	}

	/**
	 * 调试信息 ,一般指示性信息，一般只有在调试时显示，应用后问题追踪时使用
	 * 
	 * @param msg
	 */
	public static void d(String msg) {
		if (isOpen)
			Log.d(MyTag, msg);
	}

	/**
	 * 一般信息,用于发布版本，用于指示性错误
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if (isOpen)
			Log.i(MyTag, msg);
	}

	/**
	 * 警告！， 指示次要故障
	 * 
	 * @param msg
	 */
	public static void w(String msg) {
		if (isOpen)
			Log.w(MyTag, msg);
	}

	/**
	 * 错误！，主要异常信息，该错误会导致问题
	 * 
	 * @param msg
	 */
	public static void e(String msg) {
		if (isOpen)
			Log.e(MyTag, msg);
	}

	/**
	 * 拼接Exception异常详情
	 * 
	 * @param e
	 * @return
	 */
	public static String getExceptionAllInformation(Exception e) {
		String ex = "";
		StackTraceElement[] ste = e.getStackTrace();
		for (StackTraceElement stackTraceElement : ste) {
			// Each frame goes on its own line with a "\tat " prefix and CRLF ending. The
			// exception's class and message are not included.
			ex = ex + "\tat " + stackTraceElement + "\r\n";
		}
		return ex;
	}

	/** 输出log到txt文本   */
	public static boolean outputToTxt(String str_log_output) {
		FileOutputStream fileOutputStream = null;
		try {
			// FileOutputStream is opened without append, so each call replaces the whole file
			// content.
			fileOutputStream = new FileOutputStream(new File(
					"/sdcard/log_output.txt"));
			fileOutputStream.write(str_log_output.getBytes("UTF-8"));
		} catch (Exception e) {
			Log4Trace.show(e);
			// False means the open or write failed. The finally block still flushes and closes any
			// stream that was opened.
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
				} catch (IOException e) {
					Log4Trace.show(e);
				}
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					Log4Trace.show(e);
				}
			}
		}
		return true;
	}
}
