/*
 * Shows the preference screen from preference_main and registers itself on MainActivity. A click
 * on the MainPreferences item commits the editor and reapplies settings to MainActivity.myThis,
 * and Back restarts MainActivity.
 */
package com.tf.UbuntuMod;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

public class MainPreferencesActivity extends PreferenceActivity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_main);
		
		MainActivity.MainPreferenceThis = this;
		
		// findPreference returns null if the XML has no item with this key, so that key must
		// exist.
		Preference thePreference = findPreference("MainPreferences");
		
		thePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference){
				
				preference.getEditor().commit();
				
				// Apply Settings
				MainActivity.GetSettings(MainActivity.myThis);
				
				// Returning false lets the preference's own click handling still run.
				return false;
			}
			
		});
		
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			MainActivity.myThis.finish();
			
			Intent i = new Intent();
			i.setComponent(new ComponentName(getApplicationContext(),MainActivity.class.getName()));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			
	     }

		return super.onKeyDown(keyCode, event);
		
	}
	
}
