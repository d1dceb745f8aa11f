/*
 * Keeps one SQLite database, holding a settings table and two shortcut tables, in a static handle
 * that every method uses, so Initialize must run before any other call. Initialize opens or
 * creates the file and creates any of the three tables that is missing. It then rebuilds a
 * shortcut table when its stored X value fails a check. The shortcut methods add, move, remove and
 * query rows by ShortcutID. Each statement runs in its own begin, mark-successful, end sequence,
 * so it commits at once, and the query methods hand their open cursor to the caller.
 */
package com.tf.UbuntuMod;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DatabaseLayer {
	
	/**
	 * The app's private databases folder; Database.db is opened from inside it.
	 */
	static String DatabaseLocation = Environment.getDataDirectory().getAbsolutePath() + "/data/com.tf.UbuntuMod/databases";
	/**
	 * Shared handle set only by Initialize; it is null until then, so any other method throws a
	 * NullPointerException if called first.
	 */
	static SQLiteDatabase myDatabase;
	
	public static void Initialize(){
		
		// Get the database;
		
		
		try{
			// Try to open the database
			myDatabase = SQLiteDatabase.openDatabase(DatabaseLocation + "/Database.db", null, SQLiteDatabase.OPEN_READWRITE);
		}catch(Exception e){
			// Opening fail
			File myFSO = new File(DatabaseLocation);
			
			// openOrCreateDatabase cannot create a file in a missing folder, so the folder chain
			// is made first.
			if(!myFSO.exists()) myFSO.mkdirs();
			
			// Creating the database file
			myDatabase = SQLiteDatabase.openOrCreateDatabase(new File(DatabaseLocation + "/Database.db"), null);
		}
		
		// Checking if tables needed are existing
		
		// -- Check Settings table -- //
		
		myDatabase.beginTransaction();
		// sqlite_master holds one row per table, so a count of zero means tbl_Settings does not
		// exist yet.
		Cursor myCursor = myDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name='tbl_Settings'", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	
		if(myCursor.getCount() == 0){
			// Creating the table
			myDatabase.beginTransaction();
			// Name is the primary key, so each setting name can hold only one value.
			myDatabase.execSQL("CREATE TABLE tbl_Settings (Name TEXT PRIMARY KEY, Value TEXT)");
			myDatabase.setTransactionSuccessful();
			myDatabase.endTransaction();
		}
		
		// -- Check AppShortcuts table -- //
		
		myCursor.close();
		myDatabase.beginTransaction();
		myCursor = myDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name='tbl_AppShortcuts'", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	
		// Same existence test as for settings; missing shortcut tables come from the shared
		// helpers, so their columns match what the version check below reads.
		if(myCursor.getCount() == 0){
			// Creating the table
			CreateTableAppShortcuts();
		}

		// -- Check FileShortcuts table -- //
		
		myCursor.close();
		myDatabase.beginTransaction();
		myCursor = myDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name='tbl_FileShortcuts'", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	
		if(myCursor.getCount() == 0){
			// Creating the table
			CreateTableFileShortcuts();
		}
		
		// Checking database's version
		
		// -- AppShortcuts table version -- //
		
		myCursor.close();
		myDatabase.beginTransaction();
		// Reads X from every app shortcut as the table's check value, but only the first row
		// returned is tested.
		myCursor = myDatabase.rawQuery("SELECT X FROM tbl_AppShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		// There are three outcomes. A first X above 1.0 drops and recreates the table, so X =
		// 240.0 wipes every app shortcut while X = 0.5 keeps them. An X that getFloat cannot read
		// also drops it. An empty table is dropped and recreated on every start, which loses
		// nothing.
		if(myCursor.getCount() > 0){
			myCursor.moveToFirst();
			
			try{
			
				if(myCursor.getFloat(0) > 1.0f){
					// Upgrading version
					
					// Deleting version
					myDatabase.beginTransaction();
					myDatabase.execSQL("DROP TABLE tbl_AppShortcuts");
					myDatabase.setTransactionSuccessful();
					myDatabase.endTransaction();
					
					// Creating new version
					CreateTableAppShortcuts();
					
				}
			
			}catch(Exception ex){
				// Upgrading version
					
				// Deleting version
				myDatabase.beginTransaction();
				myDatabase.execSQL("DROP TABLE tbl_AppShortcuts");
				myDatabase.setTransactionSuccessful();
				myDatabase.endTransaction();
				
				// Creating new version
				CreateTableAppShortcuts();
			}
			
		}else{
			// Upgrading version
			
			// Deleting version
			myDatabase.beginTransaction();
			myDatabase.execSQL("DROP TABLE tbl_AppShortcuts");
			myDatabase.setTransactionSuccessful();
			myDatabase.endTransaction();
			
			// Creating new version
			CreateTableAppShortcuts();
		}
		
		// -- FileShortcuts table version -- //
		
		myCursor.close();
		myDatabase.beginTransaction();
		// Same check as for app shortcuts, applied to file shortcuts: a first X above 1.0, an
		// unreadable X or an empty table all leave the table rebuilt and empty.
		myCursor = myDatabase.rawQuery("SELECT X FROM tbl_FileShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		if(myCursor.getCount() > 0){
			myCursor.moveToFirst();
			
			try{
			
				if(myCursor.getFloat(0) > 1.0f){
					// Upgrading version
					
					// Deleting version
					myDatabase.beginTransaction();
					myDatabase.execSQL("DROP TABLE tbl_FileShortcuts");
					myDatabase.setTransactionSuccessful();
					myDatabase.endTransaction();
					
					// Creating new version
					CreateTableFileShortcuts();
					
				}
			
			}catch(Exception ex){
				// Upgrading version
					
				// Deleting version
				myDatabase.beginTransaction();
				myDatabase.execSQL("DROP TABLE tbl_FileShortcuts");
				myDatabase.setTransactionSuccessful();
				myDatabase.endTransaction();
				
				// Creating new version
				CreateTableFileShortcuts();
			}
			
		}else{
			// Upgrading version
			
			// Deleting version
			myDatabase.beginTransaction();
			myDatabase.execSQL("DROP TABLE tbl_FileShortcuts");
			myDatabase.setTransactionSuccessful();
			myDatabase.endTransaction();
			
			// Creating new version
			CreateTableFileShortcuts();
		}
		// Each earlier cursor was closed before myCursor was reassigned; this closes the last one.
		myCursor.close();
		
	}
	
	private static void CreateTableAppShortcuts(){
		
		myDatabase.beginTransaction();
		// Columns come back from GetAppShortcutDetails' SELECT * in this order: ShortcutID, Name,
		// PackageName, ActivityName, X, Y. AUTOINCREMENT means IDs of deleted rows are never
		// handed out again.
		myDatabase.execSQL("CREATE TABLE tbl_AppShortcuts (ShortcutID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, PackageName TEXT, ActivityName TEXT, X FLOAT, Y FLOAT)");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
	}
	
	private static void CreateTableFileShortcuts(){
		
		myDatabase.beginTransaction();
		// Columns come back from GetFileShortcutDetails' SELECT * in this order: ShortcutID, Name,
		// Address, X, Y.
		myDatabase.execSQL("CREATE TABLE tbl_FileShortcuts (ShortcutID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Address TEXT, X FLOAT, Y FLOAT)");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
	}
	
	/**
	 * Returns an open cursor over every app shortcut ID; closing it is left to the caller.
	 */
	public static Cursor GetAppShortcutIDs(){
		myDatabase.beginTransaction();
		Cursor myCursor = myDatabase.rawQuery("SELECT ShortcutID FROM tbl_AppShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		return myCursor;
	}
	
	public static Cursor GetAppShortcutDetails(int ShortcutID){
		myDatabase.beginTransaction();
		// The int ID is written into the SQL as a quoted literal; an ID with no row gives an empty
		// cursor, still open for the caller to close.
		Cursor myCursor = myDatabase.rawQuery("SELECT * FROM tbl_AppShortcuts WHERE ShortcutID='" + ShortcutID + "'", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		return myCursor;
	}
	
	/**
	 * Inserts with bound arguments, then returns the ID found in the last row of a select over all
	 * IDs. With AUTOINCREMENT the new row's ID is above every earlier one; for example, existing
	 * rows 1, 2 and 5 give the new row ID 6.
	 */
	public static int AddAppShortcut(String ShortcutName, String PackageName, String ActivityName, float X, float Y){
		myDatabase.beginTransaction();
		// X and Y are bound as text, and FLOAT column affinity stores numeric text as a number, so
		// 12.5f is sent as "12.5" and kept as 12.5.
		myDatabase.execSQL("INSERT INTO tbl_AppShortcuts (Name, PackageName, ActivityName, X, Y) VALUES(?, ?, ?, ?, ?)", new Object[]{ShortcutName, PackageName, ActivityName, String.valueOf(X), String.valueOf(Y)});
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		myDatabase.beginTransaction();
		Cursor myCursor = myDatabase.rawQuery("SELECT ShortcutID FROM tbl_AppShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		// The insert above succeeded, so the cursor holds at least one row and moveToLast always
		// lands on a row.
		myCursor.moveToLast();
		int ShortcutID = myCursor.getInt(0);
		myCursor.close();
		return ShortcutID;
	}
	
	public static void MoveAppShortcut(int ShortcutID, float X, float Y){
		myDatabase.beginTransaction();
		// X and Y go in as quoted Float.toString text, so 3.0f becomes '3.0'; an ID with no row
		// updates nothing.
		myDatabase.execSQL("UPDATE tbl_AppShortcuts SET X='" + X + "', Y='" + Y + "' WHERE ShortcutID='" + ShortcutID + "'");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	}
	
	public static void RemoveAppShortcut(int ShortcutID){
		myDatabase.beginTransaction();
		// Deleting an ID that does not exist changes no rows and raises no error.
		myDatabase.execSQL("DELETE FROM tbl_AppShortcuts WHERE ShortcutID='" + ShortcutID + "'");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	}
	
	/**
	 * Returns an open cursor over every file shortcut ID; closing it is left to the caller.
	 */
	public static Cursor GetFileShortcutIDs(){
		myDatabase.beginTransaction();
		Cursor myCursor = myDatabase.rawQuery("SELECT ShortcutID FROM tbl_FileShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		return myCursor;
	}
	
	public static Cursor GetFileShortcutDetails(int ShortcutID){
		myDatabase.beginTransaction();
		Cursor myCursor = myDatabase.rawQuery("SELECT * FROM tbl_FileShortcuts WHERE ShortcutID='" + ShortcutID + "'", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		return myCursor;
	}
	
	/**
	 * Works like AddAppShortcut on tbl_FileShortcuts: a bound insert, then the ID from the last
	 * row of a select over all IDs.
	 */
	public static int AddFileShortcut(String ShortcutName, String Address, float X, float Y){
		myDatabase.beginTransaction();
		myDatabase.execSQL("INSERT INTO tbl_FileShortcuts (Name, Address, X, Y) VALUES(?, ?, ?, ?)", new Object[]{ShortcutName, Address, String.valueOf(X), String.valueOf(Y)});
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		myDatabase.beginTransaction();
		Cursor myCursor = myDatabase.rawQuery("SELECT ShortcutID FROM tbl_FileShortcuts", null);
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
		
		myCursor.moveToLast();
		int ShortcutID = myCursor.getInt(0);
		myCursor.close();
		return ShortcutID;
	}
	
	public static void MoveFileShortcut(int ShortcutID, float X, float Y){
		myDatabase.beginTransaction();
		// Same literal formatting as MoveAppShortcut: 3.0f is written as '3.0', and an unknown ID
		// updates nothing.
		myDatabase.execSQL("UPDATE tbl_FileShortcuts SET X='" + X + "', Y='" + Y + "' WHERE ShortcutID='" + ShortcutID + "'");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	}
	
	public static void RemoveFileShortcut(int ShortcutID){
		myDatabase.beginTransaction();
		myDatabase.execSQL("DELETE FROM tbl_FileShortcuts WHERE ShortcutID='" + ShortcutID + "'");
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
	}
	
}
