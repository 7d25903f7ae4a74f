/*
 * Shows the settings screen built from the preferences XML resource, under a Spanish title.
 */
package com.lantevex.tenerifewebcam;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle("Preferencias");
		addPreferencesFromResource(R.xml.preferences);
	}
}
