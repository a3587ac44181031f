/*
 * Crash-report prompt activity that asks the user to send or cancel a report. Its layout and view
 * ids are resolved by name against the app's package at runtime, not through a compiled R class.
 * Cancel or back runs cleanup, which deletes a saved minidump, and then finishes. The send button
 * or the keyboard's send action runs sendReport, which starts the Uploader service with the
 * launching intent's extras plus the user's description, and then finishes. The crash_type extra
 * picks the payload: 0 for a minidump path, 1 for a stack trace.
 */
package com.soltenia.er;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

// Activity which presents the Report / Cancel dialog.
public class ReportRequest extends Activity {
  private static final String TAG = "ER::ReportRequest";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    final String pkg = getApplicationContext().getPackageName();
    Log.d(TAG, "packageName: " + pkg);
    // getIdentifier returns 0 for a name it cannot find, so the app must define the error_report
    // layout with cancel, send and feedback views.
    final int reportLayout = getResources().getIdentifier("error_report", "layout", pkg);
    final int cancelId = getResources().getIdentifier("cancel", "id", pkg);
    final int sendId = getResources().getIdentifier("send", "id", pkg);
    final int feedbackId = getResources().getIdentifier("feedback", "id", pkg);
    super.onCreate(savedInstanceState);
    setContentView(reportLayout);
    findViewById(cancelId).setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        Log.d(TAG, "User canceled report send");
        cleanup();
        finish();
      }
    });
    EditText feedbackEdit = findViewById(feedbackId);
    feedbackEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
        // Only the IME send action is handled; any other action returns false so the default
        // editor handling still applies.
        if (actionID == EditorInfo.IME_ACTION_SEND) {
          Log.d(TAG, "User clicked send on soft keyboard");
          sendReport();
          finish();
          return true;
        }
        return false;
      }
    });
    findViewById(sendId).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Log.d(TAG, "Send button clicked");
        sendReport();
        finish();
      }
    });
  }
  
  // Hands the report over to the upload service
  void sendReport() {
    final String pkg = getApplicationContext().getPackageName();
    final int feedbackId = getResources().getIdentifier("feedback", "id", pkg);
    // An empty description is not attached, so the problem_description extra is absent rather than
    // blank.
    final String reportDescription;
    EditText edit = findViewById(feedbackId);
    if (edit.getText() != null) {
      reportDescription = edit.getText().toString();
    } else {
      reportDescription = null;
    }
    Intent i = new Intent(this, Uploader.class);
    // Copies every extra of the launching intent, crash_type included.
    i.putExtras(getIntent().getExtras());
    if (reportDescription != null && reportDescription.length() > 0) {
      i.putExtra("problem_description", reportDescription);
    }
    // A missing crash_type defaults to -1, which reaches the exception below.
    switch (getIntent().getIntExtra("crash_type", -1)) {
    case 0: // minidump
      i.putExtra("minidump_path", getIntent().getStringExtra("minidump_path"));
      break;

    case 1: // stack trace
      i.putExtra("stack_trace", getIntent().getStringExtra("stack_trace"));
      break;
      
    default:
      throw new RuntimeException("Invalid crash code");
    }
    Log.d(TAG, "Starting upload service");
    ComponentName svc = startService(i);
    // startService returns null when the service cannot be found.
    if (svc == null) {
      throw new RuntimeException("Unable to start service");
    }
    Log.d(TAG, "Uploader started " + svc);
  }

  @Override
  // Back key is equivalent to "Cancel"
  public void onBackPressed() {
    Log.d(TAG, "User canceled report send (back key)");
    cleanup();
    finish();
  }

  // Cleans up resources associated with this crash report; in particular deletes
  // the saved minidump
  private void cleanup() {
    // Send paths do not call this, so the minidump stays on disk for the upload; an unknown or
    // missing crash_type deletes nothing.
    switch (getIntent().getIntExtra("crash_type", -1)) {
    case 0: // minidump
      (new File(getIntent().getStringExtra("minidump_path"))).delete();
      break;

    case 1: // stack trace
      // Nothing to do
      break;
    }
  }
}
