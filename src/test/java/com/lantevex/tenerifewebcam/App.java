/*
 * Test helpers that walk the app in the order a user would: launch from the manifest's launcher
 * intent, accept the notice, tap a zone row, tap a thumbnail. Each open step takes the intent that
 * the previous activity started and builds the next activity from it, so the calls must follow
 * that order. The waits pump the main looper while the app's own threads work, polling every 50 ms
 * for up to 20 s and failing with "timed out".
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user would: launcher, notice, zone list, thumbnails. */
final class App {

	/** Starts the activity of the manifest's launcher intent, as a device's home screen does. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the manifest, so whichever activity is declared as launcher is
		// the one started.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the whole start-up lifecycle, so anything the activity shows on start, such
		// as the notice, is up when this returns.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Launches the app and accepts the first-start notice. */
	static Main startMain() throws ClassNotFoundException {
		Main main = (Main) launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper, so the dialog is gone and the list is
		// ready before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps a row of the zone list and starts the activity that it asks for. */
	static TenerifeWebcam openZone(Main main, int zone) {
		ListView list = main.getListView();
		list.performItemClick(list.getAdapter().getView(zone, null, list), zone, zone);
		// Robolectric records started activities instead of running them; each call takes and
		// removes the next recorded intent and builds that activity here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(TenerifeWebcam.class, intent).setup().get();
	}

	/** Taps a camera's thumbnail, starts the viewer that it asks for and waits for the first frame. */
	static ActivityController<Visor> openCamera(TenerifeWebcam zone, int camera) {
		// Host set-up, as a device's codec would be: the media stand-in learns the beep's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		thumb(zone, camera).performClick();
		Intent intent = shadowOf(zone).getNextStartedActivity();
		ActivityController<Visor> visor = Robolectric.buildActivity(Visor.class, intent).setup();
		// The viewer's latest dialog is taken as its progress dialog; once it hides, the first
		// frame has been handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		return visor;
	}

	/** The thumbnail of a camera: TenerifeWebcam gives camera i the view id i*4. */
	static ImageView thumb(Activity zone, int camera) {
		// Camera 2, for example, has id 8, and ids 10 and 11 hold its age and download-time texts.
		return zone.findViewById(camera * 4);
	}

	/** Waits until the zone's loader has replaced every placeholder "loading". */
	static void waitForThumbs(TenerifeWebcam zone, int cameras) {
		waitFor(() -> {
			for (int i = 0; i < cameras; i++) {
				if (shows(thumb(zone, i), R.drawable.loading)) {
					return false;
				}
			}
			return true;
		});
		// The loader marks the last camera's clickable state just after it posts the image.
		sleep(200);
	}

	static boolean shows(ImageView view, int drawable) {
		BitmapDrawable placeholder = (BitmapDrawable) view.getResources().getDrawable(drawable);
		// Compares pixels rather than drawable objects, because the view holds its own drawable
		// instance; both casts fail if either drawable is not a bitmap.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(placeholder.getBitmap());
	}

	/** Runs the main looper until the app's own threads have made the condition true. */
	static void waitFor(BooleanSupplier condition) {
		// Deadline of 20 s of real time, since the app's threads run on the real clock.
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test rather than being swallowed.
			throw new AssertionError(e);
		}
	}
}
