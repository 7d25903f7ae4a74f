/*
 * Checks the Cameras and CamData tables against what the UI shows. The camera count in each zone
 * list row must match the table built for that zone index, and each speed level from 0 to 8 must
 * map to a fixed label and colour.
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CamerasTest {

	@Test
	public void eachZoneHoldsTheCamerasThatTheZoneListCounts() throws Exception {
		ListAdapter zones = App.startMain().getListAdapter();
		for (int zone = 0; zone < zones.getCount(); zone++) {
			String count = ((Map<?, ?>) zones.getItem(zone)).get(Zone.KEY_NUM).toString();
			Cameras cameras = new Cameras(zone);
			// The row text begins with the number, e.g. "25 cámaras disponibles" splits to 25; the
			// full text is the failure message.
			assertEquals(count, Integer.parseInt(count.split(" ")[0]), cameras.num);
			// The first index past the end yields null rather than throwing.
			assertNull(cameras.getCamera(cameras.num));
		}
		assertEquals("TF-2 Alcampo", new Cameras(1).getCamera(0).name);
		// Index 19 is one past the 19 listed zones and builds an empty table.
		assertEquals(0, new Cameras(19).num);
		assertNull(new Cameras(19).getCamera(0));
	}

	@Test
	public void speedLevelsHaveTheirLabelAndColour() {
		// Levels 0 and 8 both give the unknown label and black.
		String[] labels = { "Desconocido", "Muy Rápida", "Rápida", "Normal", "Lenta", "Muy lenta", "Varias horas", "Varios días", "Desconocido" };
		int[] colours = { Color.BLACK, Color.rgb(0x26, 0xC8, 0), Color.rgb(0x15, 0x72, 0), Color.rgb(0xF3, 0xF6, 0),
				Color.rgb(0xBE, 0xAF, 0), Color.rgb(0xC8, 0x5A, 0), Color.rgb(0x96, 0, 0), Color.rgb(0xFF, 0, 0), Color.BLACK };
		for (int level = 0; level <= 8; level++) {
			CamData camera = new CamData("", "", "", level);
			assertEquals(labels[level], camera.getSpeed());
			assertEquals(colours[level], camera.getColorSpeed());
		}
	}
}
