/*
 * Drives whole quizzes through the screens: pick a subject tile on ExamSubjectScreen, answer text
 * questions on QuestionDesc and image questions on QuestionImage, then read the score on
 * SecondActivity. It also covers the quit dialog, displayErrorMsg's dialog and how ImageViewTouch
 * fits a turned image. Each hop goes through follow in order, and AppState.reset first clears the
 * static question state.
 */
package in.syritix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
	/** The right option of each shipped text question. */
	private static final Map<String, String> RIGHT = new HashMap<String, String>();
	static {
		// Keys are the question texts as shown, trimmed; answerText looks them up.
		RIGHT.put("Which account is debited when a partner withdraws goods for personal use?", "Drawings Account");
		RIGHT.put("Goodwill is which kind of asset?", "Intangible asset");
		RIGHT.put("Without a partnership deed, partners share profits:", "Equally");
		RIGHT.put("Price elasticity of demand for a perfectly inelastic good is:", "Zero");
		RIGHT.put("Which of these is a flow?", "Income");
		RIGHT.put("Under perfect competition a firm is a:", "Price taker");
	}

	@Before
	public void freshProcess() throws Exception {
		AppState.reset();
	}

	/**
	 * Builds and runs the activity named by the last started intent, passing that intent along so
	 * its extras arrive.
	 */
	@SuppressWarnings("unchecked")
	private static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Activity pick(int tile) throws Exception {
		// A fresh subjects screen each time; clicking the tile starts that subject's first test
		// screen.
		Activity subjects = Robolectric.buildActivity(ExamSubjectScreen.class).setup().get();
		subjects.findViewById(tile).performClick();
		return follow(subjects);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Answers the text question on show, rightly or not, and returns the right option's text. */
	private static String answerText(Activity test, boolean right) {
		// On QuestionDesc the question view has id 221 and the four options have ids 121 to 124.
		String question = ((TextView) test.findViewById(221)).getText().toString().trim();
		String correct = RIGHT.get(question);
		for (int id = 121; id <= 124; id++) {
			RadioButton option = (RadioButton) test.findViewById(id);
			// Clicks the first option whose match with the right text equals right: true clicks
			// the right option, false the first wrong one.
			if (option.getText().toString().equals(correct) == right) {
				// One click both answers the question and moves on, as the counter checks show.
				option.performClick();
				return correct;
			}
		}
		throw new AssertionError("no option for " + question);
	}

	@Test
	public void accountsRunsTextThenImageQuestionsToTheResult() throws Exception {
		Activity test = pick(R.id.subject_account);
		assertTrue(test instanceof QuestionDesc);
		assertEquals("Accounts", text(test, R.id.textheadersubject));
		// Accounts has three text and two image questions, so the counter starts at 1/5 and goes
		// on to 4/5 on the image screen.
		assertEquals(" 1/5", text(test, R.id.ques_atemp));
		answerText(test, true);
		assertEquals(" 2/5", text(test, R.id.ques_atemp));
		String missed = answerText(test, false);
		answerText(test, true);
		// Only the missed question is recorded, by its right option's text.
		assertEquals(Arrays.asList(missed), QuestionDesc.wrong_array);
		// After the last text question the text screen finishes and starts the image screen.
		assertTrue(test.isFinishing());

		Activity images = follow(test);
		assertTrue(images instanceof QuestionImage);
		assertEquals(" 4/5", text(images, R.id.ques_atemp));
		// The account image answers are 4 and 2, so 124 is right for the first question and 121 is
		// wrong for the second.
		images.findViewById(124).performClick();
		assertEquals(" 5/5", text(images, R.id.ques_atemp));
		images.findViewById(121).performClick();
		// The wrong list holds the right option's image path for the missed question.
		assertEquals(Arrays.asList("account/q2_op2.png"), QuestionImage.wrong_array);

		Activity result = follow(images);
		assertTrue(result instanceof SecondActivity);
		// 3 right out of 5 gives 60%.
		assertEquals("3", text(result, R.id.correctcount));
		assertEquals("2", text(result, R.id.wrongcount));
		assertEquals("Score: 60%", text(result, R.id.text_status));
	}

	@Test
	public void economicsHasNoImageQuestionsSoGoesStraightToTheResult() throws Exception {
		Activity test = pick(R.id.subject_economics);
		assertEquals("Economics", text(test, R.id.textheadersubject));
		// With three questions and no image screen, SecondActivity is started straight from the
		// text screen, with the counts in extras.
		assertEquals(" 1/3", text(test, R.id.ques_atemp));
		answerText(test, false);
		answerText(test, true);
		answerText(test, true);
		Intent next = shadowOf(test).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("right", -1));
		assertEquals(1, next.getIntExtra("wrong", -1));
		// Only the presence of the two timing extras is checked.
		assertTrue(next.hasExtra("chrono_val") && next.hasExtra("systemElaspsedTime"));
	}

	@Test
	public void mathsRunsImageQuestionsAndZoomsTheQuestionImage() throws Exception {
		Activity test = pick(R.id.subject_maths);
		assertTrue(test instanceof QuestionImage);
		assertEquals("Maths", text(test, R.id.textheadersubject));
		assertEquals(" 1/3", text(test, R.id.ques_atemp));
		// The maths answers are 1, 2 and 3, so option 121 is right for the first question and
		// wrong for the second.
		test.findViewById(121).performClick();
		test.findViewById(121).performClick();

		// The question image is the first child of the layout that holds view 202.
		LinearLayout question = (LinearLayout) ((View) test.findViewById(202).getParent());
		ImageView image = (ImageView) question.getChildAt(0);
		// A long press opens a dialog whose ImageViewTouch shows the question bitmap, 120 pixels
		// tall here.
		image.performLongClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		ImageViewTouch touch = (ImageViewTouch) zoom.findViewById(R.id.imageView11);
		assertEquals(120, ((BitmapDrawable) touch.getDrawable()).getBitmap().getHeight());
		zoom.findViewById(R.id.img_win).performClick();
		// The dismissal is posted, so the looper must idle before the dialog shows as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(zoom.isShowing());

		// 123 is right for the third question, giving 2 right and 1 wrong.
		test.findViewById(123).performClick();
		Intent next = shadowOf(test).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("right", -1));
		assertEquals(1, next.getIntExtra("wrong", -1));
		assertEquals(Arrays.asList("maths/q2_op2.png"), QuestionImage.wrong_array);
	}

	@Test
	public void backButtonAndKeyAskBeforeQuittingEitherTest() throws Exception {
		// Covers both screen types: economics opens QuestionDesc and maths opens QuestionImage.
		for (int tile : new int[] { R.id.subject_economics, R.id.subject_maths }) {
			Activity test = pick(tile);
			test.findViewById(R.id.btn_back).performClick();
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure you want to Exit?", shadowOf(quit).getMessage().toString());
			// The negative button keeps the test open.
			quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertFalse(test.isFinishing());

			// The back key is consumed and raises a new dialog rather than reopening the first.
			assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(again == quit);
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive click's effect is posted, so idling is needed before the activity is
			// finishing.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(test.isFinishing());
		}
	}

	@Test
	public void displayErrorMsgShowsAOneButtonDialog() {
		ExamSubjectScreen subjects = Robolectric.buildActivity(ExamSubjectScreen.class).setup().get();
		subjects.displayErrorMsg("No questions yet");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No questions yet", shadowOf(dialog).getMessage().toString());
		// Only the positive button is visible.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void zoomViewFitsTheTurnedImageInsideItself() {
		ImageViewTouch view = new ImageViewTouch(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 300, 300);
		Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// A 200x100 bitmap turned 90 degrees is 100x200; centred in 300x300 it scales by 1.5 to
		// 150x300, starting at x 75.
		view.setImageBitmapReset(image, 90, true);
		RectF shown = new RectF(0, 0, 200, 100);
		view.getImageMatrix().mapRect(shown);
		assertEquals(new RectF(75, 0, 225, 300), shown);
	}
}
