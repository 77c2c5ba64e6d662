/*
 * Resolves the launcher entry from the manifest and loads that class by name, so no screen is
 * named in code, then runs it through setup and window focus with the main looper idled so layout
 * settles. The whole decor view is then drawn into a bitmap of its own size and written as a PNG
 * named after the class.
 */
package com.belrivio.zenercards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does, under Robolectric, and writes a picture of its first
 * screen to target/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Setting the class name makes the intent explicit, as a launcher sends it.
		launch.setClassName(info.packageName, info.name);

		// asSubclass throws ClassCastException if the resolved name is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();

		View screen = controller.get().getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; the native graphics mode set on the
		// class makes the draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/" + launcher.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + info.name + "; its screen is in " + file.getAbsolutePath());
	}
}
