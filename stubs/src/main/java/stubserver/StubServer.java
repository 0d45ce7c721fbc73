// A small working replacement of the app's server for local runs: one loopback HTTP server that
// answers the app's services.jssm calls (commands in Cloud) and the WeChat pay URL (a billing
// stand-in that always answers "not paid"). The app keeps its fixed URLs; a run points it here with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so each request arrives with its absolute URL.
package stubserver;

import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.FilterInfo;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** The key sets the app's screens encrypt DOPJ with (URLSecurityUntil.getNew callers). */
	private static final String[][] URL_KEYS = { { "W", "b", "T" }, { "YOUR_KEY", "YOUR_VALUE", "T" },
			{ "URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER", "URL_FORMAT_PLACEHOLDER" } };

	private static HttpServer server;
	private static ExecutorService pool;
	private static Cloud cloud;

	/** Starts a fresh server (empty members, orders, talk records) on 127.0.0.1; port 0 picks a free one. */
	public static synchronized int start(int port) throws IOException {
		stop();
		cloud = new Cloud(Cloud.loadProviders());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	/** The last SMS code the gateway stand-in "sent" to this phone, or null. */
	public static String lastCode(String phone) {
		Cloud c = cloud;
		return c == null ? null : c.lastCode(phone);
	}

	/** Test code only: marks the member's recharge orders finished; billing never pays them here. */
	public static void finishOrdersForTests(String phone) {
		cloud.finishOrders(phone);
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server listening on 127.0.0.1:" + port);
		System.out.println("point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.endsWith("/app_pay.php")) {
				// Billing stand-in for the WeChat pay server: no prepay order, so nothing is paid.
				reply(ex, 200, "{\"retcode\":-1,\"retmsg\":\"未支付\"}");
			} else if (path.endsWith("/services.jssm")) {
				String[] parts = path.split("/");
				String service = parts.length >= 2 ? parts[parts.length - 2] : "";
				reply(ex, 200, URLUtils.encodeParam(JSONUtil.convertObjectToString(answer(ex, service))));
			} else {
				reply(ex, 404, "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e));
		}
	}

	private static OutputEntity<Object> answer(HttpExchange ex, String service) {
		OutputEntity<Object> out = new OutputEntity<Object>();
		Map<String, String> p = "POST".equals(ex.getRequestMethod()) ? fromBody(ex) : fromQuery(ex);
		if (p == null) {
			out.SetErrInputStringConvertFailed();
			return out;
		}
		try {
			cloud.run(service, p, out);
		} catch (Cloud.BadInput e) {
			out.SetErrInputDataErr(p.get("L"), e.getMessage());
		} catch (RuntimeException e) {
			out.SetErrSystemErr(e);
		}
		System.out.println("[server] " + service + " " + p.get(CMD) + " -> " + (out.getS() ? "ok" : out.getC() + " " + out.getM()));
		return out;
	}

	/** The command's key in a request's parameters (POST F may hold its own "C", e.g. MemberReg's code). */
	static final String CMD = "#C";

	/** POST: the body is URL-encoded InputEntity JSON; F's pairs, C, T, D and L become parameters. */
	private static Map<String, String> fromBody(HttpExchange ex) {
		try {
			String body = URLUtils.decodeParam(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			InputEntity in = JSONUtil.convertStringToObject(InputEntity.class, body);
			Map<String, String> p = new HashMap<String, String>();
			if (in.getF() != null) {
				for (FilterInfo f : in.getF()) {
					p.putIfAbsent(f.getK(), f.getV());
				}
			}
			p.put(CMD, in.getC());
			p.put("T", in.getT());
			p.put("D", in.getD());
			p.put("L", in.getL());
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	/** GET: DOPJ is "url?params" encrypted by URLSecurityUntil with one of the app's key sets. */
	private static Map<String, String> fromQuery(HttpExchange ex) {
		String q = ex.getRequestURI().getRawQuery();
		String dopj = null;
		for (String kv : q == null ? new String[0] : q.split("&")) {
			if (kv.startsWith("DOPJ=")) {
				// Base64 may hold '+': keep it, decode only %xx escapes (such as the %20 the app writes).
				dopj = URLDecoder.decode(kv.substring(5).replace("+", "%2B"), StandardCharsets.UTF_8);
			}
		}
		if (dopj == null) {
			return null;
		}
		for (String[] k : URL_KEYS) {
			String plain;
			try {
				plain = URLSecurityUntil.getNew(k[0], k[1], k[2]).DecryptUrlParameter(dopj);
			} catch (RuntimeException e) {
				continue;
			}
			int at = plain.indexOf('?');
			if (plain.startsWith("http") && at > 0) {
				// Values are sent as written (not URL-encoded); split each pair at its first '='.
				Map<String, String> p = new HashMap<String, String>();
				for (String kv : plain.substring(at + 1).split("&")) {
					int eq = kv.indexOf('=');
					p.putIfAbsent(eq < 0 ? kv : kv.substring(0, eq), eq < 0 ? "" : kv.substring(eq + 1));
				}
				p.put(CMD, p.get("C"));
				return p;
			}
		}
		return null;
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
