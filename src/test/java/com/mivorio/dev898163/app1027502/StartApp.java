/*
 * Finds the launcher activity from the package manager's launch intent rather than naming it, so
 * the run follows whatever the manifest declares. It asserts nothing beyond the thumbnails
 * loading. NATIVE graphics mode gives the drawing real pixels.
 */
package com.mivorio.dev898163.app1027502;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, prints what the index shows and draws it to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Turns the component's class name into an activity class that Robolectric can build;
		// asSubclass throws if the class is not an Activity.
		final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		final RecyclerView grid = activity.findViewById(R.id.recycler);
		// Waits so the printed count and the saved image show loaded thumbnails rather than empty
		// cells.
		IndexTest.idleUntil(() -> IndexTest.thumbnailsLoaded(grid));
		System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		System.out.println("Thumbnails shown: " + grid.getChildCount());

		final View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the whole window is captured.
		final Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		final File out = new File("target", "start.png");
		// The file goes to the target folder of the working directory, which must already exist,
		// because FileOutputStream does not create folders.
		try (FileOutputStream stream = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen: " + out.getAbsolutePath());
	}
}
