package com.melrilor.bobocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: runs the manifest's launcher activity through Robolectric, with the
 * stub server on loopback and the proxy setting pointing the app at it, follows the screens it
 * opens and prints the one it reached. The app's preferences are kept in target/app-data between
 * runs, so that a second run starts as on an installed phone; `mvn clean` makes a new install.
 * Run by the README's start command, not by `mvn test`.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File saved = new File("target/app-data");
		File prefs = new File(app.getDataDir(), "shared_prefs");
		copy(saved, prefs);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, launch).setup().get();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			waitFor(() -> true);
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		waitFor(() -> true);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		copy(prefs, saved);
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File f : files) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
