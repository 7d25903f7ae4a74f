/*
 * Drives one pass through the app and records it: each stage prints its visible data to standard
 * output and renders its window to a PNG before moving on. The zone and camera system properties
 * decide how far the run goes, and it stops early when one is absent.
 */
package com.lantevex.tenerifewebcam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start. Robolectric runs apps only under JUnit, so this class is the device here: it
 * launches Main from the manifest's launcher intent, accepts the first-start notice as a user
 * would, and prints and draws each screen that it reaches to target/screens/. With -Dzone=N it
 * taps row N of the zone list, and with -Dcamera=M then the thumbnail of camera M.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Main main = (Main) App.launch();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Aviso: " + shadowOf(notice).getMessage());
		draw(notice.getWindow(), "1-aviso");
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ListAdapter zones = main.getListAdapter();
		for (int i = 0; i < zones.getCount(); i++) {
			Map<?, ?> zone = (Map<?, ?>) zones.getItem(i);
			System.out.println(i + ". " + zone.get(Zone.KEY_ZONE) + " (" + zone.get(Zone.KEY_NUM) + ")");
		}
		draw(main.getWindow(), "2-zonas");
		if (System.getProperty("zone") == null) {
			return;
		}

		// Integer.getInteger gives null for a value that doesn't parse, and unboxing it then
		// throws.
		int row = Integer.getInteger("zone");
		// These zones name fixed IP addresses, which no run here may send a packet to
		if (Arrays.asList(0, 6, 7, 8, 9, 13, 14).contains(row)) {
			throw new IllegalArgumentException("La zona " + row + " usa direcciones IP fijas: no se abre aquí");
		}
		TenerifeWebcam zone = App.openZone(main, row);
		// The camera count is read from the static TenerifeWebcam.cams only after the zone is
		// opened.
		App.waitForThumbs(zone, TenerifeWebcam.cams.num);
		for (int i = 0; i < TenerifeWebcam.cams.num; i++) {
			// Ids i*4+2 and i*4+3 hold the camera's age and download-time texts (camera 1: ids 6
			// and 7); a thumbnail that can't be tapped means the camera could not be shown.
			System.out.println(i + ". " + TenerifeWebcam.cams.getCamera(i).name + " "
					+ ((TextView) zone.findViewById(i * 4 + 2)).getText() + " "
					+ ((TextView) zone.findViewById(i * 4 + 3)).getText()
					+ (App.thumb(zone, i).isClickable() ? "" : " (no disponible)"));
		}
		draw(zone.getWindow(), "3-camaras");
		if (System.getProperty("camera") == null) {
			return;
		}

		Visor visor = App.openCamera(zone, Integer.getInteger("camera")).get();
		System.out.println(visor.getTitle() + ": " + ((TextView) visor.findViewById(R.id.TextView01)).getText());
		draw(visor.getWindow(), "4-visor");
	}

	private static void draw(Window window, String name) throws Exception {
		View screen = window.getDecorView();
		// The decor view has been laid out by setup(), so its size is the screen's; a zero width
		// or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// mkdirs returns false when the folder already exists, which is harmless here.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Pantalla: " + file);
	}
}
