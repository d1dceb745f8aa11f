/*
 * Runs a desktop-style home screen: a top panel with menu buttons and a clock, a bottom panel with
 * a task bar and four workspace switches, a desktop of draggable app and file shortcuts stored
 * through DatabaseLayer, and a folder browser (nautilusLayout) that takes turns with the desktop
 * in the content area. onCreate loads preferences, measures the display, inflates and wires the
 * views, then queries launcher activities on a timer thread and hands them to the UI thread. Open
 * folders are TaskInfo entries in the static TaskList of the active workspace; UpdateTasks merges
 * them with RunningTaskService.RunningProgramsList for the task bar, and a 100 ms clock keeps
 * calling it. Taps on the panels and folder window are mapped to actions by dp rectangles. All
 * menus share one ListView, whose ProgramInfo entries carry bracketed markers in the package name
 * that select a file, edit, place or power action instead of an app launch.
 */
package com.tf.UbuntuMod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Much of the state is static (TaskList, AllTasks, lstTasks, MainPreference, packageManager), so
 * the static UpdateTasks and GetSettings can run without an instance. The per-workspace slots
 * TaskList1 to TaskList4 are instance fields.
 */
public class MainActivity extends Activity {
	//Reference
	static Activity myThis;
	/**
	 * The intent that started the newest instance, kept from onCreate.
	 */
	static Intent starterIntent;
	
	//Layout(s)
	RelativeLayout workspaceLayout;
	RelativeLayout topPanelLayout;
	RelativeLayout bottomPanelLayout;
	/**
	 * The folder browser. It and workspaceLayout both sit in contentLayout, and only one of them
	 * is visible at a time.
	 */
	RelativeLayout nautilusLayout;
	/**
	 * One dropdown shared by every menu; AddAndShowMenu moves it into whichever of the desktop or
	 * folder view is visible.
	 */
	RelativeLayout menuLayout;
	RelativeLayout contentLayout;
	RelativeLayout mainLayout;
	RelativeLayout appsShortcutsLayout;
	RelativeLayout filesShortcutsLayout;
	
	//Layout Params
	RelativeLayout.LayoutParams TopPanelParams;
	RelativeLayout.LayoutParams BottomPanelParams;
	RelativeLayout.LayoutParams ContentLeftParams;
	RelativeLayout.LayoutParams ContentLeftBottomParams;
	RelativeLayout.LayoutParams ContentMidParams;
	RelativeLayout.LayoutParams ContentRightParams;
	RelativeLayout.LayoutParams AllProgramsParams;
	/**
	 * Rebuilt by each menu button just before AddAndShowMenu, which reads it to place the menu.
	 */
	RelativeLayout.LayoutParams MenuParams;
	/**
	 * Shared scratch params used by the shortcut reloads and by both drag listeners.
	 */
	RelativeLayout.LayoutParams ShortcutWidgetLayoutParams;
	
	//Content: Top
	TextView lblClock;
	ImageView imgTopPanelLeft;
	
	//Content: Bottom
	static GridView lstTasks;
	ImageView imgBottomPanelRight;
	
	//Content: Left
	ListView lstMenu;
	
	//Content: Mid
	GridView grdContent;
	EditText txtAddress;
	ImageView imgInfoIcon;
	TextView lblInfoName;
	TextView lblInfoFileFolder;
	TextView lblInfoSize;
	TextView lblInfoDateModified;
	
	//Static Fields
	static int ActiveWorkSpace = 1;
	/**
	 * Folder tasks of the active workspace. On a workspace switch this reference is swapped with
	 * one of TaskList1 to TaskList4.
	 */
	static List<TaskInfo> TaskList = new ArrayList<TaskInfo>();
	/**
	 * Rebuilt by UpdateTasks on each call: TaskList entries first, then running programs.
	 */
	static List<TaskInfo> AllTasks = new ArrayList<TaskInfo>();
	
	//Timers
	Timer ClockTimer = new Timer();
	Timer LongClickTimer = new Timer();
	
	//MediaPlayer for Startup Sound
	MediaPlayer thePlayer = new MediaPlayer();
	/**
	 * Kept in the saved state so a recreated instance does not replay the sound.
	 */
	boolean Played = false;
	
	//Preferences
	static SharedPreferences MainPreference;
	/**
	 * ShutDown finishes this activity when it is set.
	 */
	static Activity MainPreferenceThis;
	
	//Application Manager
	static PackageManager packageManager;
	/**
	 * Written by LoadAllPrograms on the timer thread; read by UpdateAllPrograms on the UI thread
	 * after it is posted there.
	 */
	List<ResolveInfo> ApplicationList;
	
	//Variables
	int DisplayHeight = 0;
	int DisplayWidth = 0;
	/**
	 * Margins of the shortcut being dragged, updated on each move and read on lift.
	 */
	int OldX = 0;
	int OldY = 0;
	/**
	 * Path of the item to paste; the empty string means nothing is there, and the edit menu checks
	 * for it.
	 */
	String Clipboard = "";
	/**
	 * Path shown in the folder view, with no trailing slash except for root.
	 */
	String CurrentDirectory = "";
	/**
	 * True after Cut, false after Copy; Paste reads it.
	 */
	boolean Move = false;
	/**
	 * Grid position of the one marked icon, or -1 when none is marked.
	 */
	int SelectedIndex = -1;
	int MyComputerSelection = -1;
	
	//ProgramInfo Lists
	ProgramInfo newProgramInfo;
	List<ProgramInfo> AllProgramsList = new ArrayList<ProgramInfo>(0);
	/**
	 * Built over the initial, empty AllProgramsList.
	 */
	ProgramInfoAdapter AllProgramsAdapter = new ProgramInfoAdapter(this, AllProgramsList);
	/**
	 * Cleared and refilled by the Places, Settings, Power, file and edit menus.
	 */
	List<ProgramInfo> MenuList = new ArrayList<ProgramInfo>(0);
	
	//Task Lists
	List<TaskInfo> TaskList1 = new ArrayList<TaskInfo>();
	List<TaskInfo> TaskList2 = new ArrayList<TaskInfo>();
	List<TaskInfo> TaskList3 = new ArrayList<TaskInfo>();
	List<TaskInfo> TaskList4 = new ArrayList<TaskInfo>();
		
    /**
     * Order matters here: preferences are loaded before GetSettings reads them, the display is
     * measured before InitializeLayouts divides its width, views exist before the
     * Initialize…Events methods attach listeners, and DatabaseLayer is initialized before
     * ReloadFileShortcuts queries it. App shortcuts are not built here; UpdateAllPrograms builds
     * them once the program list exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	//Setup
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        myThis = this;
        starterIntent = getIntent();
        DatabaseLayer.Initialize();
        //Activate Services
        startService(new Intent(this, RunningTaskService.class));
        //Load Preferences/Settings
        MainPreference = PreferenceManager.getDefaultSharedPreferences(this);
        //Load Layouts
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        // Must run before InitializeLayouts, which sizes the grids from DisplayWidth.
        GetDisplayDetails();
        GetSettings();
        //Setup Layouts
        InitializeLayouts();
        //Setup Events
        InitializeWorkspaceEvents();
        InitializeNautilusEvents();
        InitializePanelEvents();
        InitializeMenuEvents();
        //Fill Shortcut Icons
        ReloadFileShortcuts();
        //Fill Clock
        ClockTimer.schedule(new TimerTask(){
			public void run() { 
				// TimerTask.run is called on the Timer's own thread, and views may only be changed
				// on the UI thread, so UpdateTime is posted there. The first call is after 1000
				// ms, then one every 100 ms.
				runOnUiThread(UpdateTime);
				}
		}, 1000, 100);
        
        //Play StartUp Sound (if is allowed)
        try{Played = savedInstanceState.getBoolean("Played");} catch(Exception e){}
        // On a first start savedInstanceState is null, so the getBoolean above throws, the
        // exception is swallowed, and Played stays false. After a recreate the saved true skips
        // the sound. StartupSound defaults to on.
        if(MainPreference.getBoolean("StartupSound", true) && !Played){
        	thePlayer=MediaPlayer.create(this, R.raw.startup);
            try {
            	thePlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Exceptions from prepare above are only printed, so start is still reached and Played
            // is set either way.
            thePlayer.start();
            Played=true;
        }
        
        //Just in case load all programs if not loaded yet
        if(AllProgramsList.size()<1){
        	// AllProgramsList is a new, empty field in every fresh instance, so this runs on each
        	// onCreate. LoadAllPrograms runs on this one-shot timer thread and posts its result
        	// back to the UI thread.
        	Timer JustThreading = new Timer();
			JustThreading.schedule(new TimerTask(){
				public void run() {
					LoadAllPrograms();
				}}, 0);	
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Keeps the startup sound from playing again when the activity is recreated, for example
    	// after a configuration change.
    	outState.putBoolean("Played", this.Played);
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
    	// The timers and the startup sound belong to this screen, so they end with it.
    	ClockTimer.cancel();
    	LongClickTimer.cancel();
    	thePlayer.release();
    	super.onDestroy();
    }
    
    /**
     * Back never leaves this screen. It closes an open menu first, otherwise it goes up one folder
     * when the folder view shows. It is consumed either way, even when neither case applies. Other
     * keys return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean handled = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		if(menuLayout.getVisibility()==View.VISIBLE)
    			HideMenu();
    		else if(nautilusLayout.getVisibility()==View.VISIBLE){
    			UpButton_Click(null);
    		}
    		handled = true;
    	}
    	return handled;
    }
    
    /**
     * Opens a fixed web address with whatever app handles ACTION_VIEW for it; the top panel opens
     * the same address.
     */
    public void MozillaFirefox_Click(View v){
		  Intent myInternetIntent = new Intent(Intent.ACTION_VIEW,
		  Uri.parse("http://www.launcher-team.example"));
		  startActivity(myInternetIntent);
    }
    
