/*
 * Tests the framework helpers on the JVM alone: login and URL encryption, the JSON entities, the
 * HTTP helper and the byte readers. Each test feeds in known values and checks what comes back,
 * through a full round trip where there is one. The HTTP test runs against a local server that
 * reports what it received.
 */
package com.melrilor.framework;

import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.HttpHelp;
import com.melrilor.framework.commonutil.HttpReturns;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.commonutil.RmIOUtils;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class FrameworkTest {

	/**
	 * These are three key and IV pairs, and the login test repeats all its checks with each.
	 */
	private static final String[][] LOGIN_KEYS = { { "KEY_HERE", "IV__HERE" }, { "YOUR_KEY", "YOUR_IV1" },
			{ "PASSWORD_KEY_PLACEHOLDER", "PASSWORD_IV_PLACEHOLDER" } };

	@Test
	public void loginSecurityRoundTripsWithEachKeyPair() {
		for (String[] k : LOGIN_KEYS) {
			LoginSecurityUntil sec = LoginSecurityUntil.getNew(k[0], k[1], "");
			String enc = sec.EncryptEmployeeNoAndPasword("13800138000", "pa55word");
			assertArrayEquals(new String[] { "13800138000", "pa55word" }, sec.DecryptEmployeeAndPass(enc));
			String[] auto = sec.DecryptAutoLoginKey(sec.EncryptAutoLoginKey("13800138000", "pa55word"));
			assertEquals("13800138000", auto[0]);
			assertEquals("pa55word", auto[1]);
			// The third part is a time stamp, checked only for its form because its value changes.
			assertTrue(auto[2].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		}
		String enc = LoginSecurityUntil.getNew("KEY_HERE", "IV__HERE", "").EncryptEmployeeNoAndPasword("138", "pw");
		String[] other = LoginSecurityUntil.getNew("YOUR_KEY", "YOUR_IV1", "").DecryptEmployeeAndPass(enc);
		// Arrays.equals lets any other outcome pass, garbage or nulls alike, as long as the other
		// pair does not give back the original strings.
		assertFalse(Arrays.equals(new String[] { "138", "pw" }, other));
		LoginSecurityUntil def = LoginSecurityUntil.getInstance();
		// A password holding | comes back whole as the second part.
		assertEquals("a|b", def.DecryptAutoLoginKey(def.EncryptAutoLoginKey("138", "a|b"))[1]);
		assertNull(def.DecryptAutoLoginKey("")[1]);
	}

	@Test
	public void urlSecurityRoundTripsAndIsSafeInAQuery() throws Exception {
		String[][] keys = { { "W", "b", "T" }, { "YOUR_KEY", "YOUR_VALUE", "T" },
				{ "URL_KEY_PLACEHOLDER", "URL_IV_PLACEHOLDER", "URL_FORMAT_PLACEHOLDER" } };
		// The plain URL carries &, =, a space and Chinese text, which a query can't hold raw.
		String plain = "http://host/cloudserver/x/services.jssm?C=GetList&T=tok&TID=10000&N=北京 朝阳";
		for (String[] k : keys) {
			URLSecurityUntil sec = URLSecurityUntil.getNew(k[0], k[1], k[2]);
			String enc = sec.EncryptUrlParameter(plain);
			URI uri = new URI("http://host/a?DOPJ=" + enc);
			// new URI throws on characters illegal in a URL, and getRawQuery returning the text
			// unchanged shows the encrypted value needed no escaping.
			assertEquals("DOPJ=" + enc, uri.getRawQuery());
			assertEquals(plain, sec.DecryptUrlParameter(enc));
		}
	}

	@Test
	public void entitiesSurviveJson() {
		InputEntity in = new InputEntity();
		in.setC("ULogin");
		in.SetFV("LT", "x");
		// The second SetFV for the same key is dropped, so LT still reads x after the round trip.
		in.SetFV("LT", "ignored");
		in.setD("{\"a\":1}");
		InputEntity in2 = JSONUtil.convertStringToObject(InputEntity.class, JSONUtil.convertObjectToString(in));
		assertEquals("ULogin", in2.getC());
		assertEquals("x", in2.GetFV("LT"));
		assertEquals("{\"a\":1}", in2.getD());
		// A missing key gives an empty string, not null.
		assertEquals("", in2.GetFV("none"));

		OutputEntity<String[]> out = new OutputEntity<String[]>();
		out.SetFV("K", "key");
		out.setS(true);
		out.setM("ok");
		out.setC("0");
		out.setD(new String[] { "a", "b" });
		// The TypeToken subclass keeps the full generic type, so Gson rebuilds D as a String[].
		OutputEntity<String[]> out2 = JSONUtil.convertStringToObject(new TypeToken<OutputEntity<String[]>>() {
		}.getType(), JSONUtil.convertObjectToString(out));
		assertEquals("key", out2.GetFDV("K"));
		assertEquals("", out2.GetFDV("none"));
		assertTrue(out2.getS());
		assertEquals("ok", out2.getM());
		assertEquals("0", out2.getC());
		assertArrayEquals(new String[] { "a", "b" }, out2.getD());
	}

	@Test
	public void httpHelpPostsAndGets() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler echoes the method, followed by the body or by the raw query when the body is
		// empty, so each reply shows where the call put its data.
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			String q = ex.getRequestURI().getRawQuery();
			byte[] reply = (ex.getRequestMethod() + ":" + (body.length > 0 ? new String(body) : q))
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
			HttpReturns post = HttpHelp.HttpPostReturn(url, "body");
			assertTrue(post.getS());
			assertEquals("POST:body", post.getD());
			HttpReturns get = HttpHelp.HttpGetReturn(url, "a=1");
			assertTrue(get.getS());
			assertEquals("GET:a=1", get.getD());
		} finally {
			server.stop(0);
		}
		int port;
		// A free port is taken and released at once, so nothing listens on it and the post is
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		HttpReturns refused = HttpHelp.HttpPostReturn("http://127.0.0.1:" + port + "/x", "b");
		assertFalse(refused.getS());
		assertEquals(HttpReturns.enumHttpReturnStatue.ConnectException, refused.getC());
	}

	@Test
	public void rmIOUtilsReadsKnownValues() throws Exception {
		InputStream in = new ByteArrayInputStream(new byte[] { 0x01, 0x02, 0x01, 0x02, 0, 0, 1, 0, 1, 0, 0, 0,
				0x4e, 0x2d, (byte) 0xff, 'a', 'b' });
		// The reads take their widths from one stream in turn. The bytes 01 02 give 0x0102 to
		// readShort, and the next 01 02 give 0x0201 to readShort2, so the first reads the high
		// byte first and the second the low byte first. Likewise 00 00 01 00 is 256 for readInt
		// and 01 00 00 00 is 1 for readInt2.
		assertEquals(0x0102, RmIOUtils.readShort(in, 2));
		assertEquals(0x0201, RmIOUtils.readShort2(in, 2));
		assertEquals(256, RmIOUtils.readInt(in, 4));
		assertEquals(1, RmIOUtils.readInt2(in, 4));
		assertEquals('中', RmIOUtils.readChar(in, 2));
		assertEquals(255, RmIOUtils.read1Byte2Int(in, 1));
		assertEquals("ab", RmIOUtils.readString(in, 2, "UTF-8"));
		InputStream parts = new SequenceInputStream(new ByteArrayInputStream(new byte[] { 0, 0 }),
				new SequenceInputStream(new ByteArrayInputStream(new byte[] { 1, 0, 'a' }),
						new ByteArrayInputStream(new byte[] { 'b' })));
		// SequenceInputStream returns at most the current part's bytes per read, so readInt gets 2
		// and then 2 bytes, and readBytes gets a and then b. Both pass only if they keep reading
		// until they have the count asked for.
		assertEquals(256, RmIOUtils.readInt(parts, 4));
		assertArrayEquals(new byte[] { 'a', 'b' }, RmIOUtils.readBytes(parts, 2));
	}
}
