/*
 * Holds one task-bar entry: title, address, focused flag, and the package, activity and
 * running-task id of an app task. TaskInfoAdapter treats an address of "[Application]" as meaning
 * package and activity name a real component whose icon it loads.
 */
package com.tf.UbuntuMod;

public class TaskInfo
{
		private String RunningTaskID;
		private String TaskAddress;
		private String TaskPackage;
		private String TaskTitle;
		private String TaskActivity;
		private boolean Focused;
		
		public TaskInfo(String title, String address, boolean focused)
		{
			// For entries not tied to an app: package and activity become empty strings and the
			// task id null.
			this(title, address, focused, "", "", null);
		}
		
		public TaskInfo(String title, String address, boolean focused, String taskpackage, String taskactivity, String runningtaskid)
		{
			TaskTitle = title;
			TaskAddress = address;
			setFocused(focused);
			TaskPackage = taskpackage;
			TaskActivity = taskactivity;
			RunningTaskID = runningtaskid;
		}
		
		public void setTitle(String name)
		{
			TaskTitle = name;
		}
		
		public String getTitle()
		{
			return(TaskTitle);
		}
		
		public void setAddress(String address)
		{
			TaskAddress = address;
		}
		
		public String getAddress()
		{
			return(TaskAddress);
		}
		
		public void setFocused(boolean focused)
		{
			Focused = focused;
		}
		
		public boolean getFocused()
		{
			return(Focused);
		}
		
		public String getTaskPackage()
		{
			return(TaskPackage);
		}
		
		public void setTaskPackage(String taskpackage)
		{
			TaskPackage = taskpackage;
		}
		
		public String getTaskActivity()
		{
			return(TaskActivity);
		}
		
		public void setTaskActivity(String taskactivity)
		{
			TaskActivity = taskactivity;
		}
		
		public String getRunningTaskID()
		{
			return(RunningTaskID);
		}
		
		public void setRunningTaskID(String id)
		{
			RunningTaskID = id;
		}
}
