/*
 * Robolectric tests for the launcher's file browser window, driven through the Places menu, the
 * address bar, grid taps and the Edit and File menus. Each test builds real files under a JUnit
 * temporary folder, opens the window with browse, and then checks the grid, the title, the address
 * bar and the disk. The static helpers wrap the common gestures: go types an address and presses
 * Go, edit opens the Edit menu and picks an item, and dialogField and confirmDialog work the
 * latest AlertDialog. Every helper that triggers UI work runs idle afterwards, so posted work has
 * finished before the next assertion.
 */
package com.tf.UbuntuMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowserTest extends LauncherTestBase {

	/**
	 * Gives each test its own empty folders, which JUnit deletes after the test, so listings start
	 * from known contents.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates parent folders first, so a name such as "sub/a.txt" makes the sub folder too; the
	 * file holds size zero bytes.
	 */
	static File file(File folder, String name, int size) throws IOException {
		File f = new File(folder, name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[size]); }
		return f;
	}

	/** Opens Root from the Places menu, then types the folder into the address bar and taps Go. */
	static MainActivity browse(File folder) {
		MainActivity launcher = startLauncher();
		// The top panel at x=120 opens the Places menu, as placesOpenANewWindowEachOnTheTaskbar
		// checks through the panel drawable.
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		go(launcher, folder.getPath());
		return launcher;
	}

	/**
	 * Looks only at direct children of the window for a TextView labelled "Go" and clicks each
	 * match, then idles so the reload has finished before the caller asserts.
	 */
	static void go(MainActivity launcher, String address) {
		launcher.txtAddress.setText(address);
		for (int i = 0; i < launcher.nautilusLayout.getChildCount(); i++) {
			View child = launcher.nautilusLayout.getChildAt(i);
			if (child instanceof TextView && "Go".equals(((TextView) child).getText().toString())) child.performClick();
		}
		idle();
	}

	/**
	 * Names come back in grid order, so tests can assert on the sort the launcher applied.
	 */
	static List<String> listing(MainActivity launcher) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < launcher.grdContent.getCount(); i++)
			names.add(((IconInfo) launcher.grdContent.getItemAtPosition(i)).getName());
		return names;
	}

	static String title(MainActivity launcher) {
		return ((TextView) launcher.nautilusLayout.findViewById(R.id.lblTitle)).getText().toString();
	}

	/**
	 * The tap at (60, 40) opens the Edit menu. Since find throws AssertionError when an item is
	 * missing, clicking an item also asserts that it is listed.
	 */
	static void edit(MainActivity launcher, String item) {
		tap(launcher.nautilusLayout, 60, 40);
		click(launcher.lstMenu, item);
	}

	static EditText dialogField() {
		// Cast to EditText because the rename and create dialogs use a single text field as their
		// whole view.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void placesOpenANewWindowEachOnTheTaskbar() {
		MainActivity launcher = startLauncher();
		top(launcher, 120);
		assertEquals(R.drawable.top_panel_left_places, imageOf(launcher.imgTopPanelLeft));
		// The "External SD Card" entry carries the storage path in its activity name rather than a
		// class name.
		ProgramInfo storage = (ProgramInfo) launcher.lstMenu.getItemAtPosition(find(launcher.lstMenu, "External SD Card"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), storage.getActivityName());
		click(launcher.lstMenu, "Root");
		assertEquals(View.VISIBLE, launcher.nautilusLayout.getVisibility());
		assertEquals("Root Directory", title(launcher));
		assertEquals("/", launcher.txtAddress.getText().toString());
		// Opening a place adds one taskbar entry and gives it focus.
		assertEquals(1, MainActivity.TaskList.size());
		assertTrue(MainActivity.TaskList.get(0).getFocused());

		// Opening Root again makes a second window instead of reusing the first, and focus moves
		// to the newer entry.
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		assertEquals(2, MainActivity.TaskList.size());
		assertFalse(MainActivity.TaskList.get(0).getFocused());
		assertTrue(MainActivity.TaskList.get(1).getFocused());
		assertEquals(2, launcher.lstTasks.getCount());
	}

	@Test
	public void listingPutsFoldersFirstEachSortedIgnoringCase() throws IOException {
		File folder = tmp.newFolder("Docs");
		new File(folder, "beta").mkdir();
		new File(folder, "Alpha").mkdir();
		file(folder, "zeta.txt", 1);
		file(folder, "Apple.pdf", 1);
		file(folder, "b.txt", 1);
		// The trailing slash is passed on purpose: the asserts below expect the address without it
		// and the title "Docs".
		MainActivity launcher = browse(new File(folder.getPath() + "/"));
		// Folders come before files, and each group is sorted ignoring case, so "Alpha" comes
		// before "beta" and "Apple.pdf" before "b.txt" and "zeta.txt".
		assertEquals(Arrays.asList("Alpha", "beta", "Apple.pdf", "b.txt", "zeta.txt"), listing(launcher));
		assertEquals("Docs", title(launcher));
		assertEquals(folder.getPath(), launcher.txtAddress.getText().toString());
		// Position 3 is b.txt in that order, so the check is for the text icon; position 0 is the
		// folder Alpha.
		IconInfo text = (IconInfo) launcher.grdContent.getItemAtPosition(3);
		assertTrue(text.getIcon().sameAs(BitmapFactory.decodeResource(launcher.getResources(), R.drawable.icn_text_icon)));
		IconInfo dir = (IconInfo) launcher.grdContent.getItemAtPosition(0);
		assertTrue(dir.getIcon().sameAs(BitmapFactory.decodeResource(launcher.getResources(), R.drawable.icn_folder_icon)));
	}

	@Test
	public void firstTapSelectsAndShowsDetailsSecondTapOpens() throws IOException {
		File folder = tmp.newFolder("Docs");
		File inner = new File(folder, "inner");
		inner.mkdir();
		// 1536 bytes is 1536 / 1024 = 1.5 KB, which should show as "Size: 1.50 KB".
		File notes = file(folder, "notes.txt", 1536);
		notes.setLastModified(1700000000000L);
		MainActivity launcher = browse(folder);

		// Position 1 is notes.txt because the folder inner is listed first. The first tap only
		// marks the item and fills the details panel.
		launcher.grdContent.performItemClick(null, 1, 1);
		assertTrue(((IconInfo) launcher.grdContent.getItemAtPosition(1)).getMarked());
		assertEquals("notes.txt", launcher.lblInfoName.getText().toString());
		assertEquals("File", launcher.lblInfoFileFolder.getText().toString());
		assertEquals("Size: 1.50 KB", launcher.lblInfoSize.getText().toString());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy\nHH:mm:ss").format(1700000000000L),
				launcher.lblInfoDateModified.getText().toString());
		assertEquals(R.drawable.icn_text_icon, imageOf(launcher.imgInfoIcon));
		// A second tap on a marked file opens it through an ACTION_VIEW intent whose MIME type
		// follows from the ".txt" ending.
		launcher.grdContent.performItemClick(null, 1, 1);
		Intent view = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(notes), view.getData());
		assertEquals("text/plain", view.getType());

		// Folders show "folder" in lower case where files show "File", and the second tap opens
		// the folder in place.
		launcher.grdContent.performItemClick(null, 0, 0);
		assertEquals("folder", launcher.lblInfoFileFolder.getText().toString());
		launcher.grdContent.performItemClick(null, 0, 0);
		assertEquals("inner", title(launcher));
	}

	@Test
	public void upBackReloadAndGoNavigate() throws IOException {
		File folder = tmp.newFolder("Docs");
		File inner = new File(folder, "inner");
		inner.mkdir();
		MainActivity launcher = browse(inner);
		// A tap at (240, 70) moves up one level, from inner to Docs, as the next assert checks.
		tap(launcher.nautilusLayout, 240, 70);
		assertEquals(folder.getPath(), launcher.txtAddress.getText().toString());
		// With no menu open, Back also moves up one level.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(folder.getParent(), launcher.txtAddress.getText().toString());
		// At "/" there is no parent, so the up tap stays on the root and keeps its title.
		go(launcher, "/");
		tap(launcher.nautilusLayout, 240, 70);
		assertEquals("Root Directory", title(launcher));

		go(launcher, folder.getPath());
		// With the Applications menu open, Back only closes the menu and leaves the folder where
		// it was.
		top(launcher, 50);
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, launcher.menuLayout.getVisibility());
		assertEquals(folder.getPath(), launcher.txtAddress.getText().toString());

		file(folder, "later.txt", 1);
		// The tap at (310, 70) reloads the folder, so the file created after the last listing now
		// appears.
		tap(launcher.nautilusLayout, 310, 70);
		assertEquals(Arrays.asList("inner", "later.txt"), listing(launcher));
		// A path that does not exist and a path to a file are both rejected, so the window keeps
		// showing Docs with the same listing.
		go(launcher, folder.getPath() + "/missing");
		go(launcher, folder.getPath() + "/later.txt");
		assertEquals("Docs", title(launcher));
		assertEquals(Arrays.asList("inner", "later.txt"), listing(launcher));

		// A folder that is gone reloads empty.
		delete(folder);
		tap(launcher.nautilusLayout, 310, 70);
		assertEquals(Arrays.asList(), listing(launcher));
	}

	@Test
	public void createFolderOffersNewFolderUntilItExists() throws IOException {
		File folder = tmp.newFolder("Docs");
		MainActivity launcher = browse(folder);
		// The tap at (20, 40) opens the menu that holds "Create Folder".
		tap(launcher.nautilusLayout, 20, 40);
		click(launcher.lstMenu, "Create Folder");
		assertEquals("New Folder", dialogField().getText().toString());
		confirmDialog();
		assertTrue(new File(folder, "New Folder").isDirectory());
		assertEquals(Arrays.asList("New Folder"), listing(launcher));

		tap(launcher.nautilusLayout, 20, 40);
		click(launcher.lstMenu, "Create Folder");
		// Once "New Folder" exists, the dialog no longer suggests it and starts empty.
		assertEquals("", dialogField().getText().toString());
	}

	@Test
	public void editMenuCopiesMovesRenamesAndTrashes() throws IOException {
		File folder = tmp.newFolder("Docs");
		File target = tmp.newFolder("Target");
		// The folder sub is listed first and holds one 3-byte file, so copying it checks that the
		// copy goes down into subfolders.
		file(folder, "sub/a.txt", 3);
		file(folder, "b.txt", 2);
		MainActivity launcher = browse(folder);
		edit(launcher, "(empty)");

		launcher.grdContent.performItemClick(null, 0, 0);
		edit(launcher, "Copy");
		go(launcher, target.getPath());
		edit(launcher, "Paste");
		// The copy keeps the file's length and leaves the source in place.
		assertEquals(3, new File(target, "sub/a.txt").length());
		assertTrue(new File(folder, "sub/a.txt").exists());

		// The same name again: an Error box, and nothing is overwritten.
		file(folder, "sub/a.txt", 5);
		edit(launcher, "Paste");
		assertEquals(3, new File(target, "sub/a.txt").length());
		assertEquals("Error", ((TextView) messageBox().findViewById(R.id.lblTitle)).getText().toString());

		go(launcher, folder.getPath());
		// find picks b.txt by name, because sub is always listed first.
		launcher.grdContent.performItemClick(null, find(launcher.grdContent, "b.txt"), 0);
		edit(launcher, "Cut");
		go(launcher, target.getPath());
		edit(launcher, "Paste");
		// Cut followed by Paste moves the file, so it exists only in the target.
		assertTrue(new File(target, "b.txt").exists());
		assertFalse(new File(folder, "b.txt").exists());
		// After the move nothing is left to paste, so the Edit menu must list "(empty)".
		edit(launcher, "(empty)");

		launcher.grdContent.performItemClick(null, find(launcher.grdContent, "b.txt"), 0);
		edit(launcher, "Rename...");
		dialogField().setText("c.txt");
		confirmDialog();
		// The renamed file keeps its place after the folder in the listing.
		assertEquals(Arrays.asList("sub", "c.txt"), listing(launcher));

		launcher.grdContent.performItemClick(null, 0, 0);
		edit(launcher, "Move to Trash");
		MessageBoxActivity confirm = messageBox();
		assertEquals("Confirm File Delete", MessageBoxActivity.title);
		// Button1 of the delete confirmation backs out and leaves the folder on disk; Button2
		// below deletes it and the grid reloads.
		confirm.findViewById(R.id.Button1).performClick();
		assertTrue(new File(target, "sub").exists());
		edit(launcher, "Move to Trash");
		messageBox().findViewById(R.id.Button2).performClick();
		assertFalse(new File(target, "sub").exists());
		assertEquals(Arrays.asList("c.txt"), listing(launcher));
	}

	@Test
	public void cutAndPasteIntoAFolderThatIsGoneKeepsTheSource() throws IOException {
		File folder = tmp.newFolder("Docs");
		File gone = tmp.newFolder("Gone");
		file(folder, "sub/a.txt", 3);
		MainActivity launcher = browse(folder);
		launcher.grdContent.performItemClick(null, 0, 0);
		edit(launcher, "Cut");
		go(launcher, gone.getPath());
		// The target folder is removed after it was opened, so Paste has nowhere to write and the
		// cut source must survive.
		gone.delete();
		edit(launcher, "Paste");
		assertTrue(new File(folder, "sub/a.txt").exists());
	}

	@Test
	public void titleBarClosesAndMinimisesTaskbarReopens() {
		MainActivity launcher = startLauncher();
		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		// The title bar tap at (10, 10) closes the window, which removes its taskbar entry and
		// shows the workspace again.
		tap(launcher.nautilusLayout, 10, 10);
		assertEquals(0, MainActivity.TaskList.size());
		assertEquals(View.VISIBLE, launcher.workspaceLayout.getVisibility());

		top(launcher, 120);
		click(launcher.lstMenu, "Root");
		go(launcher, "/tmp");
		// The tap at (35, 10) minimises the window: it is hidden and loses focus but keeps its
		// taskbar entry.
		tap(launcher.nautilusLayout, 35, 10);
		assertEquals(View.GONE, launcher.nautilusLayout.getVisibility());
		assertFalse(MainActivity.TaskList.get(0).getFocused());
		// Clicking the entry restores the window with its address; clicking the focused entry
		// again minimises it.
		launcher.lstTasks.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, launcher.nautilusLayout.getVisibility());
		assertEquals("/tmp", launcher.txtAddress.getText().toString());
		launcher.lstTasks.performItemClick(null, 0, 0);
		assertEquals(View.GONE, launcher.nautilusLayout.getVisibility());
		assertEquals(1, MainActivity.TaskList.size());
	}

	@Test
	public void messageBoxShowsWhatIsAskedAndOnlyACancelableOneClosesAtTheCorner() {
		MainActivity launcher = homeController().get();
		boolean[] clicked = new boolean[1];
		// The final false makes the box non-cancelable, so the corner tap further down must leave
		// it open.
		new MessageBox(launcher, "Title", "Message", MessageBox.Button.Close, v -> clicked[0] = true,
				MessageBox.Button.None, null, MessageBox.Icon.Recycle, false);
		MessageBoxActivity box = messageBox();
		assertEquals("Title", ((TextView) box.findViewById(R.id.lblTitle)).getText().toString());
		assertEquals("Message", ((TextView) box.findViewById(R.id.lblMessage)).getText().toString());
		assertEquals(R.drawable.message_icon, imageOf((ImageView) box.findViewById(R.id.imgIcon)));
		assertEquals(R.drawable.message_closebutton, imageOf((ImageView) box.findViewById(R.id.Button1)));
		// Button.None hides the second button instead of removing it.
		assertEquals(View.INVISIBLE, box.findViewById(R.id.Button2).getVisibility());
		box.findViewById(R.id.Button1).performClick();
		assertTrue(clicked[0]);
		tap(box.findViewById(R.id.imgBackground), 10, 10);
		assertFalse(box.isFinishing());

		// This shorter constructor passes no icon, so the icon view is hidden; the test expects
		// this box to close at the corner.
		new MessageBox(launcher, "Title", "Message", MessageBox.Button.Cancel, null, MessageBox.Button.OK, null);
		box = messageBox();
		assertEquals(R.drawable.message_cancelbutton, imageOf((ImageView) box.findViewById(R.id.Button1)));
		assertEquals(R.drawable.message_okbutton, imageOf((ImageView) box.findViewById(R.id.Button2)));
		assertEquals(View.INVISIBLE, box.findViewById(R.id.imgIcon).getVisibility());
		// A tap at (100, 10) is outside the corner, so even the cancelable box stays open.
		tap(box.findViewById(R.id.imgBackground), 100, 10);
		assertFalse(box.isFinishing());
		tap(box.findViewById(R.id.imgBackground), 10, 10);
		assertTrue(box.isFinishing());
	}

	@Test
	public void fileIconMatchesTheFirstCaseSensitiveSuffixWithoutADot() {
		MainActivity launcher = homeController().get();
		// The match is on the name's ending and is case-sensitive: "a.jpeg" gets the jpg icon, but
		// "Photo.JPG" gets the unknown icon.
		assertEquals(R.drawable.icn_image_jpg_icon, launcher.getFileIconResourceID("a.jpeg"));
		assertEquals(R.drawable.icn_unknown_file_icon, launcher.getFileIconResourceID("Photo.JPG"));
		assertEquals(R.drawable.icn_zip_icon, launcher.getFileIconResourceID("backup.tar.gz"));
		// The suffix is checked without a dot, so a bare "pdf" still counts as a PDF.
		assertEquals(R.drawable.icn_pdf_icon, launcher.getFileIconResourceID("pdf"));
	}

	@Test
	public void sizeStepsAtEachPowerOf1024() throws IOException {
		MainActivity launcher = homeController().get();
		long[] sizes = {1023, 1024, 1048576, 1073741824};
		String[] shown = {"Size: 1023.00 Bytes", "Size: 1.00 KB", "Size: 1.00 MB", "Size: 1.00 GB"};
		for (int i = 0; i < sizes.length; i++) {
			File f = tmp.newFile();
			// setLength makes a file of the exact size without writing its bytes, so the 1 GB case
			// stays cheap.
			try (RandomAccessFile sparse = new RandomAccessFile(f, "rw")) { sparse.setLength(sizes[i]); }
			// Each unit step divides by 1024: 1023 stays in Bytes, 1024 becomes "1.00 KB", and
			// 1048576 is 1024 × 1024, which shows as "1.00 MB".
			launcher.ShowDetails(f);
			assertEquals(shown[i], launcher.lblInfoSize.getText().toString());
		}
	}

	@Test
	public void copyOfASourceThatCantBeOpenedFailsAndLeavesNoDestination() throws IOException {
		File destination = new File(tmp.getRoot(), "copy");
		// Copy reports failure with false rather than throwing, and must not create the
		// destination.
		assertFalse(FileTools.Copy(new File(tmp.getRoot(), "missing"), destination));
		assertFalse(destination.exists());
	}
}
