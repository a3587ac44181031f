/*
 * Runs on the IntentService's worker thread, one intent at a time, and writes the multipart body
 * by hand: each extra as a text part, then the file part, then the closing boundary.
 */
package com.soltenia.er;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Service which posts a crash report to the address the crash handler gave in "upload_url": the
// extras as form fields (description, stack trace and the rest) and the minidump's bytes as a file,
// which is deleted afterwards.
public class Uploader extends IntentService {
  private static final String TAG = "ER::Uploader";
  private static final String BOUNDARY = "----ErrorReportBoundary";

  public Uploader() {
    super("Uploader");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    // Read before the try so the finally block can delete the minidump whatever the outcome.
    String minidumpPath = extras.getString("minidump_path");
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(extras.getString("upload_url")).openConnection();
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
      DataOutputStream out = new DataOutputStream(conn.getOutputStream());
      for (String key : extras.keySet()) {
        // The address and the file path steer the upload and are not sent as fields.
        if (!key.equals("upload_url") && !key.equals("minidump_path")) {
          out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n"
              + extras.get(key) + "\r\n").getBytes("UTF-8"));
        }
      }
      if (minidumpPath != null) {
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"upload_file_minidump\"; filename=\"minidump.dmp\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n");
        InputStream in = new FileInputStream(minidumpPath);
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the file.
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        in.close();
        out.writeBytes("\r\n");
      }
      // The two trailing dashes mark the end of the whole body.
      out.writeBytes("--" + BOUNDARY + "--\r\n");
      out.close();
      // Reading the response code completes the request; the status is only logged, not checked.
      Log.d(TAG, "Report posted: " + conn.getResponseCode());
      conn.disconnect();
    } catch (IOException e) {
      Log.e(TAG, "Report upload failed", e);
    } finally {
      // Runs after success and after an IOException alike, so the minidump never outlives one
      // attempt.
      if (minidumpPath != null) {
        new File(minidumpPath).delete();
      }
    }
  }
}
