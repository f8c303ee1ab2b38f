/*
 * Tests registration against a local ActivationServer, whose url replaces
 * ApplicationConstant.ACTIVATION_URL for each test and is restored afterwards. Each test fills the
 * five fields and presses one of the two controls. answer then waits until the request's progress
 * dialog closes. The test checks the latest toast, the fields the server received, the
 * setlaunch.txt marker, the started screen and whether the control is enabled again.
 */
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
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationScreenTest {
	/**
	 * Both buttons start registration, so most checks run for each.
	 */
	private static final int[] CONTROLS = { R.id.registerb, R.id.btn_registration };
	/**
	 * Read when the test instance is built, before startServer changes the static, so stopServer
	 * can put the value back.
	 */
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
		// Sets the IMEI that the TelephonyManager shadow reports, which is sent with the
		// registration.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	private static RegistrationScreen screen(String name, String email, String mobile, String school, String city) {
		// flag 1 is the extra the splash passes on a first launch.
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

	/**
	 * Clicks, then waits for the request to settle and returns the latest toast text.
	 */
	private static String press(RegistrationScreen screen, int control) throws InterruptedException {
		screen.findViewById(control).performClick();
		return answer();
	}

	/** Runs the screen's looper until the request's dialog is gone, and returns the latest toast. */
	private static String answer() throws InterruptedException {
		// The click returns while the request is still out, so this loop idles the looper in 10 ms
		// steps, for up to about ten seconds, until the latest dialog is gone or hidden.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null means no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registeringWritesTheMarkerAndOpensTheSubjects() throws Exception {
		deviceId("356938035643809");
		RegistrationScreen screen = screen("Asha Rao", "asha@school.example", "9000000001", "City School", "Pune");
		// A successful registration shows no toast.
		assertNull(press(screen, R.id.registerb));
		// The server keeps each registration's form fields as a map; the first map is this
		// request.
		Map<String, String> sent = server.registrations().get(0);
		assertEquals("Asha Rao", sent.get("name"));
		assertEquals("asha@school.example", sent.get("email"));
		assertEquals("9000000001", sent.get("mobile"));
		assertEquals("City School", sent.get("school"));
		assertEquals("Pune", sent.get("city"));
		assertEquals("356938035643809", sent.get("imei"));
		// The marker is what the splash looks for on the next launch.
		assertTrue(new File(screen.getFilesDir(), "setlaunch.txt").exists());
		assertEquals(ExamSubjectScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// The next launch goes straight to the subjects.
		PocketTest splash = Robolectric.setupActivity(PocketTest.class);
		// One second covers the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ExamSubjectScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bothControlsRegister() throws Exception {
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		press(screen, R.id.btn_registration);
		assertEquals("Ravi", server.registrations().get(0).get("name"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
		for (int control : CONTROLS) {
			// A field holding only a space counts as empty, and the control is enabled again
			// afterwards.
			RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", " ", "Agra");
			assertEquals("Please fill all details", press(screen, control));
			assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		}
		// registerb looks for empty fields first, btn_registration at the email first.
		assertEquals("Please fill all details", press(screen("", "bad", "1", "S", "C"), R.id.registerb));
		assertEquals("Please enter correct email address", press(screen("", "bad", "1", "S", "C"), R.id.btn_registration));
		// None of these refusals reached the server.
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void badEmailIsClearedAndRefused() throws Exception {
		for (int control : CONTROLS) {
			RegistrationScreen screen = screen("Ravi", "ravi.school.example", "9000000002", "Hill School", "Agra");
			assertEquals("Please enter correct email address", press(screen, control));
			// The bad address is also wiped from the field.
			assertEquals("", ((EditText) screen.findViewById(R.id.emailtxt)).getText().toString());
		}
		assertTrue(server.registrations().isEmpty());
	}

	@Test
	public void refusedActivationShowsActivationFailedAndEnablesTheControl() throws Exception {
		// The stand-in refuses a registration whose device reports no IMEI.
		deviceId("");
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		// The refusal leaves no marker, keeps the screen open and makes the control usable again.
		assertEquals(ApplicationConstant.ACTIVATION_FAILED, press(screen, R.id.registerb));
		assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		assertFalse(screen.isFinishing());
		assertFalse(new File(screen.getFilesDir(), "setlaunch.txt").exists());
	}

	@Test
	public void theTapReturnsWhileTheServerIsStillAnswering() throws Exception {
		// Counted down only after performClick has returned; the handler waits on it for up to
		// three seconds.
		CountDownLatch tapped = new CountDownLatch(1);
		// Port 0 on loopback lets the system pick a free port, which is read back from getAddress.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext(ActivationServer.PATH, exchange -> {
			byte[] body = "success".getBytes();
			try {
				// A tap that waits for this answer never lets the latch go, and gets "late".
				if (!tapped.await(3, TimeUnit.SECONDS))
					body = "late".getBytes();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		InetSocketAddress address = slow.getAddress();
		// Points the screen at this server; stopServer still restores the saved url.
		ApplicationConstant.ACTIVATION_URL = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort()
				+ ActivationServer.PATH;
		try {
			RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
			screen.findViewById(R.id.registerb).performClick();
			// While the request is out, the progress dialog shows and btn_registration is
			// disabled.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(screen.findViewById(R.id.btn_registration).isEnabled());
			tapped.countDown();
			// No toast and a finishing screen show the reply was success, not late.
			assertNull(answer());
			assertTrue(screen.isFinishing());
		} finally {
			// stop(0) closes the server at once without waiting for open exchanges.
			slow.stop(0);
		}
	}

	@Test
	public void serverErrorShowsApplicationErrorAndEnablesTheControl() throws Exception {
		// A path the server does not serve makes the request fail with an error reply.
		ApplicationConstant.ACTIVATION_URL = server.url().replace(ActivationServer.PATH, "/files/missing.php");
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		assertEquals(ApplicationConstant.APPLICATION_ERROR, press(screen, R.id.registerb));
		// The progress dialog is closed on failure too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void serverDownShowsApplicationError() throws Exception {
		// Nothing listens at the url any more, so the connection itself fails.
		server.stop();
		RegistrationScreen screen = screen("Ravi", "ravi@school.example", "9000000002", "Hill School", "Agra");
		assertEquals(ApplicationConstant.APPLICATION_ERROR, press(screen, R.id.btn_registration));
		assertTrue(screen.findViewById(R.id.btn_registration).isEnabled());
		assertFalse(screen.isFinishing());
	}
}
