package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the launcher as Android starts a home screen, on a landscape mdpi display (1 dp = 1 px),
 * and drives it with touches. The app keeps its state in statics, which outlive a test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class LauncherTestBase {

	@Before
	public void freshDevice() {
		delete(new File(DatabaseLayer.DatabaseLocation));
		MainActivity.TaskList = new ArrayList<TaskInfo>();
		MainActivity.ActiveWorkSpace = 1;
		MainActivity.MainPreferenceThis = null;
		RunningTaskService.RunningProgramsList.clear();
		RunningTaskService.LauncherList.clear();
		// The device's decoder: MediaPlayer.create gives null for a sound it doesn't know.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tf.UbuntuMod/" + R.raw.startup),
				new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	static ActivityController<MainActivity> homeController() {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		return Robolectric.buildActivity(MainActivity.class, home).setup();
	}

	/** Starts the launcher and waits for its program list and app shortcuts. */
	static MainActivity startLauncher() {
		final MainActivity launcher = homeController().get();
		waitFor(() -> launcher.AllProgramsList.size() > 0);
		return launcher;
	}

	/** Installs a launchable program with a bitmap icon, as the host's package manager holds it. */
	static ComponentName install(String packageName, String label) {
		return install(new ComponentName(packageName, packageName + ".Main"), label);
	}

	static ComponentName install(ComponentName program, String label) {
		String packageName = program.getPackageName();
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ActivityInfo activity = packages.addActivityIfNotPresent(program);
		activity.nonLocalizedLabel = label;
		packages.addOrUpdateActivity(activity);
		IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(program, launchable);
		BitmapDrawable icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		packages.setUnbadgedApplicationIcon(packageName, icon);
		packages.addActivityIcon(program, icon);
		return program;
	}

	/** The index of the first item of a list whose name, title or key is the given text. */
	static int find(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			String name = item instanceof ProgramInfo ? ((ProgramInfo) item).getName()
					: item instanceof IconInfo ? ((IconInfo) item).getName()
					: item instanceof TaskInfo ? ((TaskInfo) item).getTitle()
					: item instanceof Preference ? ((Preference) item).getKey() : String.valueOf(item);
			if (text.equals(name)) return i;
		}
		throw new AssertionError(text + " is not listed");
	}

	static void click(AdapterView<?> list, String text) {
		int i = find(list, text);
		list.performItemClick(null, i, i);
		idle();
	}

	static int imageOf(ImageView v) {
		return ReflectionHelpers.getField(v, "mResource");
	}

	static void top(MainActivity launcher, int x) {
		// The panels act on ACTION_DOWN and take no more of the gesture.
		touch(launcher.topPanelLayout, MotionEvent.ACTION_DOWN, x, 10);
	}

	/** The message box that the last call started, as Android would start it. */
	static MessageBoxActivity messageBox() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageBoxActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(MessageBoxActivity.class, started).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as background timers post to it. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A tap as the handlers read it: they act on ACTION_DOWN or on ACTION_UP. */
	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}
}
