package in.syritix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activation.ActivationServer;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationScreenTest {
	private static final int[] CONTROLS = { R.id.registerb, R.id.btn_registration };
	private final String givenUrl = ApplicationConstant.ACTIVATION_URL;
	private ActivationServer server;

	@Before
	public void startServer() throws Exception {
		server = new ActivationServer(0);
		ApplicationConstant.ACTIVATION_URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
		ApplicationConstant.ACTIVATION_URL = givenUrl;
	}

	private static void deviceId(String imei) {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	private static RegistrationScreen screen(String name, String email, String mobile, String school, String city) {
		RegistrationScreen screen = Robolectric
				.buildActivity(RegistrationScreen.class, new Intent().putExtra("flag", 1)).setup().get();
		String[] values = { name, email, mobile, school, city };
		int[] fields = { R.id.nametxt, R.id.emailtxt, R.id.mobiletxt, R.id.schooltxt, R.id.citytxt };
		for (int i = 0; i < fields.length; i++)
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		// The user has typed into the last field, so it holds the focus.
		shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.citytxt));
		return screen;
	}

	private static String press(RegistrationScreen screen, int control) {
		screen.findViewById(control).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registeringWritesTheMarkerAndOpensTheSubjects() {
		deviceId("356938035643809");
		RegistrationScreen screen = screen("Asha Rao", "asha@school.example", "9000000001", "City School", "Pune");
		assertNull(press(screen, R.id.registerb));
		Map<String, String> sent = server.registrations().get(0);
		assertEquals("Asha Rao", sent.get("name"));
		assertEquals("asha@school.example", sent.get("email"));
		assertEquals("9000000001", sent.get("mobile"));
		assertEquals("City School", sent.get("school"));
		assertEquals("Pune", sent.get("city"));
		assertEquals("356938035643809", sent.get("imei"));
		assertTrue(new File(screen.getFilesDir(), "setlaunch.txt").exists());
		assertEquals(ExamSubjectScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// The next launch goes straight to the subjects.
		PocketTest splash = Robolectric.setupActivity(PocketTest.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ExamSubjectScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bothControlsRegister() {
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		press(screen, R.id.btn_registration);
		assertEquals("Ravi", server.registrations().get(0).get("name"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() {
		for (int control : CONTROLS) {
			RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", " ", "Agra");
			assertEquals("Please fill all details", press(screen, control));
			assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		}
		// registerb looks for empty fields first, btn_registration at the email first.
		assertEquals("Please fill all details", press(screen("", "bad", "1", "S", "C"), R.id.registerb));
		assertEquals("Please enter correct email address", press(screen("", "bad", "1", "S", "C"), R.id.btn_registration));
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void badEmailIsClearedAndRefused() {
		for (int control : CONTROLS) {
			RegistrationScreen screen = screen("Ravi", "ravi.school.example", "9000000002", "Hill School", "Agra");
			assertEquals("Please enter correct email address", press(screen, control));
			assertEquals("", ((EditText) screen.findViewById(R.id.emailtxt)).getText().toString());
		}
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void refusedActivationShowsActivationFailedAndEnablesTheControl() throws Exception {
		// The stand-in refuses a registration whose device reports no IMEI.
		deviceId("");
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		assertEquals(ApplicationConstant.ACTIVATION_FAILED, press(screen, R.id.registerb));
		assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		assertFalse(screen.isFinishing());
		assertFalse(new File(screen.getFilesDir(), "setlaunch.txt").exists());
	}

	@Test
	public void serverDownShowsApplicationError() {
		server.stop();
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		assertEquals(ApplicationConstant.APPLICATION_ERROR, press(screen, R.id.btn_registration));
		assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		assertFalse(screen.isFinishing());
	}
}
