/*
 * Shared base for the Robolectric tests. Before each test class a stub server starts and the JVM
 * proxy properties point at its loopback port, so the app's requests to its fixed addresses reach
 * the stub; after the class the server stops. register, loggedIn and post call the server directly
 * with the app's own request classes to set up accounts. next and waitFor let tests follow the
 * screens that were started and wait for replies arriving on other threads.
 */
package com.melrilor.bobocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.constant.RequestURLConstant;
import com.melrilor.bobocall.response.MemberLoginInfo;
import com.melrilor.bobocall.response.MemberRequest;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.URLUtils;
import com.melrilor.framework.base.entity.net.InputEntity;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.commonutil.HttpHelp;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;
import com.melrilor.framework.crypto.util.URLSecurityUntil;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the stub server on loopback and points the app's fixed addresses at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		int port = StubServer.start(0);
		// Setting the proxy for the whole JVM redirects requests without changing the app's server
		// addresses; the port is whatever StubServer.start returned.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/** Builds the screen the app started last, which must be of the given class. */
	public static <T extends Activity> T next(Class<T> screen) {
		// Each call consumes one intent from Robolectric's queue of started activities, so calls
		// must follow the order in which screens were opened.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// setup() runs the activity through its creation and resume steps, leaving it built as if
		// shown.
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Idles the main looper until the condition holds (replies come on OkHttp's threads). */
	public static void waitFor(BooleanSupplier done) {
		// The limit is ten seconds. The main looper is idled before each check, so work posted
		// from reply threads, such as toasts, has run by then.
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives network threads time to post their results before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("condition not reached");
	}

	/** Registers a member on the server as RegisterActivity does: SendVSMS, then MemberReg. */
	public static void register(String phone, String pwd) throws Exception {
		String url = RequestURLConstant.SMS_VALIDATE_URL;
		// First step, as the app's SMS request: the encrypted query goes as the DOPJ parameter,
		// and the stub then holds a code for this phone.
		String p = URLSecurityUntil.getNew("YOUR_KEY", "YOUR_VALUE", "T")
				.EncryptUrlParameter(url + "?C=SendVSMS&MT=0&M=" + phone);
		HttpHelp.HttpGetReturn(url, "DOPJ=" + p);
		MemberRequest info = new MemberRequest();
		info.setCID("1000");
		info.setN(phone);
		info.setM(phone);
		// The password field carries phone and password encrypted together, as in the app's
		// registration request.
		info.setP(LoginSecurityUntil.getNew("YOUR_KEY", "YOUR_IV1", "yyyy-MM-dd HH:mm:ss")
				.EncryptEmployeeNoAndPasword(phone, pwd));
		InputEntity in = new InputEntity();
		in.setC("MemberReg");
		in.setD(JSONUtil.convertObjectToString(info));
		// The C filter takes the code the stub last issued for this phone, which is why the SMS
		// step has to come first.
		in.SetFV("C", StubServer.lastCode(phone));
		post(RequestURLConstant.MEMBER_MANAGER_BASE_URL, in, new TypeToken<OutputEntity<Object>>() {
		});
	}

	/** Registers and logs in, storing what LoginActivity stores. */
	public static void loggedIn(String phone, String pwd) throws Exception {
		// Registering first gives the login below an existing account.
		register(phone, pwd);
		InputEntity in = new InputEntity();
		in.setC("ULogin");
		in.SetFV("LT", LoginSecurityUntil.getNew("KEY_HERE", "IV__HERE", "yyyy-MM-dd HH:mm:ss")
				.EncryptEmployeeNoAndPasword(phone, pwd));
		OutputEntity<MemberLoginInfo> out = post(RequestURLConstant.MEMBER_IDENTITY_BASE_URL, in,
				new TypeToken<OutputEntity<MemberLoginInfo>>() {
				});
		Context c = RuntimeEnvironment.getApplication();
		// Stores the same four LocalData values that a login through the screen stores: phone,
		// member id, token and auto-login key.
		LocalData.setLocalPhoneNum(c, out.getD().getM().getM());
		LocalData.setMemberID(c, out.getD().getM().getID());
		LocalData.setMemberToken(c, out.getD().getT());
		LocalData.setAutoLoginKey(c, out.getD().getK());
	}

	public static <T> OutputEntity<T> post(String url, InputEntity in, TypeToken<OutputEntity<T>> type)
			throws Exception {
		// The request JSON is URL-encoded before posting and the reply decoded before parsing. The
		// TypeToken carries the full generic type that Gson needs to build OutputEntity<T>.
		String reply = HttpHelp.HttpPost(url, URLUtils.encodeParam(JSONUtil.convertObjectToString(in)));
		return JSONUtil.convertStringToObject(type.getType(), URLUtils.decodeParam(reply));
	}
}
