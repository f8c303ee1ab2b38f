/*
 * Runs a timed quiz of image-based questions. onCreate loads rows of asset paths for the chosen
 * subject from SQLite into a flat list, five entries per question: the question image, then four
 * option images. It also restores the score, timer base and position passed in the Intent.
 * showQuestion decodes the images at the current offset and builds a scrollable column with the
 * question image above four radio buttons, each paired with an option image. Choosing an option
 * scores it against the answer list, and newActivity moves the offset on by five to show the next
 * block. Once no full block is left, it stops the chronometer and hands time, attempts and right
 * and wrong counts to SecondActivity.
 */
package in.syritix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/*
 This activity displays image based questions and options.
 One each option one image is dynamically linked. Dependency on SQLite tables
 Calculation of right and wrong answers
 */

public class QuestionImage extends Activity {

	/**
	 * Decoded question image at its natural size. The zoom dialog shows this bitmap rather than
	 * the scaled copy, and newActivity drops the reference before the next question is decoded.
	 */
	private Bitmap img1;

	/**
	 * Parent scroll container. showQuestion empties it and then replaces it with a new ScrollView
	 * for every question.
	 */
	private ScrollView sv;
	ArrayList<String> results = new ArrayList<String>();

	ArrayList<String> resanswer = new ArrayList<String>();
	private TableLayout mylayout_i;
	private String className;

	private ImageView im_q1, im_o1;

	private String query;

	private RadioGroup rg;

	/**
	 * Index into the answer array for the current question. It grows by one per question while
	 * count grows by five.
	 */
	public int x;

	/**
	 * Moves in step with x and is passed to showQuestion.
	 */
	public int m;

	public int k = 0;

	/**
	 * Offset into para_i of the current question image path. The four option paths follow at
	 * count+1 to count+4.
	 */
	public int count;
	/**
	 * Static, so the asset paths of the correct options for missed questions keep accumulating
	 * across instances of this activity in the same process.
	 */
	static ArrayList<String> wrong_array = new ArrayList<String>();
	private boolean remainingFlag;
	/**
	 * Running totals, seeded from the Intent so a test continued from another screen keeps its
	 * score.
	 */
	public int wrong;
	public int right;
	public static ArrayList<String> ans = new ArrayList<String>();
	public int thisanswer;

	protected boolean tt = true;

	private ArrayList<ArrayList<String>> stringList = new ArrayList<ArrayList<String>>();
	/**
	 * Array snapshot of para_i. Its length decides whether a full five-entry block exists at
	 * count.
	 */
	private Object[] ia;
	/**
	 * Flat list of asset paths, five per question: the question image at index 5q and its options
	 * at 5q+1 to 5q+4.
	 */
	private ArrayList<String> para_i = new ArrayList<String>();
	private ArrayList<String> para_ans = new ArrayList<String>();
	/**
	 * Correct option numbers, indexed by x and compared with the last digit of the chosen radio
	 * button id.
	 */
	private ArrayList<Integer> answer_list = new ArrayList<Integer>();
	private byte[] solu;
	private Chronometer chrono;

	/**
	 * Chronometer base received from the previous screen. It is applied only for non-Maths
	 * subjects.
	 */
	private long crono_v;

	/**
	 * Questions shown so far, including the current one. It is incremented just before each
	 * showQuestion call and displayed against the subject total.
	 */
	private int ques_attempt;

	private long systemElapsedTime;
	private int counterStart = 1;

	private PopupWindow pw;

	/**
	 * Screen size in pixels, used to scale images and to pick the scroll view bottom margin.
	 */
	private int width;

	private ArrayList<String> pp_c;

	protected CharSequence var, hh, answerchoice;

	private CharSequence ques_val, solus_val;

	protected ListView mFavList;

	private QuickAction qa;
	private int height;

	private Context context;

	private RelativeLayout myLayout_c;

