package com.melrilor.bobocall;

import static org.junit.Assert.*;

import com.melrilor.bobocall.activity.main.StartTheMainActivity;
import com.melrilor.bobocall.utils.LocalData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartSmokeTest extends AppTestBase {
	@Test
	public void loggedInMemberReachesMainScreen() throws Exception {
		loggedIn("13800138000", "123456");
		assertFalse(LocalData.getMemberToken(RuntimeEnvironment.getApplication()).isEmpty());
		StartTheMainActivity a = Robolectric.buildActivity(StartTheMainActivity.class).setup().get();
		waitFor(() -> true);
		assertNotNull(a);
	}
}
