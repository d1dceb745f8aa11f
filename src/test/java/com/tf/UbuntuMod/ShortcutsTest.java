/*
 * Robolectric tests that place app and file shortcuts on the launcher desktop from a long press,
 * then check that they launch, move, survive a restart and can be removed. Each test builds its
 * shortcuts through the launcher's lists, drives drags with synthetic touch events and checks both
 * the views and the rows in tbl_AppShortcuts or tbl_FileShortcuts. A drop is stored as a fraction
 * of the desktop size, so a drop at (400, 240) stores X as 0.5 and comes back as 400 after a
 * restart.
 */
package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class ShortcutsTest extends LauncherTestBase {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so file shortcuts never
	 * point at another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Calls the list's long-click listener directly, with the matched position as both position
	 * and id, and returns whether the listener took the press.
	 */
	static boolean longClick(AdapterView<?> list, String text) {
		int i = find(list, text);
		boolean taken = list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		idle();
		return taken;
	}

	/** A long press on a desktop icon, then a drag that puts its margins at (left, top). */
	static void drag(View icon, int left, int top) {
		icon.performLongClick();
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		// The move is measured from the icon's current margins, with half its width and height
		// added, so the drag reaches (left, top) from wherever the icon sits.
		touch(icon, MotionEvent.ACTION_MOVE, left - at.leftMargin + icon.getWidth() / 2, top - at.topMargin + icon.getHeight() / 2);
		touch(icon, MotionEvent.ACTION_UP, 0, 0);
	}

	static int[] margins(ViewGroup desktop, int i) {
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) desktop.getChildAt(i).getLayoutParams();
		return new int[]{at.leftMargin, at.topMargin};
	}

	/**
	 * The query has no ORDER BY, so row is a position in the order the database returns rows; the
	 * cursor is closed before returning.
	 */
	static float[] stored(String table, int row) {
		Cursor c = DatabaseLayer.myDatabase.rawQuery("SELECT X, Y FROM " + table, null);
		c.moveToPosition(row);
		float[] place = {c.getFloat(0), c.getFloat(1)};
		c.close();
		return place;
	}

	/** Answers the message box that the last drop or tap opened with one of its two buttons. */
	static void answer(String title, int button) {
		// Fails at once if the open box is not the expected one.
		MessageBoxActivity box = messageBox();
		assertEquals(title, ((TextView) box.findViewById(R.id.lblTitle)).getText().toString());
		box.findViewById(button).performClick();
		idle();
	}

	@Test
	public void appShortcutsArePlacedLaunchedMovedAndRemoved() {
		ComponentName alpha = install("org.alpha", "Alpha");
		install("org.beta", "Beta");
		MainActivity launcher = startLauncher();
		top(launcher, 50);
		longClick(launcher.lstMenu, "Alpha");
		top(launcher, 50);
		longClick(launcher.lstMenu, "Beta");
		top(launcher, 120);
		// "Root" gives no shortcut: the listener returns false, and the counts below stay at the
		// two earlier shortcuts.
		assertFalse(longClick(launcher.lstMenu, "Root"));
		assertEquals(2, launcher.appsShortcutsLayout.getChildCount());
		assertEquals(2, DatabaseLayerTest.rows("tbl_AppShortcuts"));

		launcher.appsShortcutsLayout.getChildAt(0).performClick();
		assertEquals(alpha, shadowOf(launcher).getNextStartedActivity().getComponent());

		drag(launcher.appsShortcutsLayout.getChildAt(0), 400, 240);
		assertEquals(0.5f, stored("tbl_AppShortcuts", 0)[0], 0f);
		launcher = startLauncher();
		assertEquals(400, margins(launcher.appsShortcutsLayout, 0)[0]);
		assertEquals(240, margins(launcher.appsShortcutsLayout, 0)[1]);

		// A drop at a negative left margin is past the edge, so the launcher asks; Button1 keeps
		// the shortcut but moves it to (0, 0) and stores X as 0.
		drag(launcher.appsShortcutsLayout.getChildAt(0), -20, 100);
		answer("Remove shortcut", R.id.Button1);
		assertEquals(0f, stored("tbl_AppShortcuts", 0)[0], 0f);
		assertEquals(0, margins(launcher.appsShortcutsLayout, 0)[0]);
		assertEquals(0, margins(launcher.appsShortcutsLayout, 0)[1]);
		// The same drop answered with Button2 deletes both the view and its row.
		drag(launcher.appsShortcutsLayout.getChildAt(0), -20, 100);
		answer("Remove shortcut", R.id.Button2);
		assertEquals(1, launcher.appsShortcutsLayout.getChildCount());
		assertEquals(1, DatabaseLayerTest.rows("tbl_AppShortcuts"));
	}

	@Test
	public void aProgramWhoseIconIsNoBitmapIsPlacedAndOneThatIsGoneDoesNothing() {
		ComponentName painted = install("org.painted", "Painted");
		// A ColorDrawable is not a bitmap, yet the shortcut must still be placed.
		ColorDrawable icon = new ColorDrawable(Color.BLUE);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.setUnbadgedApplicationIcon("org.painted", icon);
		packages.addActivityIcon(painted, icon);
		MainActivity launcher = startLauncher();
		top(launcher, 50);
		longClick(launcher.lstMenu, "Painted");
		assertEquals(1, launcher.appsShortcutsLayout.getChildCount());

		packages.removePackage("org.painted");
		// With activity checks on, starting the removed program's activity fails, and the click
		// must not let that failure end the test.
		shadowOf(launcher.getApplication()).checkActivities(true);
		launcher.appsShortcutsLayout.getChildAt(0).performClick();
	}

	@Test
	public void fileShortcutsOpenTheirTargetAskWhenItIsGoneAndComeBackOnStart() throws IOException {
		File folder = tmp.newFolder("Docs");
		new File(folder, "inner").mkdir();
		File notes = BrowserTest.file(folder, "notes.txt", 1);
		MainActivity launcher = BrowserTest.browse(folder);
		longClick(launcher.grdContent, "inner");
		assertEquals(View.GONE, launcher.nautilusLayout.getVisibility());
		// After the long press the browser is hidden, and the first task entry is clicked before
		// the grid is pressed again.
		launcher.lstTasks.performItemClick(null, 0, 0);
		longClick(launcher.grdContent, "notes.txt");
		ViewGroup desktop = launcher.filesShortcutsLayout;
		assertEquals(2, desktop.getChildCount());
		assertEquals(2, DatabaseLayerTest.rows("tbl_FileShortcuts"));

		desktop.getChildAt(0).performClick();
		assertEquals("inner", BrowserTest.title(launcher));
		// Opening the folder shortcut adds a second task.
		assertEquals(2, MainActivity.TaskList.size());
		desktop.getChildAt(1).performClick();
		assertEquals(Uri.fromFile(notes), shadowOf(launcher).getNextStartedActivity().getData());
		// With no program for it, the click does nothing.
		shadowOf(launcher.getApplication()).checkActivities(true);
		desktop.getChildAt(1).performClick();
		shadowOf(launcher.getApplication()).checkActivities(false);

		// Once its target is deleted, a click asks first; Button1 keeps the shortcut and Button2
		// removes it along with its row.
		notes.delete();
		desktop.getChildAt(1).performClick();
		answer("Invalid shortcut", R.id.Button1);
		assertEquals(2, desktop.getChildCount());
		desktop.getChildAt(1).performClick();
		answer("Invalid shortcut", R.id.Button2);
		assertEquals(1, desktop.getChildCount());
		assertEquals(1, DatabaseLayerTest.rows("tbl_FileShortcuts"));

		drag(desktop.getChildAt(0), 200, 120);
		launcher = startLauncher();
		assertEquals(200, margins(launcher.filesShortcutsLayout, 0)[0]);
		assertEquals(120, margins(launcher.filesShortcutsLayout, 0)[1]);
		ImageView icon = (ImageView) launcher.filesShortcutsLayout.getChildAt(0).findViewById(R.id.myIcon_Image);
		// After the restart, the folder shortcut still shows the folder icon.
		assertEquals(R.drawable.icn_folder_icon, imageOf(icon));
		// A top of 480 reaches the bottom edge of the 480-high desktop, so the drop asks.
		drag(launcher.filesShortcutsLayout.getChildAt(0), 100, 480);
		answer("Remove shortcut", R.id.Button2);
		assertEquals(0, launcher.filesShortcutsLayout.getChildCount());
	}

	@Test
	public void dropAtOrPastAnEdgeAsksAndOneInsideStoresTheFraction() throws IOException {
		BrowserTest.file(tmp.getRoot(), "a.txt", 1);
		MainActivity launcher = BrowserTest.browse(tmp.getRoot());
		longClick(launcher.grdContent, "a.txt");
		// Both exact edges and one pixel past them count as edges; each drop must open a box, and
		// messageBox() fetches it.
		int[][] edges = {{0, 100}, {-1, 100}, {800, 100}, {100, 0}, {100, 480}};
		for (int[] edge : edges) {
			drag(launcher.filesShortcutsLayout.getChildAt(0), edge[0], edge[1]);
			messageBox();
		}
		// A drop inside the edges asks nothing and starts nothing.
		drag(launcher.filesShortcutsLayout.getChildAt(0), 1, 1);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// A margin of 1 on an 800 by 480 desktop stores 1/800 and 1/480.
		assertEquals(1f / 800, stored("tbl_FileShortcuts", 0)[0], 0f);
		assertEquals(1f / 480, stored("tbl_FileShortcuts", 0)[1], 0f);
	}
}
