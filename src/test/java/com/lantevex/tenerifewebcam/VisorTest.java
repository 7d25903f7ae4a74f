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

	private static ActivityController<Visor> openFirstCamera() throws Exception {
		TenerifeWebcam zone = App.openZone(App.startMain(), 1);
		App.waitForThumbs(zone, 15);
		return App.openCamera(zone, 0);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int led(Visor visor) {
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
		assertEquals(R.drawable.bgre, led(visor));
		App.waitFor(() -> led(visor) == R.drawable.bgri);
		idleFor(visor.getTimeCamera(3) - 1000);
		assertEquals(R.drawable.bgri, led(visor));
		idleFor(1000);
		assertEquals(R.drawable.bgre, led(visor));
		App.waitFor(() -> led(visor) == R.drawable.bgri);

		// The frame is no longer served
		File served = new File("stubs/webcams/e-Traffic3/data/camara-2701001-39.jpg");
		File moved = new File("target/camara-2701001-39.jpg");
		Files.move(served.toPath(), moved.toPath());
		try {
			visor.findViewById(R.id.Update).performClick();
			assertEquals(R.drawable.bred, led(visor));
		} finally {
			Files.move(moved.toPath(), served.toPath());
		}
	}

	@Test
	public void saveWritesTheShownFrameAsJpeg() throws Exception {
		Visor visor = openFirstCamera().get();
		visor.findViewById(R.id.Save).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.matches("¡Imagen captura-\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.jpg guardada en la carpeta TenerifeWebcam!"));
		File saved = new File("/sdcard/TenerifeWebcam/" + toast.split(" ")[1]);
		try {
			byte[] jpeg = Files.readAllBytes(saved.toPath());
			assertEquals((byte) 0xFF, jpeg[0]);
			assertEquals((byte) 0xD8, jpeg[1]);
		} finally {
			saved.delete();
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
		assertTrue(((CheckBoxPreference) preferences.findPreference("lastupdate")).isChecked());
		assertTrue(((CheckBoxPreference) preferences.findPreference("pingtime")).isChecked());
		assertFalse(beep.isChecked());

		Field field = Visor.class.getDeclaredField("mBeep");
		field.setAccessible(true);
		ShadowMediaPlayer sound = shadowOf((MediaPlayer) field.get(visor));
		idleFor(100);
		assertEquals(ShadowMediaPlayer.State.PREPARED, sound.getState());

		beep.setChecked(true);
		controller.pause().resume();
		visor.findViewById(R.id.Update).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
	}
}
