/*
 * Shows a message box by starting MessageBoxActivity in a new task and passing it, through static
 * calls, the title, message, up to two buttons with click listeners, an icon and a cancelable
 * flag. The activity registers itself with SetContext, and Dismiss finishes whichever activity
 * registered last.
 */
package com.tf.UbuntuMod;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MessageBox {
	
	static Context context;
	static Activity MessageBoxContext;
	
	public enum Icon{
		Exclaimation,
		Critical,
		Question,
		Recycle,
		None
	}
	
	public enum Button{
		OK,
		Yes,
		Cancel,
		Delete,
		No,
		None,
		Close
	}
	
	/**
	 * Starts the activity before passing the values; startActivity returns before the new activity
	 * is created, so SetTheThings runs first.
	 */
	public MessageBox(Context theContext, String title, String message, Button button1, View.OnClickListener button1Listener, Button button2, View.OnClickListener button2Listener, Icon icon, boolean cancelable){
		context = theContext;
		Initialize(theContext);
		MessageBoxActivity.SetTheThings(theContext, title, message, button1, button1Listener, button2, button2Listener, icon, cancelable);
	}
	
	public MessageBox(Context theContext, String title, String message, Button button1, View.OnClickListener button1Listener, Button button2, View.OnClickListener button2Listener, Icon icon){
		this(theContext, title, message, button1, button1Listener, button2, button2Listener, icon, true);
	}
	
	public MessageBox(Context theContext, String title, String message, Button button1, View.OnClickListener button1Listener, Button button2, View.OnClickListener button2Listener){
		 this(theContext, title, message, button1, button1Listener, button2, button2Listener, Icon.None, true);
	}
	
	/**
	 * The one-button forms put the button in the second slot and leave the first as None; the
	 * shorter forms default to Icon.None and cancelable true.
	 */
	public MessageBox(Context theContext, String title, String message, Button button1, View.OnClickListener button1Listener, Icon icon){
		this(theContext, title, message, Button.None, null, button1, button1Listener, icon, true);
	}
	
	public MessageBox(Context theContext, String title, String message, Button button1, View.OnClickListener button1Listener){
		this(theContext, title, message, Button.None, null, button1, button1Listener, Icon.None, true);
	}
	
	public MessageBox(Context theContext, String title, String message){
		this(theContext, title, message, Button.None, null, Button.None, null, Icon.None, true);
	}
	
	public static void SetContext(Activity messageBoxActivity){
		MessageBoxContext = messageBoxActivity;
	}
	
	public static void Initialize(Context theContext){
		
		// Start the message box activity
		Intent i = new Intent();
		i.setComponent(new ComponentName(theContext.getPackageName(),MessageBoxActivity.class.getName()));
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		theContext.startActivity(i);
	}
	
	public static void Dismiss(){
		// If no box has registered yet, MessageBoxContext is null and the exception is swallowed,
		// so Dismiss then does nothing.
		try{
			MessageBoxContext.finish();
		}catch(Exception ex){}
	}
	
}
