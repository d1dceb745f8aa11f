package com.tf.UbuntuMod;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service that refreshes the static RunningProgramsList with the current tasks once per
 * second.
 */
public class RunningTaskService extends Service
{
	//Global Variables
	PackageManager packageManager;
	// Replaced whole by the timer thread, so the task bar never reads a list that is being filled.
	public static volatile List<TaskInfo> RunningProgramsList = new ArrayList<TaskInfo>();
	public static ActivityManager activityManager;
	public static List<String> LauncherList = new ArrayList<String>();
	Timer refreshTimer;
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId)
	{
		//Service Started/Running
		return(Service.START_STICKY);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return(null);
	}

	@Override
	public void onCreate()
	{	
        super.onCreate();
		activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		packageManager = getPackageManager();
		
		Intent HomeIntent = new Intent(Intent.ACTION_MAIN);
		HomeIntent.addCategory(Intent.CATEGORY_HOME);
		// The home-screen apps are collected once, when the service is created. Launchers
		// installed later are not filtered out.
		List<ResolveInfo> LauncherResolves = packageManager.queryIntentActivities(HomeIntent, 0);
		//Get list of Launchers, we will ignore them in our list
		for(int i = 0; i < LauncherResolves.size(); i++)
			LauncherList.add(LauncherResolves.get(i).activityInfo.name);
		
		//Timer
		refreshTimer = new Timer();
		// First run is immediate, then every 1000 ms. Runs on the Timer's own thread, not the main
		// thread.
		refreshTimer.schedule(
			new TimerTask()
			{
				@Override
				public void run()
				{
					UpdateRunningTasks();
				}
			},
			0L,
			1000L
		);
	}
	@Override
	public void onDestroy()
	{
		refreshTimer.cancel();
		super.onDestroy();
	}
	//Function to get running tasks and store them in a list
	protected void UpdateRunningTasks()
	{
		// Only the 10 most recent tasks are examined.
		List<ActivityManager.RunningTaskInfo> RunningAppList = activityManager.getRunningTasks(10);
		List<TaskInfo> FoundPrograms = new ArrayList<TaskInfo>();
		//Add activities that are not a launcher, Incoming Call Screen or resolver
		for(int i = 0; i < RunningAppList.size(); i++)
		{
			// The call screen and the app chooser are matched on the base activity, while
			// launchers are matched on the top activity.
			if(!RunningAppList.get(i).baseActivity.getClassName().equals("com.android.phone.InCallScreen") &&
			   !RunningAppList.get(i).baseActivity.getClassName().equals("com.android.internal.app.ResolverActivity") &&
			   !AmIALauncher(RunningAppList.get(i).topActivity.getClassName()))
			{
				try
				{
					// "[Application]" marks the entry for TaskInfoAdapter, which then loads the
					// icon from this package and activity. The task id is stored as a string and
					// the entry starts unfocused.
					FoundPrograms.add(new TaskInfo(packageManager.getActivityInfo(RunningAppList.get(i).topActivity, PackageManager.GET_META_DATA).loadLabel(packageManager).toString(),
														"[Application]", false,
														RunningAppList.get(i).topActivity.getPackageName(),
														RunningAppList.get(i).topActivity.getClassName(),
														String.valueOf(RunningAppList.get(i).id)));
				}
				catch(PackageManager.NameNotFoundException ex)
				{
					//Skip tasks whose activity cannot be found
				}
			}
		}
		RunningProgramsList = FoundPrograms;
	}
	/**
	 * Matches the exact class name only; package names are not compared.
	 */
	private boolean AmIALauncher(String ActivityName)
	{
		if(LauncherList.contains(ActivityName))
			return(true);
		return(false);
	}
}