    /**
     * Shared by the folder window's close and minimize zones and by a long press in the folder
     * grid; callers pass nautilusLayout as v, the view to hide. Close drops the focused folder
     * task. Minimize keeps it in the task bar unfocused, so a later tap reopens it. With both
     * flags false only the views change.
     */
    public void ControlBoxButton_Click(View v, boolean Close, boolean Minimize)
    {
    	workspaceLayout.setVisibility(View.VISIBLE);
    	v.setVisibility(View.GONE);
    	
    	// GetFocusedTaskId returns an int, so this calls List.remove(int) and removes the task by
    	// position.
    	if(Close)
    	TaskList.remove(GetFocusedTaskId());
    	else if(Minimize)
    	TaskList.get(GetFocusedTaskId()).setFocused(false);
    	
    	UpdateTasks(this);
    }
    
    /**
     * A path that is not an existing directory is ignored. -1 makes OpenDirectory reuse the
     * focused task instead of adding one.
     */
    public void GoButton_Click(View v)
    {
    	if(new File(txtAddress.getText().toString()).isDirectory())
    		OpenDirectory(txtAddress.getText().toString(), -1);
    }
    
    public void UpButton_Click(View v)
    {
    	// At "/" nothing happens.
    	if (!txtAddress.getText().toString().equals("/"))
    	{
			// Example: "/mnt/sdcard" becomes "/mnt"; "/mnt" becomes "", which the next line turns
			// into "/". A trailing slash only trims itself, so "/mnt/" becomes "/mnt", the same
			// folder.
			txtAddress.setText(txtAddress.getText().toString().substring(0,txtAddress.getText().toString().lastIndexOf("/")));
			if (txtAddress.getText().toString().equals(""))
				txtAddress.setText("/");
			GoButton_Click(v);
    	}
    }
    
