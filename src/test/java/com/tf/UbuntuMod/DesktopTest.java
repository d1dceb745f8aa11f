/*
 * Robolectric tests for the launcher's desktop: the top panel menus, the taskbar, the workspaces
 * and preferences. Tests touch the top panel at a fixed y of 10 and the bottom panel at y 16
 * through top and bottom, and choose an action by x position. Programs come from install, and
 * running tasks are fed to the shadow ActivityManager through runningTasks before
 * RunningTaskService is built. The service updates lists from background timers, so tests wait
 * with waitFor rather than a single idle.
 */
package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

public class DesktopTest extends LauncherTestBase {

	/** The host's task switcher: records which task was brought to the front. */
	@Implements(ActivityManager.class)
	public static class TaskFrontShadow extends ShadowActivityManager {
		/**
		 * Kept static because the code under test creates the ActivityManager; -1 means no task
		 * has been brought to the front yet.
		 */
		static int front = -1;

		@Implementation
		protected void moveTaskToFront(int taskId, int flags) {
			front = taskId;
		}
	}

	static void bottom(MainActivity launcher, int x) {
		touch(launcher.bottomPanelLayout, MotionEvent.ACTION_DOWN, x, 16);
	}

	static void assertMenuHidden(MainActivity launcher) {
		assertEquals(View.GONE, launcher.menuLayout.getVisibility());
		assertEquals(R.drawable.top_panel_left, imageOf(launcher.imgTopPanelLeft));
	}

