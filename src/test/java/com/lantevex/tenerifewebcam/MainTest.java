/*
 * Checks the start screen: the first-start notice and the lasting effect of each of its buttons,
 * then the zone list's texts and colours and the intent a tapped row starts. Robolectric resets
 * shared preferences between tests, so the notice shows at the first launch of every test.
 */
package com.lantevex.tenerifewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void firstStartShowsTheNoticeUntilAccepted() throws Exception {
		Main main = (Main) App.launch();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertFalse(shadowOf(notice).isCancelable());
		assertEquals(main.getString(R.string.eula), shadowOf(notice).getMessage().toString());

		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		assertFalse(main.isFinishing());

		App.launch();
		// The second launch shows no new dialog, because the stored flag makes show return before
		// building one.
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rechazarClosesMain() throws Exception {
		Main main = (Main) App.launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());

		App.launch();
		// Rejecting stored nothing, so the next launch shows the notice again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void listsTheZonesAndOpensTheTappedOne() throws Exception {
		Main main = App.startMain();
		assertEquals("TenerifeWebcam", main.getTitle());
		ListView list = main.getListView();
		assertEquals(Color.RED, ((ColorDrawable) list.getDivider()).getColor());
		ListAdapter zones = list.getAdapter();
		assertEquals(19, zones.getCount());
		View first = zones.getView(0, null, list);
		assertEquals("Santa Cruz de Tenerife", ((TextView) first.findViewById(android.R.id.text1)).getText());
		assertEquals("25 cámaras disponibles", ((TextView) first.findViewById(android.R.id.text2)).getText());
		assertEquals("Candelaria", ((TextView) zones.getView(18, null, list).findViewById(android.R.id.text1)).getText());
		assertEquals(0x30ffffff, ((ColorDrawable) first.getBackground()).getColor());
		// Rows alternate between two translucent backgrounds; row 1 reuses row 0's view and still
		// gets its own colour, so recycled views are recoloured.
		assertEquals(0x30808080, ((ColorDrawable) zones.getView(1, first, list).getBackground()).getColor());

		list.performItemClick(zones.getView(1, null, list), 1, 1);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(TenerifeWebcam.class.getName(), started.getComponent().getClassName());
		// The zone index travels as the int extra "zone"; -1 would mean it is missing.
		assertEquals(1, started.getIntExtra("zone", -1));
	}
}
