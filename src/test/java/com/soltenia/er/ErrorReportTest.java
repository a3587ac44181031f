/*
 * Drives the ReportRequest activity and the Uploader service it starts, against a local HTTP
 * server that stores every request body posted to /report. Each test opens the activity with a
 * crash type, either a stack trace or a minidump path, a build string and the server's upload URL.
 * It then sends, cancels or goes back. Sending finishes the activity and starts Uploader, which
 * upload runs by hand and waits on, and the multipart bodies that arrive are checked for their
 * fields. A minidump file is deleted whether it is sent or discarded.
 */
package com.soltenia.er;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.midara.casino.slots.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
	/**
	 * Mixes letters with 0 and 0xff bytes, so the uploaded copy must keep the raw bytes intact to
	 * compare equal.
	 */
	private static final byte[] MINIDUMP = { 'M', 'D', 'M', 'P', 0, 1, 2, (byte) 0xff };

	private HttpServer server;
	/**
	 * Synchronized because the server handler adds bodies from its own thread while the test reads
	 * them.
	 */
	private final List<byte[]> posts = Collections.synchronizedList(new ArrayList<byte[]>());

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; report reads the real port back for the upload
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/report", exchange -> {
			posts.add(exchange.getRequestBody().readAllBytes());
			// A length of -1 sends the 200 status with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ActivityController<ReportRequest> report(int crashType, String key, String value) {
		Intent intent = new Intent().putExtra("crash_type", crashType).putExtra(key, value).putExtra("build", "1.2.3")
				.putExtra("upload_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
		// setup runs the activity through create, start and resume so its views are ready to use.
		return Robolectric.buildActivity(ReportRequest.class, intent).setup();
	}

	/** Runs the upload the activity started, as Android does, until the service stops itself. */
	private void upload() throws InterruptedException {
		// Robolectric only records the service start, so the test builds Uploader from that intent
		// and runs its start command itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Uploader.class.getName(), started.getComponent().getClassName());
		Uploader uploader = Robolectric.buildService(Uploader.class, started).create().startCommand(0, 1).get();
		// Waits up to 500 rounds of 10 ms, about five seconds, for the service to stop itself.
		for (int i = 0; i < 500 && !shadowOf(uploader).isStoppedBySelf(); i++) {
			Thread.sleep(10);
		}
	}

	private static File minidump() throws Exception {
		File file = File.createTempFile("crash", ".dmp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(MINIDUMP);
		}
		return file;
	}

	@Test
	public void aStackTraceReportIsPostedWithTheFeedback() throws Exception {
		ReportRequest activity = report(1, "stack_trace", "java.lang.IllegalStateException: reels").get();
		((EditText) activity.findViewById(R.id.feedback)).setText("It froze on a spin");
		activity.findViewById(R.id.send).performClick();
		assertTrue(activity.isFinishing());
		upload();

		// Each field is checked as a multipart part: its name, a blank line, the value, then CRLF.
		String post = new String(posts.get(0), StandardCharsets.UTF_8);
		assertTrue(post, post.contains("name=\"problem_description\"\r\n\r\nIt froze on a spin\r\n"));
		assertTrue(post.contains("name=\"stack_trace\"\r\n\r\njava.lang.IllegalStateException: reels\r\n"));
		assertTrue(post.contains("name=\"build\"\r\n\r\n1.2.3\r\n"));
	}

	@Test
	public void aMinidumpIsPostedFromTheKeyboardWithoutEmptyFeedbackThenDeleted() throws Exception {
		File dump = minidump();
		ReportRequest activity = report(0, "minidump_path", dump.getPath()).get();
		((EditText) activity.findViewById(R.id.feedback)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(activity.isFinishing());
		upload();

		byte[] post = posts.get(0);
		// ISO-8859-1 maps each byte to exactly one char, so string offsets equal byte offsets into
		// the post.
		String text = new String(post, StandardCharsets.ISO_8859_1);
		// The file data begins right after the octet-stream content type and the blank line that
		// follows it.
		int start = text.indexOf("application/octet-stream\r\n\r\n") + "application/octet-stream\r\n\r\n".length();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		sent.write(post, start, MINIDUMP.length);
		assertArrayEquals(MINIDUMP, sent.toByteArray());
		assertFalse(text.contains("problem_description"));
		assertFalse(dump.exists());
	}

	@Test
	public void cancelOrBackDeletesTheMinidumpWithoutAPost() throws Exception {
		File dump = minidump();
		ReportRequest activity = report(0, "minidump_path", dump.getPath()).get();
		activity.findViewById(R.id.cancel).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(dump.exists());

		dump = minidump();
		activity = report(0, "minidump_path", dump.getPath()).get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(dump.exists());
		// Neither cancel nor back starts Uploader, and the server received no post.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(posts.isEmpty());
	}
}