	static ActivityManager.RunningTaskInfo task(ComponentName base, ComponentName top, int id) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = base;
		task.topActivity = top;
		task.id = id;
		return task;
	}

	static void runningTasks(ActivityManager.RunningTaskInfo... tasks) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// The service reads these tasks from the shadow, so they must be set before
		// RunningTaskService is created.
		shadowOf(am).setTasks(Arrays.asList(tasks));
	}

	@Test
	public void applicationsMenuListsSortedProgramsAndLaunchesOne() {
		// Beta is installed before Alpha so that the menu order below shows the list is sorted by
		// name, not by install order.
		install("org.beta", "Beta");
		ComponentName alpha = install("org.alpha", "Alpha");
		MainActivity launcher = startLauncher();

		top(launcher, 50);
		assertEquals(View.VISIBLE, launcher.menuLayout.getVisibility());
		assertEquals(R.drawable.top_panel_left_applications, imageOf(launcher.imgTopPanelLeft));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < launcher.lstMenu.getCount(); i++)
			names.add(((ProgramInfo) launcher.lstMenu.getItemAtPosition(i)).getName());
		// The launcher itself is listed as "Desktop Launcher" among the programs.
		assertEquals(Arrays.asList("Alpha", "Beta", "Desktop Launcher"), names);
		View row = launcher.lstMenu.getAdapter().getView(0, null, launcher.lstMenu);
		assertNotNull(((ImageView) row.findViewById(R.id.imgProgramIcon)).getDrawable());

		click(launcher.lstMenu, "Alpha");
		assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());
		assertMenuHidden(launcher);

		// A second tap on the same menu button closes its menu; below, a click on the workspace or
		// Back also closes it.
		top(launcher, 50);
		top(launcher, 50);
		assertMenuHidden(launcher);
		top(launcher, 50);
		launcher.workspaceLayout.performClick();
		assertMenuHidden(launcher);
		top(launcher, 50);
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertMenuHidden(launcher);
	}

	@Test
	public void menuButtonClosesAnOpenMenuAndTheMenuFollowsTheShowingWindow() {
		MainActivity launcher = startLauncher();
		top(launcher, 50);
		// A tap on another menu button while a menu is open closes the menu rather than switching
		// to the other one.
		top(launcher, 120);
		assertMenuHidden(launcher);

		top(launcher, 120);
		assertEquals(View.VISIBLE, launcher.menuLayout.getVisibility());
		// The menu hangs off whichever layout is showing: the workspace at first, then the browser
		// window after Root opens.
		assertEquals(launcher.workspaceLayout, launcher.menuLayout.getParent());
		click(launcher.lstMenu, "Root");
		top(launcher, 120);
		assertEquals(launcher.nautilusLayout, launcher.menuLayout.getParent());
	}

	@Test
	public void systemMenuOpensPreferencesAndSettings() {
		MainActivity launcher = startLauncher();
		top(launcher, 180);
		assertEquals(R.drawable.top_panel_left_settings, imageOf(launcher.imgTopPanelLeft));
		click(launcher.lstMenu, "Preferences");
		assertEquals(new ComponentName(launcher, MainPreferencesActivity.class),
				shadowOf(launcher).getNextStartedActivity().getComponent());
		top(launcher, 180);
		click(launcher.lstMenu, "Settings");
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
				shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	@Test
	public void webRegionViewsTheWebPage() {
		MainActivity launcher = startLauncher();
		top(launcher, 225);
		Intent web = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.launcher-team.example", web.getDataString());
	}

	@Test
	public void shutdownFinishesTheLauncherAndPreferences() {
		MainActivity launcher = startLauncher();
		MainPreferencesActivity preferences = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
		// The top panel at x=790 opens the menu holding "Shutdown", which must finish the
		// preferences activity as well as the launcher.
		top(launcher, 790);
		click(launcher.lstMenu, "Shutdown");
		assertTrue(launcher.isFinishing());
		assertTrue(preferences.isFinishing());
	}

	@Test
	@Config(shadows = TaskFrontShadow.class)
	public void taskbarListsWindowsThenProgramsAndBringsAProgramToFront() {
		ComponentName alpha = install("org.alpha", "Alpha");
		runningTasks(task(alpha, alpha, 7));
		MainActivity launcher = startLauncher();
		// The service is built after the launcher, so the taskbar fills in later from its timer;
		// hence the wait for two entries.
		Robolectric.buildService(RunningTaskService.class).create();
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		waitFor(() -> launcher.lstTasks.getCount() == 2);
		// Windows come first in the taskbar, with running programs after them.
		assertEquals(0, find(launcher.lstTasks, "Root Directory"));
		assertEquals(1, find(launcher.lstTasks, "Alpha"));

		// Clicking a program entry brings its task to the front by the task id, here 7.
		launcher.lstTasks.performItemClick(null, 1, 1);
		assertEquals(7, TaskFrontShadow.front);
	}

	@Test
	public void workspacesKeepTheirOwnWindowsAndTheCornerShowsTheDesktop() {
		MainActivity launcher = startLauncher();
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		int[] shown = {0, R.drawable.bottom_panel_right_1, R.drawable.bottom_panel_right_2,
				R.drawable.bottom_panel_right_3, R.drawable.bottom_panel_right_4};
		for (int n = 4; n >= 1; n--) {
			// Taps the centre of the n-th 30-pixel slot, which starts 148 px in from the right
			// edge of the 800-pixel-wide screen: n = 1 gives x = 667 and n = 4 gives x = 757.
			bottom(launcher, 800 - 148 + 30 * (n - 1) + 15);
			assertEquals(n, MainActivity.ActiveWorkSpace);
			assertEquals(shown[n], imageOf(launcher.imgBottomPanelRight));
			assertEquals(View.VISIBLE, launcher.workspaceLayout.getVisibility());
			// The Root window belongs to workspace 1, so only that workspace lists a task.
			assertEquals(n == 1 ? 1 : 0, launcher.lstTasks.getCount());
		}
		// x = 697 is the slot for workspace 2; a Root window opened there must not show up once
		// workspace 1 is selected again, so TaskList holds a single window.
		bottom(launcher, 800 - 148 + 45);
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		bottom(launcher, 800 - 148 + 15);
		assertEquals(1, MainActivity.TaskList.size());

		launcher.lstTasks.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, launcher.nautilusLayout.getVisibility());
		// The tap at x = 5 shows the desktop: it hides the window and takes its focus, but keeps
		// its taskbar entry.
		bottom(launcher, 5);
		assertEquals(View.VISIBLE, launcher.workspaceLayout.getVisibility());
		assertEquals(View.GONE, launcher.nautilusLayout.getVisibility());
		assertFalse(MainActivity.TaskList.get(0).getFocused());
	}

	@Test
	public void preferencesApplyToTheLauncherAndBackRestartsIt() {
		MainActivity launcher = homeController().get();
		MainPreferencesActivity preferences = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
		assertNotNull(preferences.findPreference("StartupSound"));
		click(preferences.getListView(), "LandscapeOnly");
		click(preferences.getListView(), "FullScreen");
		click(preferences.getListView(), "MainPreferences");
		// While the preferences screen is open, the changed options already apply to the running
		// launcher: it is no longer landscape-only or fullscreen.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, launcher.getRequestedOrientation());
		assertEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Back on the preferences screen finishes the launcher and starts a new MainActivity, so
		// every setting is applied from a clean start.
		preferences.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(launcher.isFinishing());
		assertEquals(new ComponentName(launcher, MainActivity.class),
				shadowOf(preferences).getNextStartedActivity().getComponent());
	}

	@Test
	public void runningProgramsLeaveOutLaunchersCallScreenAndChooser() throws Exception {
		ComponentName alpha = install("org.alpha", "Alpha");
		ComponentName inCall = install(new ComponentName("com.android.phone", "com.android.phone.InCallScreen"), "Call");
		ComponentName chooser = install(new ComponentName("android", "com.android.internal.app.ResolverActivity"), "Chooser");
		ComponentName home = new ComponentName("com.tf.UbuntuMod", MainActivity.class.getName());
		// The tasks are the launcher itself, a task based on the call screen, a task based on the
		// chooser, and Alpha. Tasks 2 and 3 have Alpha on top, so the filter must go by the base
		// activity; only task 4 may remain.
		runningTasks(task(home, home, 1), task(inCall, alpha, 2), task(chooser, alpha, 3), task(alpha, alpha, 4));
		MainActivity launcher = startLauncher();
		Robolectric.buildService(RunningTaskService.class).create();

		waitFor(() -> launcher.lstTasks.getCount() == 1);
		View row = launcher.lstTasks.getAdapter().getView(0, null, launcher.lstTasks);
		assertEquals("Alpha", ((TextView) row.findViewById(R.id.lblTaskName)).getText().toString());
		assertSame(launcher.getPackageManager().getActivityIcon(alpha), ((ImageView) row.findViewById(R.id.task_icon)).getDrawable());
		// The task id is kept as a string.
		assertEquals("4", ((TaskInfo) launcher.lstTasks.getItemAtPosition(0)).getRunningTaskID());
	}

	@Test
	public void runningTaskWhoseActivityIsGoneIsSkipped() {
		ComponentName alpha = install("org.alpha", "Alpha");
		ComponentName gone = new ComponentName("org.gone", "org.gone.Main");
		// The component org.gone is never installed, so its label and icon cannot be looked up and
		// the task is dropped.
		runningTasks(task(gone, gone, 1), task(alpha, alpha, 2));
		Robolectric.buildService(RunningTaskService.class).create();
		waitFor(() -> RunningTaskService.RunningProgramsList.size() == 1);
		assertEquals("Alpha", RunningTaskService.RunningProgramsList.get(0).getTitle());
	}
}
