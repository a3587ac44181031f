/*
 * Static bridge that native code fills with support-ticket settings before opening a ticket
 * dialog. The add* setters store tags, checksum, version, user, group and UI labels in static
 * fields that persist between calls. show() pushes all of them, plus the credentials it is given,
 * into ZendeskDialog, then builds and shows the dialog on the UI thread of the shared activity.
 * Dismissal is reported back through the native notifyZendeskClosed. Only tags are reset by
 * show(), so each ticket gets its own tag list while the other settings carry over.
 */
package com.norlania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.Claw.Android.ClawActivityCommon;
import com.zendesk.ZendeskDialog;

public class Zendesk {

  /**
   * Holds the most recently created dialog; each show() run replaces it.
   */
  private static AlertDialog dialog;
  
  /**
   * Space-separated tag list built by addTag; it keeps a leading space, e.g. addTag("a") then
   * addTag("b") gives " a b".
   */
  private static String tags = "";
  private static String packChecksum = "";
  private static String appVersion = "";
  private static String userId = "";
  private static String groupId = "";
  
  private static String titleLabel = "";
  private static String emailLabel = "";
  private static String subjectLabel = "";
  private static String descLabel = "";
  private static String cancelLabel = "";
  private static String sendLabel = "";
  private static String fillLabel = "";
  private static String failLabel = "";
  private static String successLabel = "";
  
  public Zendesk() { }
  
  public static void show(String credentials) {
    final Activity activity = ClawActivityCommon.mActivity;
    
    ZendeskDialog.setTags(tags);
    ZendeskDialog.setPackChecksum(packChecksum);
    ZendeskDialog.setAppVersion(appVersion);
    ZendeskDialog.setUserId(userId);
    ZendeskDialog.setLocalizationData(titleLabel, emailLabel, subjectLabel,
        descLabel, cancelLabel, sendLabel, fillLabel, failLabel, successLabel);
    ZendeskDialog.setGroupId(groupId);
    ZendeskDialog.setCredentials(credentials);
    
    // Dialog creation and display must happen on the UI thread, while show() may be called from
    // another thread.
    Runnable showDialog = new Runnable() {
      public void run() {
        dialog = ZendeskDialog.Builder(activity).create();
        // However the dialog goes (sent, cancelled, back), the engine hears that it closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          public void onDismiss(DialogInterface closedDialog) {
            notifyZendeskClosed();
          }
        });
        dialog.show();
      }
    };
    activity.runOnUiThread(showDialog);

    // Cleared right after posting; the string already handed to setTags is unaffected because Java
    // strings are immutable.
    tags = "";
  }
  
  public static native String getHardwareKey();
  
  public static void addTag(String tag) {
    tags = tags + " " + tag;
  }
  
  public static void addPackChecksum(String checksum) {
    packChecksum = checksum;
  }
  
  public static void addAppVersion(String version) {
    appVersion = version;
  }
  
  public static void addUserId(String id) {
    userId = id;
  }
  
  public static void addGroup(String id) {
    groupId = id;
  }
  
  /**
   * Labels are stored for later show() calls and also pushed to ZendeskDialog at once.
   */
  public static void addLocalizationData(String title, String email, String subject,
      String desc, String cancel, String send, String fill, String fail, String success) {
    titleLabel = title;
    emailLabel = email;
    subjectLabel = subject;
    descLabel = desc;
    cancelLabel = cancel;
    sendLabel = send;
    fillLabel = fill;
    failLabel = fail;
    successLabel = success;
    
    ZendeskDialog.setLocalizationData(titleLabel, emailLabel, subjectLabel,
        descLabel, cancelLabel, sendLabel, fillLabel, failLabel, successLabel);
  }
  
  /**
   * Implemented natively; called from the dialog's dismiss listener.
   */
  public static native void notifyZendeskClosed();
}
