/*
 * 门户服务器 http://www.portal.example 的替身（stand-in），只有应用检查更新用到的部分，监听127.0.0.1的80端口：
 * /app/update/      回答给定目录里最大的N.apk：{"version": "N", "url": "http://www.portal.example/app/apk/N.apk"}，没有apk时version为空；
 * /app/apk/N.apk    返回该文件的内容。
 * 用法：java stubs/PortalStub.java <apk目录>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PortalStub {

	public static void main(String[] args) throws IOException {
		start(new File(args[0]));
		System.out.println("PortalStub: http://www.portal.example -> 127.0.0.1:80, apk目录 " + args[0]);
	}

	public static HttpServer start(File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/app/update/", exchange -> {
			String version = "", url = "";
			File[] files = dir.listFiles();
			for (File file : files == null ? new File[0] : files) {
				String name = file.getName();
				if (name.matches("\\d+\\.apk") && (version.isEmpty() || Long.parseLong(name.replace(".apk", "")) > Long.parseLong(version))) {
					version = name.replace(".apk", "");
					url = "http://www.portal.example/app/apk/" + name;
				}
			}
			send(exchange, 200, ("{\"version\": \"" + version + "\", \"url\": \"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/app/apk/", exchange -> {
			File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) send(exchange, 200, Files.readAllBytes(file.toPath()));
			else send(exchange, 404, new byte[0]);
		});
		server.start();
		return server;
	}

	static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
