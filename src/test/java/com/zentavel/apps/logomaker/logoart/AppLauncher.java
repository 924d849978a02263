/*
 * Finds the launcher activity the way Android does, from the package manager's launch intent, and
 * starts it through Robolectric. It then draws the activity's decor view into an ARGB bitmap and
 * saves it as a PNG, at the path in the screenshot system property or at target/screenshot.png.
 */
package com.zentavel.apps.logomaker.logoart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android's launcher does and writes its screen to a PNG. Not a test
 * of the normal run: mvn -q test -Dtest=AppLauncher [-Dscreenshot=path.png]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent's component names the activity class; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path resolves against the working directory, and the absolute form is what
		// gets printed.
		File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot written to " + file);
	}
}
