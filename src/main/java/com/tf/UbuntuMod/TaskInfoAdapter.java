/*
 * Backs the task list, inflating each row from the task layout and setting its title, an active or
 * inactive background from the focused flag, and an icon. App tasks get their activity's icon from
 * MainActivity.packageManager, which must be set before rows are drawn; other entries get the
 * generic task icon.
 */
package com.tf.UbuntuMod;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TaskInfoAdapter extends BaseAdapter
{	
	private Context mContext;
	private List<TaskInfo> mListTaskInfo;
	
	//Class constructor
	public TaskInfoAdapter(Context context, List<TaskInfo> list)
	{
		mContext = context;
		mListTaskInfo = list;
	}
	
	@Override
	public int getCount()
	{
		return(mListTaskInfo.size());
	}

	@Override
	public Object getItem(int position)
	{
		return(mListTaskInfo.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		return(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		TaskInfo entry = mListTaskInfo.get(position);
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.task, null);
		
		//Task Name
		TextView Name = (TextView)convertView.findViewById(R.id.lblTaskName);
		Name.setText(entry.getTitle());
		
		//Background
		ImageView Background = (ImageView)convertView.findViewById(R.id.task_background);
		if(entry.getFocused())
			Background.setImageResource(R.drawable.task_active);
		else
			Background.setImageResource(R.drawable.task_inactive);
		
		//Task Icon
		ImageView Icon = (ImageView)convertView.findViewById(R.id.task_icon);
		// Address must be non-null or this throws; "[Application]" is the marker
		// RunningTaskService uses for app tasks.
		if(entry.getAddress().equals("[Application]"))
		{
			try
			{
				Icon.setImageDrawable(MainActivity.packageManager.getActivityIcon(new ComponentName(entry.getTaskPackage(), entry.getTaskActivity())));
			}
			catch (PackageManager.NameNotFoundException ex)
			{
				// When the package manager cannot find the component, a transparent image keeps
				// the row drawable instead of failing.
				Icon.setImageResource(R.drawable.transparent);
			}
		}
		else
			Icon.setImageResource(R.drawable.task_icon);
		
		return(convertView);
	}
}
