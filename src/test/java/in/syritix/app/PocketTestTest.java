/*
 * Tests which screen the splash opens next. Without setlaunch.txt in the files folder it opens
 * RegistrationScreen with flag 1. With the file it deletes the databases folder and opens
 * ExamSubjectScreen.
 */
package in.syritix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PocketTestTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private Intent launch() {
		// Launches with the manifest's launcher intent, as the home screen would.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PocketTest splash = Robolectric.buildActivity(PocketTest.class, launcher).setup().get();
		// The splash waits on the main looper: nothing has started at 900 ms, and by 1000 ms it
		// has started the next screen and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void withoutMarkerOpensRegistrationWithFlag() {
		Intent next = launch();
		assertEquals(RegistrationScreen.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("flag", 0));
	}

	@Test
	public void withMarkerDeletesDatabasesAndOpensSubjects() throws Exception {
		assertTrue(new File(context.getFilesDir(), "setlaunch.txt").createNewFile());
		File databases = context.getDatabasePath(DBAdapter.DB_NAME).getParentFile();
		// A subfolder makes the databases folder non-empty, so the check shows the whole folder is
		// removed, contents included.
		assertTrue(new File(databases, "old").mkdirs());
		Intent next = launch();
		assertEquals(ExamSubjectScreen.class.getName(), next.getComponent().getClassName());
		assertFalse(databases.exists());
	}
}
