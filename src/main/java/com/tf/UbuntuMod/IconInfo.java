/*
 * Holds one icon entry for display: its bitmap, name, path and a marked flag, which
 * IconInfoAdapter reads to draw and color each item.
 */
package com.tf.UbuntuMod;

import android.graphics.Bitmap;

public class IconInfo {
	
	private Bitmap Icon;
	private String Name;
	private String Path;
	/**
	 * Selects the highlighted style in IconInfoAdapter; the three-argument constructor starts it
	 * false.
	 */
	private boolean Marked;
	
	public IconInfo(Bitmap icon, String name, String path){
		Name = name;
		Path = path;
		Icon = icon;
		Marked = false;
	}
	
	public IconInfo(Bitmap icon, String name, String path, boolean marked){
		Name = name;
		Path = path;
		Icon = icon;
		Marked = marked;
	}
	
	public void setIcon(Bitmap icon){
		Icon = icon;
	}
	
	public Bitmap getIcon(){
		return Icon;
	}
	
	public void setName(String name){
		Name = name;
	}
	
	public String getName(){
		return Name;
	}
	
	public void setPath(String path){
		Path = path;
	}
	
	public String getPath(){
		return Path;
	}
	
	public void setMarked(boolean marked){
		Marked = marked;
	}
	
	public boolean getMarked(){
		return Marked;
	}

}
