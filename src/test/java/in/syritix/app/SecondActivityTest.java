/*
 * Robolectric tests of the result screen, SecondActivity, which is built from an intent carrying
 * the right and wrong counts and also reads the subject and question total held in static fields
 * on ExamSubjectScreen. Each test builds a fresh activity through result(), reads its text views
 * or clicks its controls, and then checks the activity it started through Robolectric shadows.
 */
package in.syritix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	/**
	 * The static fields outlive a single test, so they are reset and then set before every test,
	 * ahead of the activity reading them during setup.
	 */
	@Before
	public void afterAnEconomicsTest() throws Exception {
		AppState.reset();
		ExamSubjectScreen.selectSub = "Economics";
		// This total is the denominator of the score and the "/9" in the shared message.
		ExamSubjectScreen.totalQuestion = 9;
	}

	private SecondActivity result(int right, int wrong) {
		Intent intent = new Intent().putExtra("right", right).putExtra("wrong", wrong);
		// setup() runs the activity through create, start and resume, so its views are filled in
		// before any test reads them.
		return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
	}

	private static String text(SecondActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsCountsAndTheTruncatedScore() {
		SecondActivity screen = result(7, 2);
		assertEquals("Result", text(screen, R.id.textheadersubject));
		assertEquals("7", text(screen, R.id.correctcount));
		assertEquals("2", text(screen, R.id.wrongcount));
		// 7 of 9 is 77.7%, which shows as 77 and not 78, so the fraction is cut off rather than
		// rounded.
		assertEquals("Score: 77%", text(screen, R.id.text_status));
		assertEquals("Score: 0%", text(result(0, 9), R.id.text_status));
	}

	@Test
	public void sharesTheResultByEmailOrTwitter() {
		SecondActivity screen = result(7, 2);
		// The message is built from the right count (7), the total (9) and the selected subject.
		String message = "I scored 7/9 in Economics. Check your preparedness for XII boards with this free app"
				+ " from Northwind Academy. http://northwind-academy.example/";

		screen.findViewById(R.id.drop_down).performClick();
		// The menu is fetched as the latest popup that the application has shown, because it is
		// not a view of the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView();
		assertEquals("Email", ((TextView) items.getChildAt(0).findViewById(R.id.title)).getText());
		assertEquals("Twitter", ((TextView) items.getChildAt(1).findViewById(R.id.title)).getText());
		items.getChildAt(0).performClick();
		// Picking a menu item also closes the menu.
		assertTrue(!popup.isShowing());
		// getNextStartedActivity takes intents off a queue, so the later call gets the Twitter
		// intent and not this one again.
		Intent email = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.drop_down).performClick();
		// The popup is fetched again so that the test uses the window shown by the second click.
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
		Intent tweet = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The message is appended to the tweet link exactly as written, with no URL encoding.
		assertEquals("http://twitter.com/intent/tweet?text=" + message, tweet.getDataString());
	}

	@Test
	public void backButtonFinishesAndBackKeyOpensTheSubjects() {
		SecondActivity screen = result(1, 1);
		// The on-screen back button only finishes the activity and starts nothing.
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());

		SecondActivity other = result(1, 1);
		// The hardware back key is handled (it returns true), starts the subject list and finishes
		// the result screen.
		assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ExamSubjectScreen.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aboutOpensFromTheResultAndShowsTheAboutPage() throws Exception {
		SecondActivity screen = result(1, 1);
		screen.findViewById(R.id.imageabout).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The About activity is built from the intent that the result screen started, so the test
		// also covers the launch path.
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals("About", ((TextView) about.findViewById(R.id.textheadersubject)).getText().toString());
		WebView page = (WebView) about.findViewById(R.id.webViewabout);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		// A positive available() count shows that the asset the page loads exists and is not
		// empty.
		assertTrue(about.getAssets().open("about.html").available() > 0);
	}
}
