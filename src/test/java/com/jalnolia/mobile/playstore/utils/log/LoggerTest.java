/*
 * Checks the Logger singleton's two outputs. With a log file set, lines are appended to it. With a
 * null file, they go only to logcat. Each test sets the file first, because the singleton keeps it
 * between tests.
 */
package com.jalnolia.mobile.playstore.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void appendsTimestampedLinesToNewFileInNewFolder() throws Exception {
		// Neither folder exists yet, so the test expects Logger to create the missing parents.
		File file = new File(tmp.getRoot(), "new/dir/app.log");
		Logger.getInstance().setLogFile(file);
		Logger.getInstance().d("T", "hello");
		Logger.getInstance().e("T", new IllegalStateException("boom"));

		List<String> lines = Files.readAllLines(file.toPath());
		// Each line is a timestamp ending in GMT, a tab, the level, a colon and the message. When
		// logging an exception, the message is ERROR and the stack trace follows on its own lines.
		assertTrue(lines.get(0), lines.get(0).matches(".+ GMT\tDEBUG: hello"));
		assertTrue(lines.get(1), lines.get(1).matches(".+ GMT\tERROR: ERROR"));
		assertEquals("java.lang.IllegalStateException: boom", lines.get(2));
		assertTrue(lines.get(3).startsWith("\tat "));
	}

	@Test
	public void withoutLogFileWritesOnlyToLogcat() {
		Logger.getInstance().setLogFile(null);
		Logger.getInstance().d("T", "hello");
		Logger.getInstance().e("T", "failed", new RuntimeException());
		Logger.log("T", "static");
		assertEquals(3, ShadowLog.getLogsForTag("T").size());
		// An empty temporary folder shows no file was created anywhere under it.
		assertEquals(0, tmp.getRoot().list().length);
	}
}
