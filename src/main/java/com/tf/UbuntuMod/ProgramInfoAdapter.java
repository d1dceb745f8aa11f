/*
 * Backs a list view with ProgramInfo entries, inflating each row from the programicon layout and
 * filling its icon, name, package and activity labels. The list is kept by reference, so the
 * caller's later changes show the next time the view asks for rows.
 */
package com.tf.UbuntuMod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ProgramInfoAdapter extends BaseAdapter
{	
	private Context mContext;
	private List<ProgramInfo> mListAppInfo;
	
	//Class constructor
	public ProgramInfoAdapter(Context context, List<ProgramInfo> list)
	{
		mContext = context;
		mListAppInfo = list;
	}
	
	@Override
	public int getCount()
	{
		return(mListAppInfo.size());
	}

	@Override
	public Object getItem(int position)
	{
		return(mListAppInfo.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		// The id is simply the position, so it changes whenever entries are inserted or removed
		// before it.
		return(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		ProgramInfo entry = mListAppInfo.get(position);
		// A recycled row is reused when given; every field below is set again, so no text or icon
		// from its previous entry survives.
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.programicon, null);
		
		//Program Icon
		ImageView Icon = (ImageView)convertView.findViewById(R.id.imgProgramIcon);
		Icon.setImageDrawable(entry.getIcon());
		
		//Program Name
		TextView Name = (TextView)convertView.findViewById(R.id.lblProgramName);
		Name.setText(entry.getName());
		
		//Package Name
		TextView PackageName = (TextView)convertView.findViewById(R.id.lblPackageName);
		PackageName.setText(entry.getPackageName());
		
		//Activity Name
		TextView ActivityName = (TextView)convertView.findViewById(R.id.lblActivityName);
		ActivityName.setText(entry.getActivityName());
		
		return(convertView);
	}
}
