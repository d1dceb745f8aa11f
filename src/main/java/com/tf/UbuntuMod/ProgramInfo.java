/*
 * Holds one program's icon, display name, package name and activity name, plus an optional
 * running-app identifier; ProgramInfoAdapter reads the first four to fill list rows.
 */
package com.tf.UbuntuMod;

import android.graphics.drawable.Drawable;

public class ProgramInfo
{
		private Drawable Icon;
		private String Name;
		private String PackageName;
		private String ActivityName;
		private String RunningAppID;
		
		public ProgramInfo(Drawable icon, String name, String packagename, String activityname)
		{
			// Chains to the full constructor with a null RunningAppID, so getRunningAppID returns
			// null until setRunningAppID is called.
			this(icon, name, packagename, activityname, null);
		}
		
		public ProgramInfo(Drawable icon, String name, String packagename, String activityname, String runningappid)
		{
			Name = name;
			PackageName = packagename;
			ActivityName = activityname;
			Icon = icon;
			RunningAppID = runningappid;
		}
		
		public void setIcon(Drawable icon)
		{
			Icon = icon;
		}
		
		public Drawable getIcon()
		{
			return(Icon);
		}
		
		public void setName(String name)
		{
			Name = name;
		}
		
		public String getName()
		{
			return(Name);
		}
		
		public void setPackageName(String packagename)
		{
			PackageName = packagename;
		}
		
		public String getPackageName()
		{
			return(PackageName);
		}
		
		public void setActivityName(String activityname)
		{
			ActivityName = activityname;
		}
		
		public String getActivityName()
		{
			return(ActivityName);
		}
		
		public String getRunningAppID()
		{
			return(RunningAppID);
		}
		
		public void setRunningAppID(String runningappid)
		{
			RunningAppID = runningappid;
		}
}
