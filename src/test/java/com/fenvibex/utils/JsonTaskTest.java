/*
 * Checks one JsonTask GET round trip against a local server. The server echoes the request method,
 * the raw query and the Cookie header after a byte order mark, and always sets a new cookie. The
 * test verifies the progress dialog shown during the request and the encoded query. It also checks
 * that the saved cookie is sent and that the reply's cookie replaces it for the next call.
 */
package com.fenvibex.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenvibex.Host;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsonTaskTest {

	@Test
	public void getSendsEncodedParametersInTheQueryAndTheSavedCookieBehindATipsDialog() throws Exception {
		HttpServer server = Host.serve(exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=new");
			// The callback's answer starts with the method name, so the leading byte order mark
			// must be dropped before the callback.
			byte[] body = ("\uFEFF" + exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		try {
			Activity activity = Host.launch();
			SM.spSaveString(activity, "Cookie", "sid=old");
			final String[] answer = new String[1];
			JsonTask jsonTask = new JsonTask(activity, "http://www.portal.example/app/list/", new JsonTask.JsonCallBack() {
				public void getJsonCallBack(int tag_switch, String str_json) {
					answer[0] = tag_switch + " " + str_json;
				}

				public void getError(int tag_switch) {}
			}, 7, "正在加载");
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("a", 1);
			// The space and ampersand show form encoding, turning x y&z into x+y%26z; 7 is the tag
			// handed back to the callback.
			hashMap.put("b", "x y&z");
			jsonTask.asyncJson(hashMap, false);
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("正在加载", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());

			assertTrue(Host.idleUntil(() -> answer[0] != null));
			assertEquals("7 GET a=1&b=x+y%26z sid=old", answer[0]);
			assertEquals("sid=new;", SM.spLoadString(activity, "Cookie"));
			assertFalse(dialog.isShowing());

			answer[0] = null;
			jsonTask.asyncJson(hashMap, false);
			assertTrue(Host.idleUntil(() -> answer[0] != null));
			assertEquals("7 GET a=1&b=x+y%26z sid=new;", answer[0]);
		} finally {
			server.stop(0);
		}
	}
}
