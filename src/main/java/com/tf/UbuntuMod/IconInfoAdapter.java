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

	private List<IconInfo> mListAppInfo;
	private Context mContext;
	
	public IconInfoAdapter(Context context, List<IconInfo> list){
		this.mContext = context;
		this.mListAppInfo = list;
	}
	
	@Override
	public int getCount() {
		
		return mListAppInfo.size();
	}

	@Override
	public Object getItem(int i) {
		
		return mListAppInfo.get(i);
	}

	@Override
	public long getItemId(int i) {
		
		// The ID is just the position, so it does not stay with an entry when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		IconInfo Entry = mListAppInfo.get(i);
		
		// Recycled views are reused as they are. Both branches below set the colours, so a reused
		// view never keeps an earlier entry's highlight.
		if(view == null)
			view = LayoutInflater.from(mContext).inflate(R.layout.icon, null);
		
		ImageView Icon = (ImageView) view.findViewById(R.id.Icon_Image);
		Icon.setImageBitmap(Entry.getIcon());
		
		TextView Name = (TextView) view.findViewById(R.id.Icon_Text);
		Name.setText(Entry.getName());
		
		// If it's marked -> Orange Background - White Text
		if(Entry.getMarked()){
			Name.setBackgroundColor(Color.rgb(240, 119, 70));  
			Name.setTextColor(Color.rgb(255, 255, 255));
		}else{
			Name.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			Name.setTextColor(Color.rgb(0, 0, 0));
		}
		
		TextView Path = (TextView) view.findViewById(R.id.Icon_Path);
		Path.setText(Entry.getPath());
		
		// setPadding takes raw pixels, not density-independent units.
		view.setPadding(5, 5, 5, 5);
		
		return view;
	}
	
}
