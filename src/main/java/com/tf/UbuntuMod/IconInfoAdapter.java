/*
 * Feeds a list of IconInfo entries to a list or grid view. Each item is built from the icon layout
 * with its bitmap, name and path, and the name is colored by the entry's marked flag.
 */
package com.tf.UbuntuMod;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class IconInfoAdapter extends BaseAdapter{

	/**
	 * The caller's list is kept by reference, so getCount and getView read whatever that list
	 * holds at the time.
	 */
	private List<IconInfo> mListIconInfo;
	private Context mContext;
	
	public IconInfoAdapter(Context context, List<IconInfo> list){
		this.mContext = context;
		this.mListIconInfo = list;
	}
	
	@Override
	public int getCount() {
		
		return mListIconInfo.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mListIconInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the item ID, so an entry's ID changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		IconInfo Entry = mListIconInfo.get(position);
		
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.icon, null);
		
		ImageView Icon = (ImageView) convertView.findViewById(R.id.Icon_Image);
		Icon.setImageBitmap(Entry.getIcon());
		
		TextView Name = (TextView) convertView.findViewById(R.id.Icon_Text);
		Name.setText(Entry.getName());
		
		// If it's marked -> Orange Background - White Text
		if(Entry.getMarked()){
			// Both branches set background and text color because a recycled convertView keeps the
			// colors of the entry it last showed.
			Name.setBackgroundColor(Color.rgb(240, 119, 70));  
			Name.setTextColor(Color.rgb(255, 255, 255));
		}else{
			Name.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			Name.setTextColor(Color.rgb(0, 0, 0));
		}
		
		TextView Path = (TextView) convertView.findViewById(R.id.Icon_Path);
		Path.setText(Entry.getPath());
		
		convertView.setPadding(5, 5, 5, 5);
		
		return convertView;
	}
	
}
