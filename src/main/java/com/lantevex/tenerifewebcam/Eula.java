/*
 * Shows a one-time notice dialog on an activity and stores acceptance in the default shared
 * preferences, so later calls to show return at once. Rejecting finishes the activity and stores
 * nothing, so the notice appears again on the next start.
 */
package com.lantevex.tenerifewebcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * First startup information: an end-user notice that has to be accepted once.
 */
class Eula {

	// Default SharedPreferences key that records the acceptance
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	/**
	 * Shows the notice unless it was accepted before. Aceptar records the acceptance,
	 * Rechazar closes the activity.
	 */
	static void show(final Activity activity) {
		final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
		// A missing key reads as false, so a fresh install or cleared app data shows the notice.
		if (spref.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.eula);
		// Back and outside taps can't dismiss it, which leaves only the two buttons as ways out.
		builder.setCancelable(false);
		builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				spref.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
			}
		});
		builder.setNegativeButton("Rechazar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		builder.show();
	}
}
