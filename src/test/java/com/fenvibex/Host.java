/*
 * Drives the app inside Robolectric the way a home screen would. launch resolves the package's
 * MAIN/LAUNCHER activity. next follows the activity that a running screen asked to start. Both
 * build their activity through start, which runs the full create-start-resume setup. idleUntil
 * polls the main looper while background work finishes, and serve answers the app's HTTP requests
 * locally.
 */
package com.fenvibex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric中的宿主：像手机桌面那样启动清单里的MAIN/LAUNCHER界面，打开应用要求启动的界面
 */
public class Host {

	/** 启动清单里的启动界面 */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The query intent names only the package, so the resolved class is set as its component
		// before start reads getComponent.
		return start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** 打开activity要求启动的下一个界面，没有时为null */
	public static Activity next(Activity activity) {
		// This consumes the recorded intent, so a second call for the same start returns null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : start(intent);
	}

	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 运行主线程消息，直到条件成立或超过5秒（网络和图片在自己的线程里完成后回到主线程） */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// 100 rounds with a 50 ms sleep give the 5-second limit. The condition is checked right
		// after each idle, so results posted back to the main thread are seen.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** 测试自己的回答，监听127.0.0.1的80端口（hosts设置把www.portal.example指到这里） */
	public static HttpServer serve(HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}
}