	private ImageViewTouch mImageView;
	@Override
	protected void onResume() {
		super.onResume();
		// Requests a collection when the activity returns, since every question decodes fresh
		// bitmaps.
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView adds content; Android
		// rejects the request after that point.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.question_image);
		className = QuestionImage.class.getName();

		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Screen size calculation
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		RelativeLayout footerLinear = (RelativeLayout) findViewById(R.id.footer_test);

		// Set title and footer according to subject
		if (ExamSubjectScreen.selectSub.equals("Maths")) {
			// Only the subject "Maths" gets the math title and footer. Every other subject uses
			// the eco resources.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_math);
			footerLinear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.mathsfooter));
		}

		else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_eco);

			footerLinear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ecofooter));

		}
		TextView headerText = (TextView) findViewById(R.id.textheadersubject);
		headerText.setText(ExamSubjectScreen.selectSub);

		// *********** Check if the past test validation score of right and wrong
		// question is there ********

		if (getIntent().getExtras() != null) {
			// Both counts default to 0 when the extras lack them.
			right = getIntent().getIntExtra("right", 0);
			wrong = getIntent().getIntExtra("wrong", 0);

			remainingFlag = getIntent().getExtras().getBoolean("remainingflag");

		}

		// btn back
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup_back();
			}
		});

		// I created ScrollView as parent
		sv = new ScrollView(getApplicationContext());
		rg = new RadioGroup(this);
		mylayout_i = new TableLayout(this);

		// *********** objects of DBAdapter class *******
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);

		// **********checking DB*********
		try {
			// An IOException here is only logged, and openDataBase still runs next.
			dbAdapter.createDataBase();

		} catch (IOException e) {
			Log.i("*** select ", e.getMessage());
		}

		// *********** open db*********

		dbAdapter.openDataBase();

		// Declared outside the loop. If reading a row's columns throws, the catch leaves the
		// previous row's values (null on the first row), so five entries are still appended and
		// para_i stays aligned in blocks of five.
		String qq_i = null, q1 = null, q2 = null, q3 = null, q4 = null;

		// *// query for image based questions

		query = "select * from question_image where subject like '"
				+ ExamSubjectScreen.subjectValue + "%'";

		System.out.println("Question image query is------> " + query);

		// FromDBList returns one list of column strings per row of the subject-prefix LIKE query
		// above. The loop relies on column 0 being the question path and columns 1 to 4 the option
		// paths.
		stringList = dbAdapter.FromDBList(query, null);
		System.out.println("The result image val is- " + stringList.size());

		// *// add questions and options to the array

		for (int i = 0; i < stringList.size(); i++) {

			ArrayList<String> list = stringList.get(i);
			System.out.println("The question list is- " + list);
			try {
				qq_i = list.get(0);
				q1 = list.get(1);
				q2 = list.get(2);
				q3 = list.get(3);
				q4 = list.get(4);

			} catch (Exception ex) {
				Log.i("***", "" + ex.getMessage());
				ex.printStackTrace();
			}
			para_i.add(qq_i);
			para_i.add(q1);
			para_i.add(q2);
			para_i.add(q3);
			para_i.add(q4);
			System.out.println("The ques_i value is- " + stringList.size());

		}

		// Takes DBAdapter's static list_ans by reference, so anss in showQuestion is built from
		// what that list holds when each question is shown.
		answer_list = DBAdapter.list_ans;
		System.out.println("The para_i is- " + para_i.size());

		chrono = (Chronometer) findViewById(R.id.chronometer1);

		// *********set the chronometer time from the question description
		// activity
		if (getIntent().getExtras() != null) {
			// Position extras default to 0, so a fresh start shows the block at offset 0 with
			// answer index 0.
			x = getIntent().getExtras().getInt("x");
			m = getIntent().getExtras().getInt("m");
			count = getIntent().getExtras().getInt("count");
			crono_v = getIntent().getLongExtra("chrono_val", 0);
			ques_attempt = getIntent().getIntExtra("ques_attempt", 0);
			systemElapsedTime = getIntent().getLongExtra(
					"systemElaspsedTime", 0);

			remainingFlag = getIntent().getExtras().getBoolean("remainingflag");

		}
		// ******** for maths the chronometer base is not restored************

		if (!ExamSubjectScreen.selectSub.equals("Maths")) {
			chrono.setBase(crono_v);
		}
		chrono.start();
		// Taken after para_i is complete, so later block checks see every loaded question.
		ia = para_i.toArray();

		// For example, three questions give 15 entries: count 10 gives 15 > 14 and shows the last
		// question, while count 15 gives 15 > 19, which is false, and goes to the score screen.
		if (ia.length > count + 4) {

			ques_attempt++;
			showQuestion(x, count, m);
		} else {

			System.out
					.println("no question exists--  QuestionDesc--> going to result screen");
			chrono.stop();
			/* Create a Bundle to pass to Activity2 */
			Bundle b = new Bundle();
			Intent startpara = new Intent(this, SecondActivity.class);
			// Sends both the chronometer base and the current elapsed realtime, so the score
			// screen receives the start point and the moment of stopping.
			b.putLong("chrono_val", chrono.getBase());
			b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
			b.putInt("ques_attempt", ques_attempt);
			b.putInt("right", right);
			b.putInt("wrong", wrong);

			startpara.putExtras(b);
			startActivity(startpara);
			finish();
		}

	}
	
	// ************ calls the second activity(score activity *******

	public void showresult() {

		// Starts SecondActivity with no extras, so no score or time travels with it, unlike the
		// bundles built elsewhere in this class.
		Intent ii = new Intent();
		ii.setClass(this, SecondActivity.class);
		ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(ii);
		finish();
	}

	// *******shows the next question when an option is selected, or the
	// score activity when no question is left*******

	public void newActivity() {

		System.gc();

		// Releases the previous question bitmap before the next one is decoded.
		img1 = null;
		// Skips to the next five-entry block.
		count += 5;
		x++;

		m = m + 1;

		if (ia.length > count + 4) {

			ques_attempt++;
			showQuestion(x, count, m);
		} else {

			System.out
					.println("no question exists--  QuestionDesc--> going to result screen");
			chrono.stop();
			/* Create a Bundle to pass to Activity2 */
			Bundle b = new Bundle();
			Intent startpara = new Intent(this, SecondActivity.class);
			b.putLong("chrono_val", chrono.getBase());
			b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
			b.putInt("ques_attempt", ques_attempt);
			b.putInt("right", right);
			b.putInt("wrong", wrong);

			startpara.putExtras(b);
			startActivity(startpara);
			finish();
		}

	}

	// ********* shows the question and option by linking with the individual
	// images for image based questions ************

	public void showQuestion(int x, int count, int m) {

		// Shadows the field of the same name and only counts option rows here.
		int k = 0;

		AssetManager assetManager = getAssets();

		System.gc();
		// Detaches the previous question views before new images are decoded.
		sv.removeAllViews();
		rg.setVisibility(RadioGroup.GONE);

		mylayout_i.removeAllViews();
		Runtime.getRuntime().gc();

		Runtime.getRuntime().freeMemory();

		System.gc();

		System.out.println("The count value is- " + count);

		try {

			// Copied into an array so the option listeners can look up the answer for x when
			// clicked.
			int[] anss = new int[answer_list.size()];

			for (int i = 0; i < anss.length; i++) {
				anss[i] = answer_list.get(i);

			}

			// if statement when question exists then displays the question
			if (ia.length > count + 4) {

				// relative layout in order to show scrollview at the top
				myLayout_c = (RelativeLayout) findViewById(R.id.rel_i);
				LinearLayout mainLayout = new LinearLayout(this);
				mainLayout.setPadding(0, 0, 0, 90);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				// I created ScrollView as parent
				sv = new ScrollView(this);
				// Fixed id that identifies the scroll view inside the RelativeLayout.
				sv.setId(201);
				// **** to show the scrollbar
				sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);

				sv.setEnabled(true);

				RelativeLayout.LayoutParams layoutParams_s = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				// The bottom margin grows with screen height: 20 below 300 px, 40 between 300 and
				// 480 px, and 130 otherwise, for example on an 800 px tall screen.
				if (height < 300) {
					layoutParams_s.setMargins(0, 0, 0, 20);

				} else if (height > 300 && height < 480) {
					layoutParams_s.setMargins(0, 0, 0, 40);
				} else {
					layoutParams_s.setMargins(0, 0, 0, 130);
				}

				// Image showing in Bitmap

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Lets the system reclaim the decoded pixels under memory pressure on Android
				// versions that honour this flag.
				opts.inPurgeable = true;

				InputStream question = assetManager.open(para_i.get(count));
				img1 = BitmapFactory.decodeStream(question, null, opts);
				question.close();

				im_q1 = new ImageView(this);

				int xWidth = img1.getWidth();
				int yHeight = img1.getHeight();

				System.out.println("image width is---> " + xWidth
						+ " and height is----> " + yHeight + " screen width--- "
						+ width);

				// The view is screen-wide and half the image's natural height. The bitmap is
				// scaled to screen width at full height, and FIT_XY squeezes it into that box: a
				// 400x300 image on a 480 px screen becomes a 480x300 bitmap drawn in a 480x150
				// view.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, (yHeight/2));

				im_q1.setScaleType(ImageView.ScaleType.FIT_XY);
				Bitmap newImg = Bitmap.createScaledBitmap(img1, width, yHeight, true);
				im_q1.setImageBitmap(newImg);

				System.out.println("imageview height after scale---> "+im_q1.getHeight());

				params.setMargins(5, 3, 0, 0);
				im_q1.setLayoutParams(params);
				LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				paramsMain.setMargins(5, 10, 5, 5);

				mainLayout.addView(im_q1);

				RelativeLayout.LayoutParams layoutParams_r = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

				layoutParams_r.addRule(RelativeLayout.BELOW, 201);

				rg = new RadioGroup(this);
				rg.setPadding(0, 35, 5, 5);
				rg.setId(202);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				rg.setLayoutParams(layoutParams);
				mylayout_i = new TableLayout(this);
				mylayout_i.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				rg.addView(mylayout_i);

				mainLayout.addView(rg);

				sv.addView(mainLayout);
				myLayout_c.addView(sv, layoutParams_s);

				// long press on the question image opens it in a zoomable dialog
				im_q1.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						final Dialog dialog = new Dialog(QuestionImage.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.maindialog_image);
						dialog.setCancelable(true);

						mImageView = (ImageViewTouch) dialog
								.findViewById(R.id.imageView11);

						// Shows the unscaled original, so the user can zoom the full-detail image.
						mImageView.setImageBitmapReset(img1, 0,true);

						Button btnn = (Button) dialog
								.findViewById(R.id.img_win);
						
						btnn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						
						dialog.show();

						// Returning false reports the long press as not consumed.
						return false;
					}
				});

				// **********For loop to set the options for image questions
				System.out.println("Inside if" + k);

				// n walks the options. The row for step j reads para_i at n+1, so the four rows
				// read count+1 to count+4.
				int n = count;
				int ff = 1;
				for (int j = count; j < count + 4; j++) {

					System.out.println("The count for loop val- " + count
							+ " n is- " + n);
					TableRow tr = new TableRow(this);
					tr.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					RadioButton rdbtn = new RadioButton(this);
					rdbtn.setText("");
					// Ids run 121 to 124, and id % 10 later recovers option number 1 to 4; for
					// example, the third row's id 123 gives 3.
					rdbtn.setId(ff + 120);

					InputStream option = assetManager.open(para_i.get(n + 1));
					final Bitmap img_o1 = BitmapFactory.decodeStream(option);
					option.close();

					int xWidth_o1 = img_o1.getWidth();
					int yHeight_o1 = img_o1.getHeight();

					System.out.println("image width is---> " + xWidth_o1
							+ " and height is----> " + yHeight_o1
							+ " screen width--- " + width + " new height----> "
							 );

				

					im_o1 = new ImageView(this);
					im_o1.setPadding(0, 8, 0, 0);

					im_o1.setScaleType(ImageView.ScaleType.FIT_START);

					// Options wider than the screen width minus 50 are scaled to the width minus
					// 40 at half their height. On a 480 px screen a 500x200 option becomes
					// 440x100, while a 300 px wide option keeps its size.
					if (xWidth_o1 > width - 50) {

						im_o1.setImageBitmap(Bitmap.createScaledBitmap(img_o1,
								width - 40, yHeight_o1/2,
								true));
					} else {

						im_o1.setImageBitmap(Bitmap.createScaledBitmap(img_o1,
								xWidth_o1, yHeight_o1, true));
					}

					RelativeLayout.LayoutParams paramsMain1 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					n++;

					tr.addView(rdbtn);
					tr.addView(im_o1);

					
					mylayout_i.addView(tr);

					rdbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Frees the decoded bitmap of the clicked option only; the other rows'
							// bitmaps are left to the garbage collector.
							if (img_o1 != null) {
								img_o1.recycle();
							}

							System.out.println("This View is clicked- "
									+ v.getId());
							int id = v.getId();
							int ans_select = id % 10;

							System.out.println("The selected value is- "
									+ ans_select);

							// x is read at click time and count is the captured parameter. Both
							// still refer to the question on screen, because newActivity moves
							// them only after scoring.
							thisanswer = anss[x];

							System.out.println("The correct answer is- "
									+ thisanswer);

							if (ans_select == thisanswer) {

								right++;

								System.out.println("Inside right " + right);

							} else {

								// On a miss, records the correct option's asset path at count plus
								// the answer number; for example, count 10 and answer 2 give index
								// 12.
								wrong_array.add(para_i.get(count + thisanswer));
								wrong++;

							}
							System.out.println("The wrong_array is- "
									+ wrong_array);

							// ********* newActivity called*****
							newActivity();

						}
					});

					System.out.println(" total question count is----> "
							+ ExamSubjectScreen.totalQuestion);

					// Set once per option row with the same value: attempts over the subject's
					// total question count.
					TextView tx_total = (TextView) findViewById(R.id.ques_atemp);
					tx_total.setText(" " + ques_attempt + "/"
							+ ExamSubjectScreen.totalQuestion);

					k++;
					ff++;
				}

			} else {

				// ****** if no more questions exists

				System.out.println("The wrong answer updation is-"
						+ wrong_array);

				// Same hand-off to the score screen as in onCreate and newActivity, used when no
				// full block remains at count.
				chrono.stop();
				/* Create a Bundle to pass to Activity2 */
				Bundle b = new Bundle();
				b.putLong("chrono_val", chrono.getBase());
				b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
				b.putInt("ques_attempt", ques_attempt);
				b.putInt("right", right);

				b.putInt("wrong", wrong);

				// ************ calls second activity-- score activity********

				Intent startpara = new Intent(this, SecondActivity.class);
				startpara.putExtras(b);

				startActivity(startpara);

				finish();

			}
		} catch (SQLiteException sqlE) {
			// A failure opening or decoding an asset lands here and is only printed, leaving
			// whatever views were already added on screen.
			sqlE.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event, not repeats from holding the key, opens the quit dialog.
		// Other keys return false without reaching the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			popup_back();
			return true;
		}
		return false;
	}

	// ***********popup when back pressed or back button is clicked

	public void popup_back() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Quit");
		myAlertDialog.setMessage("Are you sure you want to Exit?");
		myAlertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Finishes without opening the score screen, so no score or time is passed
						// on.
						finish();
					}
				});
		myAlertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					// Cancel closes the dialog and leaves the test and its chronometer running.
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
		myAlertDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onpause called question image");
		// Requests a collection when leaving, as onResume does when returning.
		Runtime.getRuntime().gc();
		System.gc();
	}
}
