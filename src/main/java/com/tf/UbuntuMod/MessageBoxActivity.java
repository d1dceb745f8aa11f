/*
 * Shows a message screen whose title, text, icon, two image buttons, click listeners and
 * cancelable flag all come from static fields, so SetTheThings must run before the activity starts
 * or onCreate reads stale or null values. onCreate inflates the messagebox layout, passes this
 * activity to MessageBox.SetContext, maps each button and icon enum value to a drawable or hides
 * the view, and attaches the stored listeners. A touch in the background's top-left corner calls
 * MessageBox.Dismiss when cancelable is set. Any activity result finishes this screen.
 */
package com.tf.UbuntuMod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MessageBoxActivity extends Activity
{	
	/**
	 * Context passed to SetTheThings, used only for the dp-to-pixel conversion in the corner-touch
	 * check, not this activity.
	 */
	static Context context;
	static String title;
	static String message;
	static MessageBox.Button button1;
	static MessageBox.Button button2;
	static MessageBox.Icon icon;
	static ImageView imgBackground;
	static ImageView imgIcon;
	static ImageView Button1;
	static ImageView Button2;
	static TextView lblTitle;
	static TextView lblMessage;
	static View.OnClickListener l1;
	static View.OnClickListener l2;
	/**
	 * Checked only by the corner-touch dismissal; the buttons' listeners ignore it.
	 */
	static boolean cancelable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

		MainActivity.GetSettings(this);
		setContentView(R.layout.messagebox);
		setTitle(title);
		MessageBox.SetContext(this);
	    lblTitle = (TextView)findViewById(R.id.lblTitle);
	    lblMessage = (TextView)findViewById(R.id.lblMessage);
	    
		imgBackground = (ImageView)findViewById(R.id.imgBackground);
		imgIcon = (ImageView)findViewById(R.id.imgIcon);
		Button1 = (ImageView)findViewById(R.id.Button1);
		Button2 = (ImageView)findViewById(R.id.Button2);
	    
	    //Setting the labels, icon and buttons
	    lblTitle.setText(title);
	    lblMessage.setText(message);
		// icon, button1 and button2 must be non-null, because switching on a null enum throws
		// NullPointerException; values without a case keep the layout's default image.
		switch (icon)
		{
	    case Recycle:
	    	imgIcon.setImageResource(R.drawable.message_icon);
	    	break;
	    case None:
	    	imgIcon.setVisibility(View.INVISIBLE);
	    	break;
	    default:
	    	break;
		}
		switch (button1)
		{
	    case OK:
	    	Button1.setImageResource(R.drawable.message_okbutton);
	    	break;
	    case Cancel:
	    	Button1.setImageResource(R.drawable.message_cancelbutton);
	    	break;
	    case Delete:
	    	Button1.setImageResource(R.drawable.message_deletebutton);
	    	break;
	    case None:
	    	Button1.setVisibility(View.INVISIBLE);
	    	break;
	    case Close:
	    	Button1.setImageResource(R.drawable.message_closebutton);
	    	break;
	    default:
	    	break;
		}
		switch (button2)
		{
	    case OK:
	    	Button2.setImageResource(R.drawable.message_okbutton);
	    	break;
	    case Cancel:
	    	Button2.setImageResource(R.drawable.message_cancelbutton);
	    	break;
	    case Delete:
	    	Button2.setImageResource(R.drawable.message_deletebutton);
	    	break;
	    case None:
	    	Button2.setVisibility(View.INVISIBLE);
	    	break;
	    case Close:
	    	Button2.setImageResource(R.drawable.message_closebutton);
	    	break;
	    default:
	    	break;
		}
	    Button1.setOnClickListener(l1);
		Button2.setOnClickListener(l2);
		imgBackground.setOnTouchListener(
			new View.OnTouchListener()
		    {	
		    	@Override
				public boolean onTouch(View v, MotionEvent event)
				{
		    		//If the touch is on the frame background and the MessageBox is cancelable
		    		if(event.getX() <= MainActivity.getPixelsFromDPI(36, context) && event.getY() <= MainActivity.getPixelsFromDPI(20, context) && cancelable)
		    			MessageBox.Dismiss();
		    		// Returning false leaves the touch unconsumed, so other handlers still see it.
		    		return(false);
				}
		    }
		);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
    
    /**
     * Stores every argument in static fields for the next onCreate; values persist until the next
     * call, so each call must supply all of them.
     */
    public static void SetTheThings(Context theContext, String theTitle, String theMessage, MessageBox.Button theButton1, View.OnClickListener theL1, MessageBox.Button theButton2, View.OnClickListener theL2, MessageBox.Icon theIcon, boolean theCancelable)
    {
    	context = theContext;
    	title = theTitle;
    	message = theMessage;
    	button1 = theButton1;
    	l1 = theL1;
    	button2 = theButton2;
    	l2 = theL2;
    	icon = theIcon;
    	cancelable = theCancelable;
    }
}
