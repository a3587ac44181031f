/*
 * Checks that the Kontagent and Upsight analytics bridges turn the game's calls into the events
 * their SDKs record. It also checks that the Zendesk bridge builds a support dialog and files a
 * ticket carrying the settings added beforehand. Kontagent leaves out null arguments, Upsight
 * parses JSON properties and converts cents to dollars, and Zendesk tags apply only to the show
 * that follows them.
 */
package com.norlania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.Claw.engine.GameTestCase;
import com.kontagent.Kontagent;
import com.norlania.kontagent.KontagentAnalytics;
import com.norlania.upsight.UpsightAnalytics;
import com.upsight.android.Upsight;
import com.upsight.android.UpsightContext;
import com.zendesk.ZendeskDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

public class AnalyticsAndSupportTest extends GameTestCase {

	@Test
	public void kontagentSendsTheSessionAndEventsLeavingOutWhatIsNull() {
		// The boolean picks test mode when true and production when false, and each start is
		// followed by applicationAdded.
		KontagentAnalytics.startSession("kt-key", true);
		KontagentAnalytics.sendDeviceInfo("1.2", null);
		// Null string arguments are left out of the event map, so only st1, st3, v and l appear,
		// with 1 and 3 landing in v and l.
		KontagentAnalytics.logEvent("spin", null, "bonus", "level_up", 1, 3, null);
		// Zero values are kept, and the JSON argument passes through as a raw string under data.
		KontagentAnalytics.logEvent(null, "lobby", null, "open", 0, 0, "{\"a\":1}");
		// Revenue keeps the integer 199 as given, and the null second argument is omitted.
		KontagentAnalytics.trackRevenue(199, null, "gold_pack");
		KontagentAnalytics.stopSession();
		KontagentAnalytics.startSession("kt-key", false);
		assertEquals(Arrays.asList("startSession kt-key test", "applicationAdded", "deviceInformation {v_maj=1.2}",
				"customEvent level_up {l=3, st1=spin, st3=bonus, v=1}", "customEvent open {data={\"a\":1}, l=0, st2=lobby, v=0}",
				"revenueTracking 199 {data=gold_pack}", "stopSession", "startSession kt-key production", "applicationAdded"),
				Kontagent.getEvents());
	}

	@Test
	public void upsightRecordsEventsWithTheirJsonPropertiesAndRevenueInDollars() {
		UpsightAnalytics.init();
		UpsightAnalytics.logEvent("spin", "{\"bet\":5,\"line\":\"top\"}");
		// Input that does not parse, or that parses to an array rather than an object, gives an
		// empty property map.
		UpsightAnalytics.logEvent("spin", "{not json");
		UpsightAnalytics.logEvent("spin", "[5]");
		// Null values and nested arrays are kept, and the expected maps are listed in key order.
		UpsightAnalytics.logEvent("spin", "{\"lines\":[1,2],\"bonus\":null,\"bet\":5}");
		// 199 becomes 1.99 USD and 50 becomes 0.5 USD; the product name joins the JSON properties,
		// and null product and JSON give an empty map.
		UpsightAnalytics.trackRevenue(199, "gold_pack", "{\"store\":\"play\"}");
		UpsightAnalytics.trackRevenue(50, null, null);
		UpsightContext upsight = Upsight.createContext(boot);
		assertEquals(Arrays.asList("custom spin {bet=5, line=top}", "custom spin {}", "custom spin {}", "custom spin {bet=5, bonus=null, lines=[1,2]}",
				"monetization 1.99 USD {product=gold_pack, store=play}", "monetization 0.5 USD {}"), upsight.getRecordedEvents());
		// getSid returns the same session id as a new context created for the game activity.
		assertEquals(upsight.getSid(), UpsightAnalytics.getSid());
	}

	/**
	 * Fills the latest dialog's three fields, found by view tag, and presses the positive button;
	 * idling before and after lets the dialog appear and the send complete.
	 */
	private static void send(String email, String subject, String description) {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("email")).setText(email);
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("subject")).setText(subject);
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("description")).setText(description);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void zendeskSendsATicketWithTheSettingsAndClearsTheTagsAfterEachShow() {
		// The first label becomes the dialog title, the fifth the negative button and the sixth
		// the positive button.
		Zendesk.addLocalizationData("Support", "Email", "Subject", "Describe it", "Cancel", "Send", "Fill in every field", "Failed", "Sent, thanks");
		Zendesk.addTag("vip");
		Zendesk.addTag("android");
		Zendesk.addPackChecksum("c0ffee");
		Zendesk.addAppVersion("1.2.3");
		Zendesk.addUserId("player-4");
		Zendesk.addGroup("payments");
		Zendesk.show("token-9");

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Support", shadowOf(dialog).getTitle().toString());
		assertEquals("Send", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		send("me@example.org", "Coins", "My coins are gone");
		Map<String, String> ticket = ZendeskDialog.getTickets().get(0);
		// Each tag is appended with a leading space, so two tags give " vip android".
		assertEquals(" vip android", ticket.get("tags"));
		assertEquals("c0ffee", ticket.get("checksum"));
		assertEquals("1.2.3", ticket.get("version"));
		assertEquals("player-4", ticket.get("user"));
		assertEquals("payments", ticket.get("group"));
		assertEquals("token-9", ticket.get("credentials"));
		assertEquals("My coins are gone", ticket.get("description"));
		// Sending closes the dialog and notifies the engine once.
		assertEquals(Arrays.asList("Zendesk.notifyZendeskClosed()"), heard());

		Zendesk.show("token-9");
		// Cancelling also notifies the engine, making two close calls in all.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, heard().size());
		Zendesk.show("token-9");
		send("me@example.org", "Again", "Still gone");
		// The tags were cleared after the first show, so the third show's ticket has an empty tag
		// string.
		assertEquals("", ZendeskDialog.getTickets().get(1).get("tags"));
	}
}