    /**
     * Each menu button follows the same steps: build MenuParams, choose the entries and the
     * top-left panel image, then let AddAndShowMenu attach or toggle the menu.
     */
    public void ApplicationsButton_Click(View v)
    {
    	// menu_width is a string resource parsed as a dp count. This menu alone has a fixed
    	// height, the display height less 60 dp; the others wrap their content.
    	MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))),DisplayHeight-getPixelsFromDPI(60));
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
    	MenuParams.setMargins(0, 0, 0, 0);
        // A fresh adapter is needed because UpdateAllPrograms replaces AllProgramsList with a new
        // list object, while the adapter set in InitializeLayouts still points at the earlier,
        // empty one.
        lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), AllProgramsList));
		imgTopPanelLeft.setImageResource(R.drawable.top_panel_left_applications);
		AddAndShowMenu();
    }
    
    /**
     * Each place is a ProgramInfo whose package name is the "[Place]" marker and whose activity
     * name is the path; picking one opens that path in a new folder task. The left margin starts
     * the menu at the Places label.
     */
    public void PlacesButton_Click(View v)
    {
    	MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))),RelativeLayout.LayoutParams.WRAP_CONTENT);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
    	MenuParams.setMargins(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_places_startpoint))), 0, 0, 0);
    	MenuList.clear();
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "Root", "[Place]", "/"));
    	// Fixed mount points are listed only if they exist on this device.
    	if(new File("/mnt/sdcard").exists())
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "SD Card", "[Place]", "/mnt/sdcard"));
    	if(new File("/mnt/sdcard2").exists())
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "External SD Card", "[Place]", "/mnt/sdcard2"));
    	if(new File("/mnt/sdcard3").exists())
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "External SD Card", "[Place]", "/mnt/sdcard3"));
    	if(new File("/mnt/extSdCard").exists())
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "External SD Card", "[Place]", "/mnt/extSdCard"));
    	// The platform's external storage directory is added only when it exists and matches none
    	// of the four paths above, so it is never listed twice. Example: "/storage/emulated/0"
    	// would be added, "/mnt/sdcard" would not.
    	if (Environment.getExternalStorageDirectory().exists() 
    			&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals("/mnt/sdcard")
    			&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals("/mnt/sdcard2")
    			&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals("/mnt/sdcard3")
    			&& !Environment.getExternalStorageDirectory().getAbsolutePath().equals("/mnt/extSdCard"))
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "External SD Card", "[Place]", Environment.getExternalStorageDirectory().getAbsolutePath()));
    	lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), MenuList));
		imgTopPanelLeft.setImageResource(R.drawable.top_panel_left_places);
		AddAndShowMenu();
    }
    
    public void SettingsButton_Click(View v)
    {
    	MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))),RelativeLayout.LayoutParams.WRAP_CONTENT);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
    	MenuParams.setMargins(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_settings_startpoint))), 0, 0, 0);
    	MenuList.clear();
    	// Preferences starts MainPreferencesActivity in this app's package, and Settings names the
    	// system settings component. Neither package starts with a bracket, so both go through the
    	// plain component launch in InitializeMenuEvents.
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Preferences", getPackageName(), MainPreferencesActivity.class.getName()));
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Settings", "com.android.settings", "com.android.settings.Settings"));
    	lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), MenuList));
		imgTopPanelLeft.setImageResource(R.drawable.top_panel_left_settings);
		AddAndShowMenu();
    }
    
    public void PowerButton_Click(View v)
    {
    	MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))),RelativeLayout.LayoutParams.WRAP_CONTENT);
    	// Anchored to the right edge, below the power zone at the panel's right end.
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
    	MenuParams.setMargins(0, 0, 0, 0);
    	MenuList.clear();
    	// The "[Power]" marker makes InitializeMenuEvents call Shutdown for this entry.
    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Shutdown", "[Power]", "[Shutdown]"));
    	lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), MenuList));
    	AddAndShowMenu();
    }
    
    /**
     * The menu view may have only one parent, and addView throws for a view that still has one, so
     * the view is first taken out of both possible parents and then added to the visible one with
     * the MenuParams just built.
     */
    public void AddAndShowMenu()
    {
    	// Removing a view that a layout does not hold does nothing; any exception is swallowed
    	// anyway.
    	try{workspaceLayout.removeView(menuLayout);}catch(Exception e){}
    	try{nautilusLayout.removeView(menuLayout);}catch(Exception e){}
    	if(workspaceLayout.getVisibility()==View.VISIBLE)
    	try{workspaceLayout.addView(menuLayout,MenuParams);}catch(Exception e){}
    	else if(nautilusLayout.getVisibility()==View.VISIBLE)
    	try{nautilusLayout.addView(menuLayout,MenuParams);}catch(Exception e){}
    	// The menu is re-added even when it is about to hide. So a second press of any menu button
    	// while a menu is open closes it; it does not switch to the other menu.
    	if(menuLayout.getVisibility()==View.GONE)
    		menuLayout.setVisibility(View.VISIBLE);
        else
        	HideMenu();
    }
    
    /**
     * Reads the current screen size in pixels. onCreate calls it once, and later code works from
     * these values.
     */
    public void GetDisplayDetails()
    {
    	DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	DisplayHeight = displaymetrics.heightPixels;
    	DisplayWidth = displaymetrics.widthPixels;
    }
    
    /**
     * Applies the LandscapeOnly and FullScreen preferences, both on by default, to any activity
     * passed in. MainPreference must already be loaded, which onCreate does first; otherwise this
     * throws a NullPointerException.
     */
    public static void GetSettings(Activity context)
    {
    	if(MainPreference.getBoolean("LandscapeOnly", true))
    		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	else
    		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    	if(MainPreference.getBoolean("FullScreen", true))
    	{
    		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    	else
    	{
    		context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    }
    
    public void GetSettings()
    {
    	GetSettings(this);
    }
    
    /**
     * Builds the view tree. The desktop and folder view share contentLayout, and the panels are
     * pinned to the top and bottom of mainLayout. The menu is inflated but only attached when a
     * menu button is used, and the folder view starts hidden so the desktop shows first.
     */
    public void InitializeLayouts()
    {
    	//Layouts
    	workspaceLayout = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.workspace, null);
    	topPanelLayout = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.panel_top, null);
    	bottomPanelLayout = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.panel_bottom, null);
    	nautilusLayout = (RelativeLayout) View.inflate(this, R.layout.nautilus, null);
    	TopPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	TopPanelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
    	TopPanelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    	BottomPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    	BottomPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
    	BottomPanelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    	contentLayout.addView(workspaceLayout);
    	contentLayout.addView(nautilusLayout);
    	mainLayout.addView(topPanelLayout,TopPanelParams);
    	mainLayout.addView(bottomPanelLayout,BottomPanelParams);
    	nautilusLayout.setVisibility(View.GONE);
    	//Menu
    	menuLayout = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.menu, null);
    	lstMenu = (ListView) menuLayout.findViewById(R.id.lstAllPrograms);
    	// Holds the initial, still empty AllProgramsList until ApplicationsButton_Click sets a new
    	// adapter.
    	lstMenu.setAdapter(AllProgramsAdapter);
    	//Content: Top
    	imgTopPanelLeft = (ImageView) topPanelLayout.findViewById(R.id.Top_Panel_Left);
    	imgBottomPanelRight = (ImageView) bottomPanelLayout.findViewById(R.id.Bottom_Panel_Right);
    	lblClock = (TextView) topPanelLayout.findViewById(R.id.lblClock);
    	//Content: Bottom
    	lstTasks = (GridView) bottomPanelLayout.findViewById(R.id.lstTasks);
   		// The task bar fits whole 150 dp cells into the width left after 176 dp, and integer
   		// division drops any partial cell. Example at density 1 and 1280 px: (1280 - 176) / 150 =
   		// 7 columns, and the grid is set to 7 x 150 = 1050 px wide so the cells fill it exactly.
   		lstTasks.setNumColumns((DisplayWidth-getPixelsFromDPI(176))/getPixelsFromDPI(150));
		lstTasks.setLayoutParams(new LinearLayout.LayoutParams(((DisplayWidth-getPixelsFromDPI(176))/getPixelsFromDPI(150))*getPixelsFromDPI(150), LinearLayout.LayoutParams.MATCH_PARENT));
    	//Content: Mid
    	txtAddress = (EditText) nautilusLayout.findViewById(R.id.txtAddress);
    	grdContent = (GridView) nautilusLayout.findViewById(R.id.grdContent);
    	// Folder icons get cells of 116 dp after 151 dp of other content. At density 1 and 1280
    	// px: 1129 / 116 = 9 columns.
    	grdContent.setNumColumns((DisplayWidth-getPixelsFromDPI(151))/getPixelsFromDPI(116));
    	imgInfoIcon = (ImageView) nautilusLayout.findViewById(R.id.info_icon);
    	lblInfoName = (TextView) nautilusLayout.findViewById(R.id.info_name);
    	lblInfoFileFolder = (TextView) nautilusLayout.findViewById(R.id.info_type);
    	lblInfoSize = (TextView) nautilusLayout.findViewById(R.id.info_size);
    	lblInfoDateModified = (TextView) nautilusLayout.findViewById(R.id.info_modified);
    	// Starting GONE matters, because AddAndShowMenu shows the menu only when it finds it GONE.
    	menuLayout.setVisibility(View.GONE);
    	//Shortcuts
		appsShortcutsLayout = (RelativeLayout) workspaceLayout.findViewById(R.id.appsShorcutLayout);
		filesShortcutsLayout = (RelativeLayout) workspaceLayout.findViewById(R.id.filesShorcutLayout);
    }
    
    public void InitializeWorkspaceEvents()
    {
    	// A tap on empty desktop closes any open menu.
    	workspaceLayout.setOnClickListener(new OnClickListener() {
    	          public void onClick(View v) { 
    	        	  HideMenu();
    	          }
    	});
    }
    
    public void InitializeNautilusEvents()
    {
    	// The folder window's title bar and toolbar are part of its layout image, so taps on them
    	// are resolved here by fixed dp rectangles measured from the window's top-left corner.
    	nautilusLayout.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) { 
                // Only the finger lift acts, so each tap fires one action. The top row (y up to 28
                // dp) holds close below 28 dp and minimize from 28 to 46 dp. The next row (28 to
                // 54 dp) holds the file menu below 38 dp and the edit menu from 38 to 80 dp. The
                // third row (54 to 92 dp) holds up at 224–256 dp and refresh at 296–326 dp.
                // Example at density 1.5: close covers x below 42 px and y up to 42 px.
                if (event.getAction() == MotionEvent.ACTION_UP) {
	        	if(event.getX()<getPixelsFromDPI(28) && event.getY()<=getPixelsFromDPI(28))
	        	{
	        		ControlBoxButton_Click(v, true, false);
	        	}
	        	else if(event.getX()>=getPixelsFromDPI(28) && event.getX()<getPixelsFromDPI(46) && event.getY()<=getPixelsFromDPI(28))
	        	{
	        		ControlBoxButton_Click(v, false, true);
	        	}
        		else if(event.getX()>=0 && event.getX()<getPixelsFromDPI(38) && event.getY()>=getPixelsFromDPI(28) && event.getY()<getPixelsFromDPI(54))
        		{
        			// The file menu opens under its label, 54 dp down, with only Create Folder,
        			// tagged "[FileMenu]".
        			MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        	    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        	    	MenuParams.setMargins(0, getPixelsFromDPI(54), 0, 0);
        	    	MenuList.clear();
        	    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.task_icon), "Create Folder", "[FileMenu]", "NewFolder"));
        	    	lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), MenuList));
        			AddAndShowMenu();
        		}
        		else if(event.getX()>=getPixelsFromDPI(38) && event.getX()<getPixelsFromDPI(80) && event.getY()>=getPixelsFromDPI(28) && event.getY()<getPixelsFromDPI(54))
        		{
        			MenuParams = new RelativeLayout.LayoutParams(getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_width))), RelativeLayout.LayoutParams.WRAP_CONTENT);
        	    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        	    	MenuParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        	    	MenuParams.setMargins(getPixelsFromDPI(38), getPixelsFromDPI(54), 0, 0);
        	    	MenuList.clear();
        	    	// The edit menu offers only what can act now. Cut, Copy, Rename and Move to
        	    	// Trash need a marked icon, and Paste needs a clipboard path. With neither,
        	    	// one "(empty)" entry shows; its activity name matches no command, so picking
        	    	// it only closes the menu.
        	    	if(SelectedIndex!=-1){
        	    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Cut", "[EditMenu]", "Cut"));
    	    		MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Copy", "[EditMenu]", "Copy"));
        	    	}
    	    		if(!Clipboard.equals(""))
    	    		MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Paste", "[EditMenu]", "Paste"));
    	    		if(SelectedIndex!=-1){
        	    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Rename...", "[EditMenu]", "Rename"));
        	    	MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "Move to Trash", "[EditMenu]", "Delete"));
    	    		}
    	    		if(SelectedIndex==-1 && Clipboard.equals(""))
    	    		MenuList.add(new ProgramInfo(getResources().getDrawable(R.drawable.transparent), "(empty)", "[EditMenu]", "(empty)"));
        	    	lstMenu.setAdapter(new ProgramInfoAdapter(getApplicationContext(), MenuList));
        			AddAndShowMenu();
        		}
	        	else if(event.getX()>=getPixelsFromDPI(224) && event.getX()<=getPixelsFromDPI(256) && event.getY()>=getPixelsFromDPI(54) && event.getY()<=getPixelsFromDPI(92))
	        	{   
	        		UpButton_Click(v);    
	        	}
		       else if(event.getX()>=getPixelsFromDPI(296) && event.getX()<=getPixelsFromDPI(326) && event.getY()>=getPixelsFromDPI(54) && event.getY()<=getPixelsFromDPI(92))
		       {   
		          	  // Refresh reloads CurrentDirectory into the focused task.
		          	  OpenDirectory(CurrentDirectory, -1);
		       }
	        	}
	        	// Every touch is consumed, whether or not it hit a zone.
	        	return true;
	        }
	    });
    	
    	// Opening takes two taps. The first marks an icon and shows its details; a tap on the
    	// marked icon opens it. Only one icon is marked at a time, so SelectedIndex equals
    	// position in that case.
    	grdContent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	    	 if(((IconInfo)parent.getItemAtPosition(position)).getMarked()){
    	    		 File FSO = new File(((IconInfo)grdContent.getItemAtPosition(SelectedIndex)).getPath());
    	    		 // A folder opens in the focused task and needs no unmarking, since
    	    		 // OpenDirectory builds new IconInfo objects. A file goes to OpenFile; any
    	    		 // failure there, such as no app for the type, is swallowed, and the icon is
    	    		 // unmarked either way.
    	    		 if(FSO.isDirectory()){
    	    			 try{OpenDirectory(FSO.getAbsolutePath(), -1);}catch(Exception e){}
    	    			 SelectedIndex = -1;
    	    		 }else{
    	    		 try{OpenFile(FSO.getAbsolutePath());}catch(Exception e){}
    	    		 ((IconInfo)parent.getItemAtPosition(SelectedIndex)).setMarked(false);
	    	 		 SelectedIndex = -1;
    	    		 }
    	    	 	 }
    	    	 else 
    	    		 {
    	    		 // The old mark is cleared only if its index is still within the grid's item
    	    		 // count.
    	    		 if(SelectedIndex!=-1  && SelectedIndex<parent.getCount()){
    	    		 ((IconInfo)parent.getItemAtPosition(SelectedIndex)).setMarked(false);
    	    		 SelectedIndex = -1; 
    	    		 }
    	    		 ((IconInfo)parent.getItemAtPosition(position)).setMarked(true);
	    	 		 SelectedIndex = position;
	    	 		 // invalidateViews redraws the cells so the change of mark shows.
	    	 		 grdContent.invalidateViews();
	    	 		 ShowDetails(new File(((IconInfo)parent.getItemAtPosition(SelectedIndex)).getPath()));
    	    		 }
    		}
		});
    	
    	// A long press pins the icon to the desktop as a file shortcut stored at (0, 0), then
    	// minimizes the folder window so the new shortcut is in view. Returning true consumes the
    	// press, so no click follows.
    	grdContent.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View v, final int position, long id) {
    	    AddNewFileShortcut(((IconInfo)parent.getItemAtPosition(position)));    	 
    	    ControlBoxButton_Click(nautilusLayout, false, true);
			return true;
			}
		});
    }
    
    public void InitializePanelEvents()
    {
    	// Top panel labels are found by dp start points kept as string resources: applications,
    	// places, settings, then the web link from its start to its end point, all within the top
    	// 24 dp. The comparisons are strict, so a touch exactly on a start point hits no zone. The
    	// rightmost 32 dp open the power menu.
    	topPanelLayout.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) { 
	        	if(event.getX()>getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_applications_startpoint))) 
	        			&& event.getX()<getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_places_startpoint))) 
	        			&& event.getY()<getPixelsFromDPI(24))
	        	{   
	        		ApplicationsButton_Click(v);    
	        	}
	        	else if(event.getX()>getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_places_startpoint))) 
	        			&& event.getX()<getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_settings_startpoint))) 
	        			&& event.getY()<getPixelsFromDPI(24))
	        	{   
	        		PlacesButton_Click(v);    
	        	}
	        	else if(event.getX()>getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_settings_startpoint))) 
	        			&& event.getX()<getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_firefox_startpoint))) 
	        			&& event.getY()<getPixelsFromDPI(24))
	        	{   
	        		SettingsButton_Click(v);    
	        	}
	        	else if(event.getX()>getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_firefox_startpoint))) 
	        			&& event.getX()<getPixelsFromDPI(Integer.parseInt(getString(R.string.menu_firefox_endpoint))) 
	        			&& event.getY()<getPixelsFromDPI(24))
	        	{   
	        		startActivity(new Intent(Intent.ACTION_VIEW,
	        				  Uri.parse("http://www.launcher-team.example")));   
	        	}
	        	else if(event.getX()>DisplayWidth-getPixelsFromDPI(32) 
	        			&& event.getY()<getPixelsFromDPI(24))
	        	{   
	        		PowerButton_Click(v);    
	        	}
	        	// No action type is checked and false is returned, so a zone acts on every touch
	        	// event that reaches this listener.
	        	return false;
	        }
	    });
    	
    	// The bottom panel holds show-desktop at the left edge (x below 18 dp) and four 30 dp
    	// workspace zones counted in from the right edge. Example at density 1 and 1280 px:
    	// workspace 1 covers 1132–1162 px, 2 covers 1162–1192, 3 covers 1192–1222 and 4 covers
    	// 1222–1252.
    	bottomPanelLayout.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) { 
	        	if(event.getX()<getPixelsFromDPI(18))
	        	{   
	        		MinimizeAll();
	        	}
	        	else if(event.getX()>DisplayWidth-getPixelsFromDPI(148) 
	        			&& event.getX()<DisplayWidth-getPixelsFromDPI(118))
	        	{   
	        		MinimizeAll();
		        	// A switch saves the current TaskList reference into the slot of the workspace
		        	// being left, then makes the target slot current. Only references move, so
		        	// each workspace keeps its own folder tasks. On the first switch away from
		        	// workspace 1, the list that TaskList started with becomes TaskList1.
		        	switch(ActiveWorkSpace)
		        	{
			        	case 1:
			        		TaskList1 = TaskList;
			        		break;
			        	case 2:
			        		TaskList2 = TaskList;
			        		break;
			        	case 3:
			        		TaskList3 = TaskList;
			        		break;
			        	case 4:
			        		TaskList4 = TaskList;
			        		break;
		        	}
		        	ActiveWorkSpace = 1;
		        	TaskList = TaskList1;
		        	imgBottomPanelRight.setImageResource(R.drawable.bottom_panel_right_1);
	        	}
	        	else if(event.getX()>DisplayWidth-getPixelsFromDPI(118) && event.getX()<DisplayWidth-getPixelsFromDPI(88))
	        	{   
	        		MinimizeAll();
		        	switch(ActiveWorkSpace)
		        	{
			        	case 1:
			        		TaskList1 = TaskList;
			        		break;
			        	case 2:
			        		TaskList2 = TaskList;
			        		break;
			        	case 3:
			        		TaskList3 = TaskList;
			        		break;
			        	case 4:
			        		TaskList4 = TaskList;
			        		break;
		        	}
		        	ActiveWorkSpace = 2;
		        	TaskList = TaskList2;
		        	imgBottomPanelRight.setImageResource(R.drawable.bottom_panel_right_2);
	        	}
	        	else if(event.getX()>DisplayWidth-getPixelsFromDPI(88) && event.getX()<DisplayWidth-getPixelsFromDPI(58))
	        	{   
	        		MinimizeAll();
		        	switch(ActiveWorkSpace)
		        	{
			        	case 1:
			        		TaskList1 = TaskList;
			        		break;
			        	case 2:
			        		TaskList2 = TaskList;
			        		break;
			        	case 3:
			        		TaskList3 = TaskList;
			        		break;
			        	case 4:
			        		TaskList4 = TaskList;
			        		break;
		        	}
		        	ActiveWorkSpace = 3;
		        	TaskList = TaskList3;
		        	imgBottomPanelRight.setImageResource(R.drawable.bottom_panel_right_3);
	        	}
	        	else if(event.getX()>DisplayWidth-getPixelsFromDPI(58) && event.getX()<DisplayWidth-getPixelsFromDPI(28))
	        	{   
	        		MinimizeAll();
		        	switch(ActiveWorkSpace)
		        	{
			        	case 1:
			        		TaskList1 = TaskList;
			        		break;
			        	case 2:
			        		TaskList2 = TaskList;
			        		break;
			        	case 3:
			        		TaskList3 = TaskList;
			        		break;
			        	case 4:
			        		TaskList4 = TaskList;
			        		break;
		        	}
		        	ActiveWorkSpace = 4;
		        	TaskList = TaskList4;
		        	imgBottomPanelRight.setImageResource(R.drawable.bottom_panel_right_4);
	        	}
	        	// The task bar is rebuilt after every touch on this panel, whether or not a zone
	        	// was hit.
	        	UpdateTasks(MainActivity.this);
	        	return false;    
	        }
	    });
    	
        // AllTasks lists folder tasks first and running programs after them, so for a folder task
        // the task bar position is also its index in TaskList.
        lstTasks.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	TaskInfo selectedTask = (TaskInfo)parent.getItemAtPosition(position);
            	// Entries for running programs carry the "[Application]" address. From API 11 the
            	// task is brought to the front by its running task ID through RunningTaskService's
            	// ActivityManager; older versions start the recorded activity again with flags
            	// marking the launch as coming from history.
            	if(selectedTask.getAddress().equals("[Application]"))
            	{
            		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            		RunningTaskService.activityManager.moveTaskToFront(Integer.valueOf(selectedTask.getRunningTaskID()), 0);
            		else
            		{
            			Intent intent = new Intent(Intent.ACTION_VIEW);
	            		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
	            		intent.setClassName(selectedTask.getTaskPackage(), selectedTask.getTaskActivity());
	            		startActivity(intent);
            		}
            	}
            	else
            	{
            	// A tap on the focused folder task minimizes it. A tap on any other folder task
            	// opens its address in that task, which OpenDirectory then focuses.
            	if(TaskList.get(position).getFocused())
            	{
            		TaskList.get(position).setFocused(false);
            		workspaceLayout.setVisibility(View.VISIBLE);
	            	nautilusLayout.setVisibility(View.GONE);
	            	UpdateTasks(MainActivity.this);
            	}
            	else
            	OpenDirectory(selectedTask.getAddress(), position);
            	}
            }
          });
    }
    
    public void InitializeMenuEvents()
    {
    	// Entries are told apart by package name. "[Place]", "[Power]", "[FileMenu]" and
    	// "[EditMenu]" are markers, with the action held in the activity name; anything else names
    	// a real component to start.
    	lstMenu.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	ProgramInfo selectedItem = (ProgramInfo)parent.getItemAtPosition(position);
            	// Passing TaskList.size() tells OpenDirectory to open the place in a new folder
            	// task.
            	if(selectedItem.getPackageName().equals("[Place]"))
            	OpenDirectory(selectedItem.getActivityName(), TaskList.size());
            	else if(selectedItem.getPackageName().equals("[Power]"))
                Shutdown();
            	else if(selectedItem.getPackageName().equals("[FileMenu]"))
                {
                	if(selectedItem.getActivityName().equals("NewFolder"))
                    NewFolder();
                }
            	else if(selectedItem.getPackageName().equals("[EditMenu]"))
            	{
            		if(selectedItem.getActivityName().equals("Cut"))
            	    Cut();
            		else if(selectedItem.getActivityName().equals("Copy"))
            	    Copy();
            		else if(selectedItem.getActivityName().equals("Paste"))
                	Paste();
            		else if(selectedItem.getActivityName().equals("Rename"))
                	Rename();
            		else if(selectedItem.getActivityName().equals("Delete"))
                	Delete();
            	}
            	else
            	{
	            // An entry without a marker is launched by explicit component, built from its
	            // package and activity names.
	            Intent intent = new Intent();
	            intent.setComponent(new ComponentName(selectedItem.getPackageName(), selectedItem.getActivityName()));
	            startActivity(intent);
            	}
	            // The menu closes after every pick, marker entries included.
	            HideMenu();
            }
          });
    	
    	// Only real programs can become desktop shortcuts. Bracket-tagged entries such as places
    	// or power return false and stay unconsumed.
    	lstMenu.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	ProgramInfo selectedItem = (ProgramInfo)parent.getItemAtPosition(position);
            	if(!selectedItem.getPackageName().startsWith("[")){            	
                AddNewAppShortcut(selectedItem);
                HideMenu();
                return true;
                }
            	return false;
            	}
          });
    }

    /**
     * Runs on the one-shot timer thread started in onCreate. The query asks for every activity
     * that shows in a launcher; the list of ProgramInfo entries is then built by UpdateAllPrograms
     * on the UI thread.
     */
    public void LoadAllPrograms()
    {
    	Intent ApplicationIntent = new Intent (Intent.ACTION_MAIN);
		ApplicationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager = getPackageManager();
		ApplicationList = packageManager.queryIntentActivities(ApplicationIntent, 0);
		runOnUiThread(UpdateAllPrograms);
    }
    
    /**
     * Rebuilds every app shortcut icon from DatabaseLayer, using a cursor of IDs and then one
     * details cursor per ID, closed after use. Each icon keeps its ID, activity and package in its
     * own TextViews, where the click, drag and remove handlers read them back. Stored X and Y are
     * fractions of the display, turned into margins.
     */
    public void ReloadAppShortcuts(){
    	appsShortcutsLayout.removeAllViewsInLayout();
    	Cursor myCursor = DatabaseLayer.GetAppShortcutIDs();
    	myCursor.moveToFirst();
    	
    	// moveToPosition selects each row, so the loop does not rely on the moveToFirst above. An
    	// empty cursor gives zero passes.
    	for (int i=0;i<myCursor.getCount();i++) {
        	myCursor.moveToPosition(i);
           	int ShortcutID = myCursor.getInt(0);
           	
           	PackageManager PackageIconManager = getPackageManager();
        	LinearLayout newShortcut = (LinearLayout) View.inflate(this, R.layout.shortcut_icon, null);
    		
    		Cursor myShortcutCursor = DatabaseLayer.GetAppShortcutDetails(ShortcutID);
    		myShortcutCursor.moveToFirst();
    		((TextView)newShortcut.findViewById(R.id.myIcon_ID)).setText(String.valueOf(ShortcutID));
    		// The image comes from the package manager by component. If that fails, or the
    		// drawable is not a BitmapDrawable, the layout's default image stays.
    		try{
    		((ImageView)newShortcut.findViewById(R.id.myIcon_Image)).setImageBitmap(
    				((BitmapDrawable)PackageIconManager.getActivityIcon(new ComponentName(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("PackageName")),myShortcutCursor.getString(myShortcutCursor.getColumnIndex("ActivityName")))))
    				.getBitmap()); 
    		}catch(Exception e){}
    		((TextView)newShortcut.findViewById(R.id.myIcon_Text)).setText(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("Name")));
    		((TextView)newShortcut.findViewById(R.id.myIcon_Activity)).setText(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("ActivityName")));
    		((TextView)newShortcut.findViewById(R.id.myIcon_Package)).setText(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("PackageName")));
    		
    		ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// Example: X = 0.25 on a 1280 px wide display gives a left margin of 320 px.
    		ShortcutWidgetLayoutParams.leftMargin = GetShortcutLeftMargin(myShortcutCursor.getFloat(myShortcutCursor.getColumnIndex("X")));
        	ShortcutWidgetLayoutParams.topMargin = GetShortcutTopMargin(myShortcutCursor.getFloat(myShortcutCursor.getColumnIndex("Y")));
        	appsShortcutsLayout.addView(newShortcut, ShortcutWidgetLayoutParams);
		    // A click launches the program; a long press arms dragging.
		    newShortcut.setOnClickListener(AppShortcut_Click);
		    newShortcut.setOnLongClickListener(AppShortcut_LongClick);
		    myShortcutCursor.close();
    	}
    	myCursor.close();
    }
    
    /**
     * Inserts a shortcut row at (0, 0) and shows the ID that DatabaseLayer.AddAppShortcut returns
     * as the icon's ID. Returns the new icon view.
     */
    public LinearLayout AddNewAppShortcut(ProgramInfo newProgramShortcut){
	    LinearLayout newShortcut = (LinearLayout) View.inflate(this, R.layout.shortcut_icon, null);
	    ((TextView)newShortcut.findViewById(R.id.myIcon_ID)).setText(String.valueOf(DatabaseLayer.AddAppShortcut(newProgramShortcut.getName(), newProgramShortcut.getPackageName(), newProgramShortcut.getActivityName(), 0f, 0f)));
	    // As on reload, an icon that is not a BitmapDrawable leaves the layout's default image.
	    try{((ImageView)newShortcut.findViewById(R.id.myIcon_Image)).setImageBitmap(((BitmapDrawable)newProgramShortcut.getIcon()).getBitmap());}catch(Exception e){}
	    ((TextView)newShortcut.findViewById(R.id.myIcon_Text)).setText(newProgramShortcut.getName());
	    ((TextView)newShortcut.findViewById(R.id.myIcon_Activity)).setText(newProgramShortcut.getActivityName());
	    ((TextView)newShortcut.findViewById(R.id.myIcon_Package)).setText(newProgramShortcut.getPackageName());
	    
	    // Added without layout params, so RelativeLayout places it at the top-left corner, which
	    // matches the stored (0, 0).
	    appsShortcutsLayout.addView(newShortcut);
	    newShortcut.setOnClickListener(AppShortcut_Click);
	    newShortcut.setOnLongClickListener(AppShortcut_LongClick);
        return newShortcut;
	}

    /**
     * Rebuilds the file shortcut icons in the same way, from the file shortcut rows. The target
     * path is kept in the myIcon_Package TextView, where FileShortcut_Click reads it.
     */
    public void ReloadFileShortcuts(){
    	filesShortcutsLayout.removeAllViewsInLayout();
    	Cursor myCursor = DatabaseLayer.GetFileShortcutIDs();
    	myCursor.moveToFirst();
    	
    	for (int i=0;i<myCursor.getCount();i++) {
        	myCursor.moveToPosition(i);
           	int ShortcutID = myCursor.getInt(0);
        	
        	LinearLayout newShortcut = (LinearLayout) View.inflate(this, R.layout.shortcut_icon, null);
    		
    		Cursor myShortcutCursor = DatabaseLayer.GetFileShortcutDetails(ShortcutID);
    		myShortcutCursor.moveToFirst();
    		((TextView)newShortcut.findViewById(R.id.myIcon_ID)).setText(String.valueOf(ShortcutID));
    		// The image depends on what the path is now: the folder image for a directory, the
    		// shortcut image otherwise, including for a path that no longer exists.
    		if(new File(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("Address"))).isDirectory())
    		((ImageView)newShortcut.findViewById(R.id.myIcon_Image)).setImageResource(R.drawable.icn_folder_icon); 
    		else
    		((ImageView)newShortcut.findViewById(R.id.myIcon_Image)).setImageResource(R.drawable.icn_shortcut_icon);
    		((TextView)newShortcut.findViewById(R.id.myIcon_Text)).setText(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("Name")));
    		((TextView)newShortcut.findViewById(R.id.myIcon_Package)).setText(myShortcutCursor.getString(myShortcutCursor.getColumnIndex("Address")));
    		
    		ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		ShortcutWidgetLayoutParams.leftMargin = GetShortcutLeftMargin(myShortcutCursor.getFloat(myShortcutCursor.getColumnIndex("X")));
        	ShortcutWidgetLayoutParams.topMargin = GetShortcutTopMargin(myShortcutCursor.getFloat(myShortcutCursor.getColumnIndex("Y")));
        	filesShortcutsLayout.addView(newShortcut, ShortcutWidgetLayoutParams);
		    newShortcut.setOnClickListener(FileShortcut_Click);
		    newShortcut.setOnLongClickListener(FileShortcut_LongClick);
		    myShortcutCursor.close();
    	}
    	myCursor.close();
    }
    
    /**
     * Stores the grid icon's name and path at (0, 0) and shows the icon's own bitmap. The next
     * reload replaces that bitmap with the folder or shortcut image.
     */
    public LinearLayout AddNewFileShortcut(IconInfo newFileShortcut){
	    LinearLayout newShortcut = (LinearLayout) View.inflate(this, R.layout.shortcut_icon, null);
	    ((TextView)newShortcut.findViewById(R.id.myIcon_ID)).setText(String.valueOf(DatabaseLayer.AddFileShortcut(newFileShortcut.getName(), newFileShortcut.getPath(), 0f, 0f)));
	    ((ImageView)newShortcut.findViewById(R.id.myIcon_Image)).setImageBitmap(newFileShortcut.getIcon());
	    ((TextView)newShortcut.findViewById(R.id.myIcon_Text)).setText(newFileShortcut.getName());
	    ((TextView)newShortcut.findViewById(R.id.myIcon_Package)).setText(newFileShortcut.getPath());
	    
	    filesShortcutsLayout.addView(newShortcut);
	    newShortcut.setOnClickListener(FileShortcut_Click);
	    newShortcut.setOnLongClickListener(FileShortcut_LongClick);
        return newShortcut;
	}
    
   /**
    * Returns the index of the first focused folder task, or -1 when none is focused. Each path
    * that focuses a task first unfocuses the focused one, so at most one is focused.
    */
   public int GetFocusedTaskId()
   {
	   int focusedTaskId = -1;
	   for(int i=0;i<TaskList.size();i++)
	   {
		   if(TaskList.get(i).getFocused())
		   {
			   focusedTaskId = i;
			   break;
		   }
	   }
	   return focusedTaskId;
   }

   /**
    * Lists Path in the folder view and ties it to a task. TaskId selects the task: TaskList.size()
    * appends a new focused task, -1 reuses the focused one, and any other value focuses that
    * existing index after unfocusing the current one. The task's title and address are then set,
    * and the task bar is rebuilt.
    */
   public void OpenDirectory(String Path, int TaskId)
   {
	   List<IconInfo> theIcons = new ArrayList<IconInfo>();
	   List<IconInfo> theFolderIcons = new ArrayList<IconInfo>();
	   List<IconInfo> theFileIcons = new ArrayList<IconInfo>();
		SelectedIndex = -1;
		// A trailing slash is dropped except on root, so "/mnt/sdcard/" becomes "/mnt/sdcard" and
		// the title and Up button work on the last real segment.
		if (!Path.equals("/") && Path.endsWith("/"))
		Path = Path.substring(0,Path.length()-1);
		File myFSO = new File(Path);
		// listFiles gives null when Path is not a listable directory, such as a folder that is
		// gone or can't be read. It is then shown empty.
		File[] theFiles = myFSO.listFiles();
		if(theFiles == null) theFiles = new File[0];
			// Two passes over the same array. Folders are collected and sorted by name ignoring
			// case, then files the same way, and folders go first. Example: folders "b" and "a"
			// with file "A.txt" show as a, b, A.txt.
			for (int i = 0; i < theFiles.length;i++)
			{
				if (theFiles[i].isDirectory())
				{
					theFolderIcons.add(new IconInfo(BitmapFactory.decodeResource(getResources(), R.drawable.icn_folder_icon), theFiles[i].getName(), theFiles[i].getAbsolutePath()));
				}
			}
			Collections.sort(theFolderIcons, new Comparator<IconInfo>(){
				public int compare(IconInfo tmp1, IconInfo tmp2){return tmp1.getName().compareToIgnoreCase(tmp2.getName());}
				});
   			for (int i = 0; i < theFiles.length;i++)
   			{
   				if (!theFiles[i].isDirectory())
   				{
   					String FileName = theFiles[i].getName();
   					// Each icon decodes its image resource again, chosen from the file name by
   					// getFileIconResourceID.
   					theFileIcons.add(new IconInfo(BitmapFactory.decodeResource(getResources(), getFileIconResourceID(FileName)), FileName, theFiles[i].getAbsolutePath()));
   				}
   			}
   			Collections.sort(theFileIcons, new Comparator<IconInfo>(){
				public int compare(IconInfo tmp1, IconInfo tmp2){return tmp1.getName().compareToIgnoreCase(tmp2.getName());}
				});
   			theIcons.addAll(theFolderIcons);
   			theIcons.addAll(theFileIcons);
    		grdContent.setAdapter(new IconInfoAdapter(this, theIcons));
    		ShowDetails(myFSO);
		// Opening a folder always shows the folder view in place of the desktop.
		workspaceLayout.setVisibility(View.GONE);
		nautilusLayout.setVisibility(View.VISIBLE);
		TextView lblTitle = (TextView) nautilusLayout.findViewById(R.id.lblTitle);
		// This local finds the same view as the txtAddress field.
		EditText txtAddress = (EditText) nautilusLayout.findViewById(R.id.txtAddress);
		// The title is "Root Directory" for "/", else the last path segment, so "/mnt/sdcard"
		// gives "sdcard".
		if(Path.equals("/"))
			lblTitle.setText("Root Directory");
		else
			lblTitle.setText(Path.substring(Path.lastIndexOf("/")+1,Path.length()));
		txtAddress.setText(Path);
		CurrentDirectory = Path;
		
		int newTaskId = 0;
		if(TaskId==TaskList.size())
		{
			for(int i=0;i<TaskList.size();i++)
				TaskList.get(i).setFocused(false);
			TaskList.add(new TaskInfo("", "", true));
			newTaskId = TaskList.size()-1;
		}
		else if(TaskId==-1){
			newTaskId = GetFocusedTaskId();
		}
		else
		{
			if(GetFocusedTaskId()!=-1)
			TaskList.get(GetFocusedTaskId()).setFocused(false);
			else
				for(int i=0;i<TaskList.size();i++)
				{
					TaskList.get(i).setFocused(false);
				}
			TaskList.get(TaskId).setFocused(true);
			newTaskId = TaskId;
		}
		// The task bar label and address are taken from what the window now shows, so the two
		// match.
		TaskList.get(newTaskId).setTitle(lblTitle.getText().toString());
		TaskList.get(newTaskId).setAddress(txtAddress.getText().toString());
		
		UpdateTasks(this);
   }
   
   /**
    * Asks another app to show the file. The MIME type is looked up from the text after the last
    * dot, lower-cased: "/sdcard/a.JPG" gives "jpg", which MimeTypeMap maps to image/jpeg. With no
    * dot, lastIndexOf returns -1 and the whole path is looked up, and an unknown extension leaves
    * the type null. Both callers catch the exception thrown when no app handles the intent.
    */
   public void OpenFile(String Path)
   {
	   Intent openIntent = new Intent();
	   openIntent.setAction(Intent.ACTION_VIEW);
	   openIntent.setDataAndType(Uri.fromFile(new File(Path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(Path.substring(Path.lastIndexOf(".")+1).toLowerCase()));
	   startActivity(openIntent);
   }
   
   /**
    * Deletes depth-first, because File.delete refuses a directory that still has entries. Only the
    * outer result is returned; if any child remains, the folder is not empty, its own delete fails
    * and false comes back. A null from listFiles, as for an unreadable folder, counts as no
    * children.
    */
   public boolean DeleteFileFolder(File ToBeDeleted)
   {
	   if (ToBeDeleted.isDirectory())
       {
            File[] theFiles = ToBeDeleted.listFiles();
            for (int i = 0; theFiles != null && i < theFiles .length; i++)
            {
            	DeleteFileFolder(theFiles[i]);
            }
        }
	   return ToBeDeleted.delete();
   }
   
   /**
    * Fills the side panel with the item's name, modified time, kind and, for files, size.
    */
   public void ShowDetails(File ToBeAnalyzed)
   {
	   // new File("/").getName() is empty, hence the root label.
	   if(ToBeAnalyzed.getName().equals(""))
		   lblInfoName.setText("Root Directory");
	   else
		   lblInfoName.setText(ToBeAnalyzed.getName());
	   Date ModifiedDate = new Date(ToBeAnalyzed.lastModified());
	   // Shown as day/month/year, then hours:minutes:seconds, in local time. Date's getMonth is
	   // zero-based and getYear counts from 1900, hence the +1 and +1900. A missing path has
	   // lastModified 0, which shows the epoch date.
	   lblInfoDateModified.setText(String.format("%02d", ModifiedDate.getDate()) + "/" + String.format("%02d", ModifiedDate.getMonth()+1) + "/" + String.format("%04d", ModifiedDate.getYear()+1900)
			   + "\n"
			   + String.format("%02d", ModifiedDate.getHours()) + ":" + String.format("%02d", ModifiedDate.getMinutes()) + ":" + String.format("%02d", ModifiedDate.getSeconds()));
	   if(ToBeAnalyzed.isDirectory())
	   {
		   imgInfoIcon.setImageResource(R.drawable.icn_folder_icon);
		   lblInfoFileFolder.setText("folder");
		   lblInfoSize.setVisibility(View.GONE);
	   }
	   else
	   {
		   imgInfoIcon.setImageResource(getFileIconResourceID(ToBeAnalyzed.getName()));
		   lblInfoFileFolder.setText("File");
		   lblInfoSize.setVisibility(View.VISIBLE);
		   String SizeHR = "";
		   long Size = ToBeAnalyzed.length();
		   // Binary units: 1024 bytes to a KB, 1048576 to an MB, 1073741824 to a GB. Example: 1536
		   // bytes gives 1536 / 1024 = "1.50 KB". String.format uses the default locale, so the
		   // decimal mark may be a comma.
		   if(Size<1024)
			   SizeHR = String.format("%.2f", (double)Size/1)+" Bytes";
		   else if(Size<1048576)
			   SizeHR = String.format("%.2f", (double)Size/1024)+" KB";
		   else if(Size<1073741824)
			   SizeHR = String.format("%.2f", (double)Size/1048576)+" MB";
		   else
			   SizeHR = String.format("%.2f", (double)Size/1073741824)+" GB";
		   lblInfoSize.setText("Size: "+SizeHR);
	   }
   }
   
   /**
    * Hides the menu and restores the neutral top-left image that the Applications, Places and
    * Settings buttons replace. It does nothing when the menu is already hidden.
    */
   public void HideMenu()
   {
	   if(menuLayout.getVisibility()==View.VISIBLE)
	   {
		   menuLayout.setVisibility(View.GONE);
		   imgTopPanelLeft.setImageResource(R.drawable.top_panel_left);
	   }
   }
   
   public void Shutdown()
   {
	   // Posts ShutDown to the UI thread, so this may be called from any thread.
	   runOnUiThread(ShutDown);
   }
    
	public int getPixelsFromDPI(int DPI)
	{
	    // Converts dp to whole pixels on this activity's display.
	    return getPixelsFromDPI(DPI, this);
	}
	
	public static int getPixelsFromDPI(int DPI, Context context)
	{
		// applyDimension multiplies by the display density, and the cast truncates. Example: 46 dp
		// at density 1.33 is 61.18, giving 61 px; 24 dp at density 1.5 gives 36 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DPI, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Picks an icon from the file name's ending. The tests run in order and the first match wins.
	 * They are case-sensitive and need no dot, so "photo.jpeg" gets the JPEG icon, "backup.tar.gz"
	 * the archive icon, and "Photo.JPG" the unknown-file icon. The single | inside a group still
	 * evaluates every test in it.
	 */
	public int getFileIconResourceID(String FileName)
	{
		return FileName.endsWith("jpg")|FileName.endsWith("jpeg")?R.drawable.icn_image_jpg_icon:FileName.endsWith("png")?R.drawable.icn_image_png_icon:FileName.endsWith("bmp")?R.drawable.icn_image_bmp_icon:FileName.endsWith("mp3")|FileName.endsWith("ogg")|FileName.endsWith("wav")|FileName.endsWith("wma")|FileName.endsWith("amr")?R.drawable.icn_audio_icon:FileName.endsWith("mp4")|FileName.endsWith("avi")|FileName.endsWith("3gp")|FileName.endsWith("wmv")|FileName.endsWith("mkv")?R.drawable.icn_video_icon:FileName.endsWith("apk")?R.drawable.icn_apk_icon:FileName.endsWith("xls")|FileName.endsWith("xlsx")?R.drawable.icn_excel_icon:FileName.endsWith("html")|FileName.endsWith("htm")|FileName.endsWith("mht")?R.drawable.icn_html_icon:FileName.endsWith("pdf")?R.drawable.icn_pdf_icon:FileName.endsWith("ppt")|FileName.endsWith("pptx")|FileName.endsWith("pps")|FileName.endsWith("ppsx")?R.drawable.icn_powerpoint_icon:FileName.endsWith("lnk")?R.drawable.icn_shortcut_icon:FileName.endsWith("txt")?R.drawable.icn_text_icon:FileName.endsWith("doc")|FileName.endsWith("docx")|FileName.endsWith("rtf")?R.drawable.icn_word_icon:FileName.endsWith("zip")|FileName.endsWith("tar")|FileName.endsWith("gz")|FileName.endsWith("bz")|FileName.endsWith("bz2")?R.drawable.icn_zip_icon:R.drawable.icn_unknown_file_icon;
	}
	
	/**
	 * Shows the desktop with no folder task focused. It does not refresh the task bar; its caller
	 * does so afterwards.
	 */
	private void MinimizeAll()
	{
	for(int i=0;i<TaskList.size();i++)
		TaskList.get(i).setFocused(false);
	workspaceLayout.setVisibility(View.VISIBLE);
	nautilusLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Rebuilds the task bar from scratch: folder tasks of the active workspace first, then the
	 * running programs held by RunningTaskService. The clock calls this every 100 ms, which is how
	 * changes in the service reach the task bar. Failures, such as lstTasks still being null, are
	 * swallowed.
	 */
	static void UpdateTasks(Context context)
	{
		AllTasks.clear();
		AllTasks.addAll(TaskList);
		AllTasks.addAll(RunningTaskService.RunningProgramsList);
        try{lstTasks.setAdapter(new TaskInfoAdapter(context, AllTasks));}
        catch(Exception e){}
	}	
	
	/**
	 * Turns a stored fraction into a pixel margin, truncated. Example: 0.5 on a 1280 px wide
	 * display gives 640.
	 */
	public int GetShortcutLeftMargin(float margin)
	{
		return (int) (DisplayWidth*margin);
	}
	
	/**
	 * Example: 0.5 on a 720 px tall display gives a top margin of 360.
	 */
	public int GetShortcutTopMargin(float margin)
	{
		return (int) (DisplayHeight*margin);
	}
	
	/**
	 * Cut and Copy record only the marked icon's path and whether the source should go after
	 * pasting; nothing on disk changes until Paste. The edit menu offers them only while an icon
	 * is marked.
	 */
	public void Cut()
	{
		IconInfo selectedIcon = (IconInfo)grdContent.getItemAtPosition(SelectedIndex);
		Clipboard = selectedIcon.getPath();
		Move = true;
	}
	
	public void Copy()
	{
		IconInfo selectedIcon = (IconInfo)grdContent.getItemAtPosition(SelectedIndex);
		Clipboard = selectedIcon.getPath();
		Move = false;
	}
	
	/**
	 * Copies the clipboard path into CurrentDirectory under its own name, or moves it after a cut.
	 * An existing entry of that name stops the paste with an error box; this includes pasting into
	 * the folder the item came from.
	 */
	public void Paste()
	{
		final File sourceFile = new File(Clipboard);
		File destinationFile = new File(CurrentDirectory+"/"+sourceFile.getName());
		if(!destinationFile.exists())
		{
			if(Move){
			new MessageBox(this,"Moving...","'"+sourceFile.getAbsolutePath()+"' to '"+destinationFile.getAbsolutePath()+"'");
		    // A move is a copy followed by a recursive delete of the source, once all of it was
		    // copied.
		    if(FileTools.Copy(sourceFile, destinationFile))
			DeleteFileFolder(sourceFile);
			// A cut is pasted only once, so the clipboard is emptied. After a copy it stays and
			// can be pasted again elsewhere.
			Clipboard="";
			new MessageBox(this,"Moved","File(s)/Folder(s) moved succesfully!");
			MessageBox.Dismiss();
			}else{
			new MessageBox(this,"Copying...","'"+sourceFile.getAbsolutePath()+"' to '"+destinationFile.getAbsolutePath()+"'");
			FileTools.Copy(sourceFile, destinationFile);
			new MessageBox(this,"Moved","File(s)/Folder(s) moved succesfully!");
			MessageBox.Dismiss();
			}
		}
		else
		{
			new MessageBox(this,"Error", "File already exists on the destination", MessageBox.Button.OK, new OnClickListener() {
				@Override
				public void onClick(View v) {	
					MessageBox.Dismiss();
				}
			},MessageBox.Icon.Recycle);
		}
		// Move is reset in every case, so a cut whose paste met an existing name is pasted as a
		// copy the next time.
		Move = false;
		// Reloads the folder so the result shows.
		OpenDirectory(CurrentDirectory, -1);
	}
	
	/**
	 * The "Move to Trash" entry leads here. After confirmation the item, and for a folder
	 * everything under it, is removed by DeleteFileFolder; the folder view reloads only when that
	 * reports success.
	 */
	public void Delete()
	{
		IconInfo selectedIcon = (IconInfo)grdContent.getItemAtPosition(SelectedIndex);
		final File ToBeDeleted = new File(selectedIcon.getPath());
		new MessageBox(this, "Confirm File Delete", "Are you sure you want to delete '"+ToBeDeleted.getName()+"'?", MessageBox.Button.Cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {	
				MessageBox.Dismiss();
			}
		}, MessageBox.Button.Delete, new OnClickListener() {
			@Override
			public void onClick(View v) {	
				if(DeleteFileFolder(ToBeDeleted))
					OpenDirectory(CurrentDirectory, -1);
				MessageBox.Dismiss();
			}
		},MessageBox.Icon.Recycle);
	}
	
	/**
	 * Renames within the same parent folder to the typed name. renameTo's boolean result is not
	 * checked; the reload that follows shows whatever happened. A thrown exception is shown in an
	 * error box.
	 */
	public void Rename()
	{
		final IconInfo selectedIcon = (IconInfo)grdContent.getItemAtPosition(SelectedIndex);
		final EditText txtNewName = new EditText(this);
        txtNewName.setText(selectedIcon.getName());
		new AlertDialog.Builder(this).setTitle("Rename").setMessage("Rename '"+selectedIcon.getName()+"' to:").setView(txtNewName)
				.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					 File ToBeRenamed = new File(selectedIcon.getPath());
					 try{
				   ToBeRenamed.renameTo(new File(ToBeRenamed.getParentFile().getAbsolutePath()+"/"+txtNewName.getText().toString()));
				   OpenDirectory(CurrentDirectory, -1);
				   MessageBox.Dismiss();
					}catch(Exception ex)
				   {
				   MessageBox.Dismiss();
				   new MessageBox(MainActivity.this,"Error",ex.getMessage(),MessageBox.Button.OK,new OnClickListener() {
						@Override
						public void onClick(View v) { 
							MessageBox.Dismiss();
						}
					});
					   }
				 }
				 }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					 MessageBox.Dismiss();
				 }
				 }).show();
	}
	
	public void NewFolder()
	{
		final EditText txtNewName = new EditText(this);
		// The field is prefilled with "New Folder" only when no entry of that name exists yet;
		// otherwise it starts empty.
		if(!new File(CurrentDirectory+"/New Folder").exists()) txtNewName.setText("New Folder");
		new AlertDialog.Builder(this).setTitle("New Folder").setMessage("Name the new folder:").setView(txtNewName)
				.setPositiveButton("Create", new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					 File ToBeCreated = new File(CurrentDirectory+"/"+txtNewName.getText().toString());
					 try{
					 // mkdir makes a single level and reports failure by returning false, not by
					 // throwing, so a failed create only reloads the unchanged folder.
					 ToBeCreated.mkdir();
					 OpenDirectory(CurrentDirectory, -1);
					 MessageBox.Dismiss();
					 }catch(Exception ex)
					 {
						 MessageBox.Dismiss();
						 new MessageBox(MainActivity.this,"Error",ex.getMessage(),MessageBox.Button.OK,new OnClickListener() {
								@Override
								public void onClick(View v) { 
									MessageBox.Dismiss();
								}
							});
					 }
				 }
				 }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				 @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					 MessageBox.Dismiss();
				 }
				 }).show();
	
	}
	
	public OnClickListener AppShortcut_Click = new OnClickListener() {
        public void onClick(View v) {
    		// Starts the component named by the tapped icon's package and activity TextViews.
    		LinearLayout clickedShortcut = (LinearLayout)v;
        	Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName(((TextView)clickedShortcut.findViewById(R.id.myIcon_Package)).getText().toString(), ((TextView)clickedShortcut.findViewById(R.id.myIcon_Activity)).getText().toString());
			// A program that is gone can't be started; the click then does nothing.
			try{startActivity(intent);}catch(Exception e){}
		}
	};
    public OnLongClickListener AppShortcut_LongClick = new OnLongClickListener() {
    // A long press does not move anything itself: it installs the drag listener on this icon. The
    // reload at the end of each drag rebuilds every icon without that listener, so each drag needs
    // a new long press.
    public boolean onLongClick(View v) {
        v.setOnTouchListener(AppShortcut_Touch);
    	return true;
    }
    };
	/**
	 * Drags an armed app shortcut and stores where it ends. While moving, the icon's margins
	 * follow the finger. On lift the spot is saved as fractions of the display, or removal is
	 * offered when the icon ended on or beyond a screen edge.
	 */
	public OnTouchListener AppShortcut_Touch = new OnTouchListener() {
    	public boolean onTouch(final View v, MotionEvent event) {
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
        		ShortcutWidgetLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        		OldX = ShortcutWidgetLayoutParams.leftMargin;      
                OldY = ShortcutWidgetLayoutParams.topMargin; 
            }
    		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    			ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    			// event.getX() is relative to the icon, whose left edge is at OldX, so their sum
    			// is the finger's x in the parent; half the width is then taken off to center the
    			// icon under the finger. The fresh params start at 0, so the first term adds
    			// nothing. Example: OldX 100, finger at x 50 in an 80 px wide icon gives 100 + 50
    			// - 40 = 110.
    			ShortcutWidgetLayoutParams.leftMargin = (int) (ShortcutWidgetLayoutParams.leftMargin + (event.getX()+OldX))-v.getWidth()/2;
            	ShortcutWidgetLayoutParams.topMargin = (int) (ShortcutWidgetLayoutParams.topMargin + (event.getY()+OldY))-v.getHeight()/2;
                v.setLayoutParams(ShortcutWidgetLayoutParams);
        		OldX = ShortcutWidgetLayoutParams.leftMargin;        
                OldY = ShortcutWidgetLayoutParams.topMargin;        
            }
    		else if (event.getAction() == MotionEvent.ACTION_UP){
    			// The ID held in the icon's TextView is the key of its DatabaseLayer row.
    			final int ShortcutID = Integer.valueOf(((TextView)v.findViewById(R.id.myIcon_ID)).getText().toString());
    			// A margin of exactly 0 counts as off-screen too, so dropping an icon flush
    			// against the left or top edge also asks for removal.
    			if(OldX<=0 || OldX>=DisplayWidth || OldY<=0 || OldY>=DisplayHeight)
    			{
    				new MessageBox(getApplicationContext(),"Remove shortcut","Are you sure you want to remove this ('"+((TextView)v.findViewById(R.id.myIcon_Text)).getText().toString()+"') shortcut?", MessageBox.Button.Cancel, new OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						  // Cancel does not restore the old spot. It parks the icon at the
    						  // top-left corner and stores (0, 0). v was replaced by the reload on
    						  // ACTION_UP, so the icons are rebuilt to show it.
    						  ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    						  ShortcutWidgetLayoutParams.leftMargin = 0;
    						  ShortcutWidgetLayoutParams.topMargin = 0;
    						  v.setLayoutParams(ShortcutWidgetLayoutParams);
    						  DatabaseLayer.MoveAppShortcut(ShortcutID, 0f, 0f);
    						  ReloadAppShortcuts();
    							MessageBox.Dismiss();
    					}
    				}, MessageBox.Button.Delete, new OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						// The row is removed by the ID still held in v, and the icons are
    						// rebuilt.
    						DatabaseLayer.RemoveAppShortcut(Integer.valueOf(((TextView)v.findViewById(R.id.myIcon_ID)).getText().toString()));
    						appsShortcutsLayout.removeView(v);
    						ReloadAppShortcuts();
    						MessageBox.Dismiss();
    					}
    				},MessageBox.Icon.Recycle);
    			}
    			else
    			DatabaseLayer.MoveAppShortcut(ShortcutID, (float)OldX/DisplayWidth, (float)OldY/DisplayHeight);
    			// Runs after either branch. In the removal case the dialog is still open, and the
    			// icon already shows at its stored spot while the question is asked.
    			ReloadAppShortcuts();
            }
            // Every event is consumed while the drag listener is installed, so the click listener
            // does not fire for these touches.
            return true;
    	}
    };
    
    public OnClickListener FileShortcut_Click = new OnClickListener() {
        public void onClick(View v) {
    		// Opens the target: a folder in a new folder task, a file through OpenFile. When the
    		// path no longer exists, it offers to delete the shortcut instead.
    		final LinearLayout clickedShortcut = (LinearLayout)v;
    		File clickedFile = new File(((TextView)clickedShortcut.findViewById(R.id.myIcon_Package)).getText().toString());
    		if(clickedFile.exists())
    		{
		    	if(clickedFile.isDirectory())
		    	OpenDirectory(clickedFile.getAbsolutePath(), TaskList.size());
		    	else
		    	try{OpenFile(clickedFile.getAbsolutePath());}catch(Exception e){}
    		}
    		else{
	        	new MessageBox(MainActivity.this,"Invalid shortcut","It seems the pointed file/folder does not exist anymore. Would you like to remove this ('"+((TextView)clickedShortcut.findViewById(R.id.myIcon_Text)).getText().toString()+"') shortcut?", MessageBox.Button.Cancel, new OnClickListener() {
	        		public void onClick(View view) {
	        			MessageBox.Dismiss();
	    				}
	            }, MessageBox.Button.Delete, new OnClickListener() {
		        	public void onClick(View view) {
		        		DatabaseLayer.RemoveFileShortcut(Integer.valueOf(((TextView)clickedShortcut.findViewById(R.id.myIcon_ID)).getText().toString()));
		        		filesShortcutsLayout.removeView(clickedShortcut);
		        		ReloadFileShortcuts();
		    			MessageBox.Dismiss();
		    			}
	        	},MessageBox.Icon.Recycle);
    		}
		}
	};
    
    public OnLongClickListener FileShortcut_LongClick = new OnLongClickListener() {
	    public boolean onLongClick(View v) {
	        // Same arming step as for app shortcuts, with the file drag listener.
	        v.setOnTouchListener(FileShortcut_Touch);
	    	return true;
	    }
	};
	/**
	 * Same drag, drop and removal steps as AppShortcut_Touch, applied to the file shortcut rows
	 * and filesShortcutsLayout.
	 */
	public OnTouchListener FileShortcut_Touch = new OnTouchListener() {
    	public boolean onTouch(final View v, MotionEvent event) {
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
        		ShortcutWidgetLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        		OldX = ShortcutWidgetLayoutParams.leftMargin;      
                OldY = ShortcutWidgetLayoutParams.topMargin; 
            }
    		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    			ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    			ShortcutWidgetLayoutParams.leftMargin = (int) (ShortcutWidgetLayoutParams.leftMargin + (event.getX()+OldX))-v.getWidth()/2;
            	ShortcutWidgetLayoutParams.topMargin = (int) (ShortcutWidgetLayoutParams.topMargin + (event.getY()+OldY))-v.getHeight()/2;
                v.setLayoutParams(ShortcutWidgetLayoutParams);
        		OldX = ShortcutWidgetLayoutParams.leftMargin;        
                OldY = ShortcutWidgetLayoutParams.topMargin;        
            }
    		else if (event.getAction() == MotionEvent.ACTION_UP){
    			final int ShortcutID = Integer.valueOf(((TextView)v.findViewById(R.id.myIcon_ID)).getText().toString());
    			if(OldX<=0 || OldX>=DisplayWidth || OldY<=0 || OldY>=DisplayHeight)
    			{
    				new MessageBox(getApplicationContext(),"Remove shortcut","Are you sure you want to remove this ('"+((TextView)v.findViewById(R.id.myIcon_Text)).getText().toString()+"') shortcut?", MessageBox.Button.Cancel, new OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						  ShortcutWidgetLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    						  ShortcutWidgetLayoutParams.leftMargin = 0;
    						  ShortcutWidgetLayoutParams.topMargin = 0;
    						  v.setLayoutParams(ShortcutWidgetLayoutParams);
    						  DatabaseLayer.MoveFileShortcut(ShortcutID, 0f, 0f);
    						  ReloadFileShortcuts();
    							MessageBox.Dismiss();
    					}
    				}, MessageBox.Button.Delete, new OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						DatabaseLayer.RemoveFileShortcut(Integer.valueOf(((TextView)v.findViewById(R.id.myIcon_ID)).getText().toString()));
    						filesShortcutsLayout.removeView(v);
    						ReloadFileShortcuts();
    						MessageBox.Dismiss();
    					}
    				},MessageBox.Icon.Recycle);
    			}
    			else
    			DatabaseLayer.MoveFileShortcut(ShortcutID, (float)OldX/DisplayWidth, (float)OldY/DisplayHeight);
    			// As with app shortcuts, the icons are rebuilt after every drop.
    			ReloadFileShortcuts();
            }
            return true;
    	}
    };
    
    public Runnable ShutDown = new Runnable() { 
	       public void run() { 
		// Finishes the preferences screen when MainPreferenceThis holds one; a null there throws,
		// and the exception is swallowed. This activity then finishes with RESULT_CANCELED.
		try{MainPreferenceThis.finish();}catch(Exception e){}
		setResult(RESULT_CANCELED);          
        finish(); 
	       } 
	};
    
    public Runnable UpdateTime = new Runnable() { 
	       public void run() { 
	    	   // Runs every 100 ms on the UI thread and re-applies the system bar setting each
	    	   // time. On API 11 to 13 the status bar is hidden; from API 14 the bars are only
	    	   // dimmed; below 11 nothing is set.
	    	   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    		   getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
	    	   else
	    	   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    		   getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	    	   // 24-hour HH:mm, since Date.getHours returns 0 to 23.
	    	   lblClock.setText(String.format("%02d", Calendar.getInstance().getTime().getHours()) + ":" + String.format("%02d", Calendar.getInstance().getTime().getMinutes()));
	    	   // This call is what keeps the task bar current.
	    	   UpdateTasks(getApplicationContext());
	       }
	};
	
	/**
	 * Turns the queried activities into ProgramInfo entries with icon, label, package and class,
	 * sorts them, then builds the app shortcut icons. Any exception ends the work quietly.
	 */
	public Runnable UpdateAllPrograms = new Runnable() { 
	       public void run() { 
	    	   try{
	    		   // A new list object replaces AllProgramsList; any adapter holding the old
	    		   // reference keeps showing the old list.
	    		   AllProgramsList = new ArrayList<ProgramInfo>(ApplicationList.size());
	    		   for(int i=0;i<ApplicationList.size();i++)
	    		   {
	    			   ResolveInfo info = ApplicationList.get(i);
	    			   AllProgramsList.add(new ProgramInfo(info.activityInfo.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName, info.activityInfo.name));
	    		   }
	    		   // compareTo is case-sensitive, unlike the folder view's sort: capitals come
	    		   // before lower case, so "Zeta" sorts ahead of "alpha".
	    		   Collections.sort(AllProgramsList, new Comparator<ProgramInfo>(){
	    			   public int compare(ProgramInfo tmp1, ProgramInfo tmp2){return tmp1.getName().compareTo(tmp2.getName());}});
	    		   ReloadAppShortcuts();
            }catch(Exception e){}
	       } 
	};

}
