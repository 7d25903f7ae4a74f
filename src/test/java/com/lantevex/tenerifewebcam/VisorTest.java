/*
 * Checks the camera viewer: the first frame, the refresh cycle shown by the led, manual update,
 * saving, and the preferences it reads on resume. The refresh timer runs on the main looper's fake
 * clock, so idleFor advances it exactly, while downloads run on real threads and are awaited with
 * App.waitFor. Failed downloads are produced by moving the served frame into target/ and always
 * moving it back in finally, because other tests read the same file.
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisorTest {

	private static final File SERVED = new File("stubs/webcams/e-Traffic3/data/camara-2701001-39.jpg");
	private static final File MOVED = new File("target/camara-2701001-39.jpg");

	private static TenerifeWebcam zoneOne() throws Exception {
		TenerifeWebcam zone = App.openZone(App.startMain(), 1);
		App.waitForThumbs(zone, 15);
		return zone;
	}

	private static ActivityController<Visor> openFirstCamera() throws Exception {
		return App.openCamera(zoneOne(), 0);
	}

	private static void idleFor(long ms) {
		// Advances the looper's fake clock and runs every message that falls due, so long delays
		// pass instantly.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int led(Visor visor) {
		// The resource id the led's drawable was created from tells which state it shows.
		return shadowOf(((ImageView) visor.findViewById(R.id.Led)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheFrameAndRefreshesItself() throws Exception {
		Visor visor = openFirstCamera().get();
		assertEquals("TF-2 Alcampo - TenerifeWebcam", visor.getTitle());
		ImageView frame = visor.findViewById(R.id.camera);
		assertEquals(320, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
		assertTrue(((TextView) visor.findViewById(R.id.TextView01)).getText().toString()
				.startsWith("Esta cámara se actualiza cada 20 segundos aproximadamente."));
		assertEquals(R.drawable.time, shadowOf(((ImageView) visor.findViewById(R.id.ImageView01)).getDrawable()).getCreatedFromResId());
		assertTrue(visor.findViewById(R.id.Update).isEnabled());

		idleFor(100);
		// Observed cycle: bgre while a download runs, then bgri once it succeeds, and bred when it
		// fails.
		App.waitFor(() -> led(visor) == R.drawable.bgre);
		App.waitFor(() -> led(visor) == R.drawable.bgri);
		// One second short of getTimeCamera(3) ms nothing has refreshed yet; the last second
		// triggers the next download.
		idleFor(visor.getTimeCamera(3) - 1000);
		assertEquals(R.drawable.bgri, led(visor));
		idleFor(1000);
		App.waitFor(() -> led(visor) == R.drawable.bgre);
		App.waitFor(() -> led(visor) == R.drawable.bgri);

		// The frame is no longer served; Update downloads off the UI thread
		Files.move(SERVED.toPath(), MOVED.toPath());
		try {
			visor.findViewById(R.id.Update).performClick();
			// Right after the tap the led is unchanged, which shows the download is not done on
			// the UI thread.
			assertEquals(R.drawable.bgri, led(visor));
			App.waitFor(() -> led(visor) == R.drawable.bred);
		} finally {
			Files.move(MOVED.toPath(), SERVED.toPath());
		}
	}

	@Test
	public void fastCameraHasNoNoticeAndNoManualUpdate() throws Exception {
		TenerifeWebcam zone = App.openZone(App.startMain(), 5);
		App.waitForThumbs(zone, 10);
		Visor visor = App.openCamera(zone, 2).get();
		assertEquals("Las Vistas - TenerifeWebcam", visor.getTitle());
		// For this camera the notice text is empty and Update is disabled.
		assertEquals("", ((TextView) visor.findViewById(R.id.TextView01)).getText().toString());
		assertFalse(visor.findViewById(R.id.Update).isEnabled());
	}

	@Test
	public void saveWritesTheShownFrameAsJpeg() throws Exception {
		TenerifeWebcam zone = zoneOne();
		Visor visor = App.openCamera(zone, 0).get();
		visor.findViewById(R.id.Save).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		// The file name carries the capture time; split(" ")[1] takes it from the toast.
		assertTrue(toast, toast.matches("¡Imagen captura-\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.jpg guardada en la carpeta TenerifeWebcam!"));
		File saved = new File("/sdcard/TenerifeWebcam/" + toast.split(" ")[1]);
		try {
			byte[] jpeg = Files.readAllBytes(saved.toPath());
			// 0xFF 0xD8 is the JPEG start-of-image marker.
			assertEquals((byte) 0xFF, jpeg[0]);
			assertEquals((byte) 0xD8, jpeg[1]);
		} finally {
			saved.delete();
		}

		// The first frame failed to download: nothing to save
		Files.move(SERVED.toPath(), MOVED.toPath());
		try {
			// A viewer opened while the frame is missing has no image, so saving fails with a
			// toast.
			App.openCamera(zone, 0).get().findViewById(R.id.Save).performClick();
			assertEquals("¡No se ha podido guardar la imagen!", ShadowToast.getTextOfLatestToast());
		} finally {
			Files.move(MOVED.toPath(), SERVED.toPath());
		}
	}

	@Test
	public void configOpensThePreferencesThatTheViewerReadsOnResume() throws Exception {
		ActivityController<Visor> controller = openFirstCamera();
		Visor visor = controller.get();
		visor.findViewById(R.id.Config).performClick();
		Intent started = shadowOf(visor).getNextStartedActivity();
		Preferences preferences = Robolectric.buildActivity(Preferences.class, started).setup().get();
		assertEquals("Preferencias", preferences.getTitle());
		CheckBoxPreference beep = (CheckBoxPreference) preferences.findPreference("beep");
		// Defaults: age and time texts on, beep off.
		assertTrue(((CheckBoxPreference) preferences.findPreference("lastupdate")).isChecked());
		assertTrue(((CheckBoxPreference) preferences.findPreference("pingtime")).isChecked());
		assertFalse(beep.isChecked());

		// mBeep is private, so reflection is needed to reach the MediaPlayer and check its state.
		Field field = Visor.class.getDeclaredField("mBeep");
		field.setAccessible(true);
		ShadowMediaPlayer sound = shadowOf((MediaPlayer) field.get(visor));
		idleFor(100);
		// The beep is prepared up front even while its preference is off.
		assertEquals(ShadowMediaPlayer.State.PREPARED, sound.getState());

		beep.setChecked(true);
		// The viewer reads preferences on resume, so the pause and resume cycle picks up the
		// change before Update.
		controller.pause().resume();
		visor.findViewById(R.id.Update).performClick();
		// With beep on, a manual update starts the player.
		App.waitFor(() -> sound.getState() == ShadowMediaPlayer.State.STARTED);
	}
}
