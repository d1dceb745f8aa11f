/*
 * Tests how DatabaseLayer's static Initialize treats existing shortcut tables, and how shortcut
 * moves and removals treat ids that do not exist. rows counts a table's rows through the shared
 * myDatabase handle, and ShortcutsTest.stored reads back saved coordinates.
 */
package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

public class DatabaseLayerTest extends LauncherTestBase {

	static int rows(String table) {
		// The cursor is closed before returning, so repeated counts do not leave open cursors on
		// the shared database.
		Cursor c = DatabaseLayer.myDatabase.rawQuery("SELECT * FROM " + table, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void initializeKeepsCurrentTablesAndRebuildsOldOrEmptyOnes() {
		DatabaseLayer.Initialize();
		// The app row at (1.0, 0.5) is expected to survive Initialize, while the table holding the
		// file row at (12.5, 3) is expected to be rebuilt empty.
		DatabaseLayer.AddAppShortcut("Kept", "p", "a", 1.0f, 0.5f);
		DatabaseLayer.AddFileShortcut("Old", "/old", 12.5f, 3f);
		DatabaseLayer.Initialize();
		assertEquals(1, rows("tbl_AppShortcuts"));
		assertEquals(0, rows("tbl_FileShortcuts"));

		// An X that can't be read as a number rebuilds too.
		DatabaseLayer.myDatabase.execSQL("UPDATE tbl_AppShortcuts SET X = x'00'");
		DatabaseLayer.Initialize();
		assertEquals(0, rows("tbl_AppShortcuts"));

		// An empty table is rebuilt, so its ids start again from 1.
		DatabaseLayer.RemoveFileShortcut(DatabaseLayer.AddFileShortcut("Gone", "/gone", 0f, 0f));
		DatabaseLayer.Initialize();
		assertEquals(1, DatabaseLayer.AddFileShortcut("New", "/new", 0f, 0f));
	}

	@Test
	public void moveAndRemoveOfAnUnknownIdChangeNothing() {
		DatabaseLayer.Initialize();
		int app = DatabaseLayer.AddAppShortcut("A", "p", "a", 0.25f, 0.25f);
		int file = DatabaseLayer.AddFileShortcut("F", "/f", 0.25f, 0.25f);
		// Only one row exists in each table, so app + 1 and file + 1 match nothing, and the stored
		// values and row counts must not change.
		DatabaseLayer.MoveAppShortcut(app + 1, 0.5f, 0.5f);
		DatabaseLayer.RemoveAppShortcut(app + 1);
		DatabaseLayer.MoveFileShortcut(file + 1, 0.5f, 0.5f);
		DatabaseLayer.RemoveFileShortcut(file + 1);
		assertEquals(0.25f, ShortcutsTest.stored("tbl_AppShortcuts", 0)[0], 0f);
		assertEquals(0.25f, ShortcutsTest.stored("tbl_FileShortcuts", 0)[0], 0f);
		assertEquals(1, rows("tbl_AppShortcuts"));
		assertEquals(1, rows("tbl_FileShortcuts"));
	}
}
