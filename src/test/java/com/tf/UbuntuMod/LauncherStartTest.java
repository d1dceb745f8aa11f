/*
 * Tests the launcher's start as a home screen: its layout, its database tables, its background
 * service, its screen options, the startup sound and the clock. The freshDevice setup in the base
 * class registers the startup sound with the shadow media player, so playback can be checked
 * through the player's state.
 */
package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class LauncherStartTest extends LauncherTestBase {

	@Test
	public void startsFromHomeIntent() {
		ActivityController<MainActivity> controller = homeController();
		MainActivity launcher = controller.get();

		assertEquals(launcher.mainLayout, launcher.topPanelLayout.getParent());
		assertEquals(launcher.mainLayout, launcher.bottomPanelLayout.getParent());
		assertEquals(launcher.contentLayout, launcher.workspaceLayout.getParent());
		assertEquals(View.VISIBLE, launcher.workspaceLayout.getVisibility());
		assertEquals(View.GONE, launcher.nautilusLayout.getVisibility());
		// Starting the launcher creates all three tables; the count must be 3.
		Cursor tables = DatabaseLayer.myDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name IN (?, ?, ?)",
				new String[]{"tbl_Settings", "tbl_AppShortcuts", "tbl_FileShortcuts"});
		assertEquals(3, tables.getCount());
		assertEquals(RunningTaskService.class.getName(),
				shadowOf(launcher.getApplication()).getNextStartedService().getComponent().getClassName());
		// With no stored preferences, the launcher defaults to sensor landscape and fullscreen.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, launcher.getRequestedOrientation());
		assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(State.STARTED, shadowOf(launcher.thePlayer).getState());

		// A restart from saved state doesn't play it again.
		MainActivity restarted = controller.recreate().get();
		assertNotEquals(launcher, restarted);
		assertEquals(State.IDLE, shadowOf(restarted.thePlayer).getState());
		// The old screen's clock stopped with it.
		assertThrows(IllegalStateException.class, () -> launcher.ClockTimer.schedule(new TimerTask() { public void run() {} }, 0));
	}

	@Test
	public void startupSoundOffPlaysNothing() {
		// commit writes the preference synchronously, so the value is in place before the launcher
		// reads it at start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("StartupSound", false).commit();
		MainActivity launcher = homeController().get();
		assertEquals(State.IDLE, shadowOf(launcher.thePlayer).getState());
	}

	@Test
	public void clockShowsTheTime() {
		MainActivity launcher = homeController().get();
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		// Waits until the clock has moved off "00:00". The second clause stops the test from
		// hanging when the real time is itself 00:00.
		waitFor(() -> !launcher.lblClock.getText().toString().equals("00:00") || before.equals("00:00"));
		String shown = launcher.lblClock.getText().toString();
		String after = new SimpleDateFormat("HH:mm").format(new Date());
		// The minute can roll over during the wait, so either reading taken around it is accepted.
		assertTrue(shown, shown.equals(before) || shown.equals(after));
	}
}
