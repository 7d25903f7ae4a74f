/*
 * Checks the zone screen: once the loader has handled every camera, each thumbnail shows a scaled
 * frame or a status image, with age and download-time texts beneath. Frames come from the files
 * under stubs/webcams, and each file's modification time is set before the zone opens, so the test
 * can assert the age units and colours. Tapping a thumbnail opens the viewer only for a loaded
 * camera, or first downloads a camera that has not been tried yet.
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TenerifeWebcamTest {

	private static final String FRAMES = "stubs/webcams/e-Traffic3/data/camara-2701001-";

	@Test
	public void servedFramesBecomeThumbnailsWithAgeAndDownloadTime() throws Exception {
		long now = System.currentTimeMillis();
		// Camera 0 is fresh, camera 1 ten minutes old and camera 2 three hours old, which yields
		// the seconds, minutes and hours below.
		new File(FRAMES + "39.jpg").setLastModified(now);
		new File(FRAMES + "31.jpg").setLastModified(now - 10 * 60000);
		new File(FRAMES + "35.jpg").setLastModified(now - 3 * 3600000);
		TenerifeWebcam zone = App.openZone(App.startMain(), 1);
		App.waitForThumbs(zone, 15);

		Bitmap thumb = ((BitmapDrawable) App.thumb(zone, 0).getDrawable()).getBitmap();
		// Thumbnails are scaled to 141 by 115 whatever the frame's size.
		assertEquals(141, thumb.getWidth());
		assertEquals(115, thumb.getHeight());
		assertTrue(App.thumb(zone, 0).isClickable());
		assertAge(zone, 0, "\\d+ seg", "#026200");
		assertAge(zone, 1, "\\d+ min", "#8f4a00");
		assertAge(zone, 2, "\\d+ hr", "#851300");
		TextView time = zone.findViewById(3);
		assertTrue(time.getText().toString().matches("\\d+ ms"));
		assertEquals(Color.parseColor("#030071"), ((ColorDrawable) time.getBackground()).getColor());

		// Camera 3's frame is not served: 404
		assertTrue(App.shows(App.thumb(zone, 3), R.drawable.prob));
		// A failed camera's thumbnail can't be tapped and its age text stays empty.
		assertFalse(App.thumb(zone, 3).isClickable());
		assertEquals("", ((TextView) zone.findViewById(3 * 4 + 2)).getText().toString());
	}

	private static void assertAge(TenerifeWebcam zone, int camera, String age, String colour) {
		TextView desc = zone.findViewById(camera * 4 + 2);
		assertTrue(desc.getText() + " is not " + age, desc.getText().toString().matches(age));
		assertEquals(Color.parseColor(colour), ((ColorDrawable) desc.getBackground()).getColor());
	}

	@Test
	public void unknownHostShowsCameraOffAndPreferencesHideTheTexts() throws Exception {
		Main main = App.startMain();
		// Both preferences are turned off before the zone opens, which hides the age and time
		// texts even for cameras that load.
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putBoolean("lastupdate", false).putBoolean("pingtime", false).commit();
		TenerifeWebcam zone = App.openZone(main, 2);
		App.waitForThumbs(zone, 4);

		// An unresolvable host shows camoff, whereas a 404 shows prob.
		assertTrue(App.shows(App.thumb(zone, 0), R.drawable.camoff));
		assertFalse(App.thumb(zone, 0).isClickable());
		assertEquals(141, ((BitmapDrawable) App.thumb(zone, 2).getDrawable()).getBitmap().getWidth());
		assertEquals("", ((TextView) zone.findViewById(2 * 4 + 2)).getText().toString());
		assertEquals("", ((TextView) zone.findViewById(2 * 4 + 3)).getText().toString());
	}

	@Test
	public void tappedThumbnailOpensTheViewerOnlyWhenLoaded() throws Exception {
		Main main = App.startMain();
		TenerifeWebcam zone = App.openZone(main, 1);
		App.waitForThumbs(zone, 15);
		App.thumb(zone, 1).performClick();
		Intent started = shadowOf(zone).getNextStartedActivity();
		assertEquals(Visor.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("camera", -1));
		App.thumb(zone, 4).performClick();
		assertNull(shadowOf(zone).getNextStartedActivity());

		// A camera that the loader has not tried yet is downloaded on the tap, off the UI thread
		TenerifeWebcam fresh = Robolectric.buildActivity(TenerifeWebcam.class, zone.getIntent()).create().get();
		App.thumb(fresh, 2).performClick();
		// The placeholder appears at once; the download and the viewer start come later.
		assertTrue(App.shows(App.thumb(fresh, 2), R.drawable.loading));
		Intent[] opened = new Intent[1];
		// The one-element array keeps the intent the lambda polled, since each
		// getNextStartedActivity call removes it.
		App.waitFor(() -> (opened[0] = shadowOf(fresh).getNextStartedActivity()) != null);
		assertEquals(2, opened[0].getIntExtra("camera", -1));
		assertFalse(App.shows(App.thumb(fresh, 2), R.drawable.loading));
	}
}
