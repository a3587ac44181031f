package com.zendesk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Zendesk support dialog: email, subject and description fields with the
 * localized labels, cancel and send. Send with an empty field shows the fill label and keeps the
 * dialog; otherwise the ticket, with the settings given, goes to the ticket list, the success
 * label shows and the dialog closes.
 */
public class ZendeskDialog {
	private static final List<Map<String, String>> sTickets = new ArrayList<Map<String, String>>();

	private static String sTags, sPackChecksum, sAppVersion, sUserId, sGroupId, sCredentials;
	private static String sTitle, sEmail, sSubject, sDesc, sCancel, sSend, sFill, sSuccess;

	public static void setTags(String tags) { sTags = tags; }
	public static void setPackChecksum(String checksum) { sPackChecksum = checksum; }
	public static void setAppVersion(String version) { sAppVersion = version; }
	public static void setUserId(String id) { sUserId = id; }
	public static void setGroupId(String id) { sGroupId = id; }
	public static void setCredentials(String credentials) { sCredentials = credentials; }

	/**
	 * The fail label is not kept, since a send in this stub never fails and nothing here would
	 * show it.
	 */
	public static void setLocalizationData(String title, String email, String subject, String desc,
			String cancel, String send, String fill, String fail, String success) {
		sTitle = title;
		sEmail = email;
		sSubject = subject;
		sDesc = desc;
		sCancel = cancel;
		sSend = send;
		sFill = fill;
		sSuccess = success;
	}

	public static List<Map<String, String>> getTickets() {
		return sTickets;
	}

	private static EditText field(Activity activity, LinearLayout form, String label, String tag) {
		EditText field = new EditText(activity);
		field.setHint(label);
		field.setTag(tag);
		form.addView(field);
		return field;
	}

	public static AlertDialog.Builder Builder(final Activity activity) {
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText email = field(activity, form, sEmail, "email");
		final EditText subject = field(activity, form, sSubject, "subject");
		final EditText description = field(activity, form, sDesc, "description");

		return new AlertDialog.Builder(activity) {
			@Override
			public AlertDialog create() {
				final AlertDialog dialog = super.create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					public void onShow(DialogInterface shown) {
						dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								String[] values = { email.getText().toString(), subject.getText().toString(), description.getText().toString() };
								for (String value : values) {
									if (value.trim().isEmpty()) {
										Toast.makeText(activity, sFill, Toast.LENGTH_SHORT).show();
										return;
									}
								}
								Map<String, String> ticket = new HashMap<String, String>();
								ticket.put("email", values[0]);
								ticket.put("subject", values[1]);
								ticket.put("description", values[2]);
								ticket.put("tags", sTags);
								ticket.put("checksum", sPackChecksum);
								ticket.put("version", sAppVersion);
								ticket.put("user", sUserId);
								ticket.put("group", sGroupId);
								ticket.put("credentials", sCredentials);
								sTickets.add(ticket);
								Toast.makeText(activity, sSuccess, Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				});
				return dialog;
			}
		}.setTitle(sTitle).setView(form).setNegativeButton(sCancel, null).setPositiveButton(sSend, null);
	}
}
