/*
 * Runs one multiple-choice quiz screen: it reads a flat list of question texts and options
 * prepared by ExamSubjectScreen, shows one question at a time as a radio group, and scores each
 * tap against the option numbers in DBAdapter.list_t_ans. Three counters move in step: count is
 * the offset of the current question in the flat array, x indexes the answer list and m is the
 * zero-based question number, and newActivity advances all three after every answer. Wrong answers
 * are appended to static lists that outlive the activity. When fewer than five entries remain, it
 * stops the chronometer and passes the timer base, elapsed time and tallies to QuestionImage if
 * image questions remain, otherwise to SecondActivity, then finishes.
 */
package in.syritix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;

public class QuestionDesc extends Activity {

	/**
	 * For each wrong answer, wrong_array gets the text of the correct option and question_array
	 * gets the question text; being static, they persist across instances and nothing in this
	 * class clears them.
	 */
	static ArrayList<String> wrong_array = new ArrayList<String>();
	static ArrayList<String> question_array = new ArrayList<String>();
	static ArrayList<String> solution_array = new ArrayList<String>();

	private static String TAG = "MobclixAdvertisingView";
	/**
	 * Set in onCreate to ExamSubjectScreen.rs and read as consecutive blocks of five: the question
	 * followed by its four options.
	 */
	public static ArrayList<String> res = new ArrayList();
	public static ArrayList<String> solus = new ArrayList();
	MobclixMMABannerXLAdView adview_banner;
	ArrayList<String> results = new ArrayList<String>();
	ArrayList<String> resanswer = new ArrayList<String>();

	/**
	 * count, m and x all start at 0, so the first block shown is entries 0 to 4 and the first
	 * answer read is answer_list element 0.
	 */
	public int count;
	public int m;
	public int x;
	public int k = 0;
	
	private int width, height;
	
	protected boolean tt = true;
	private Chronometer chrono;
	

	private ArrayList<Integer> answer_list = new ArrayList<Integer>();
	private ArrayList<String> solution_list = new ArrayList<String>();

	private String className;
	private Object[] questionData;
	private ArrayList<String> pendingChoices;

	private Context context;

	private PopupWindow pw;
	
	private int settingBtnId = 1;
	private int downloadBtnId = 2;
	private int helpBtnId = 3;
	private int aboutBtnId = 4;

	

	private int ques_attempt;
	/**
	 * Running tallies of correct and incorrect taps, handed on in the extras when the screen is
	 * left.
	 */
	public int right;
	public int wrong;
	private QuickAction qa;
	protected ListView mFavList;
	public int thisanswer;

	protected CharSequence var;

	protected CharSequence answerchoice;

	protected CharSequence hh;

	private CharSequence ques_val;

	private RadioGroup rg;

	private ScrollView sv;

	private RelativeLayout myLayout_c;

	protected void onResume() { 
		
		super.onResume();
		
		System.out.println("On resume is called");
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.question_list);
		
		className = QuestionDesc.class.getName();
		context = this;
		
		DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 width = dm.widthPixels;
		 height = dm.heightPixels;
		 
		 System.gc();
		 
		 RelativeLayout footerLinear = (RelativeLayout) findViewById(R.id.footer_test);
		// Only the exact subject "Accounts" gets the accounts title and footer artwork; every
		// other subject gets the eco artwork.
		if (ExamSubjectScreen.selectSub
				.equals("Accounts")) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_test);
			footerLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.accountsfooter));
		} else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_eco);
			footerLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.ecofooter));
		}
	
		TextView headerText = (TextView) findViewById(R.id.textheadersubject);
		headerText.setText(ExamSubjectScreen.selectSub);

		// Element i is the correct option number (1 to 4) for question i, compared against the
		// last digit of the chosen radio button id.
		answer_list = DBAdapter.list_t_ans;
		// Placeholder views so that the first showQuestion call has a scroll view and radio group
		// to clear.
		sv = new ScrollView(getApplicationContext());
		rg = new RadioGroup(getApplicationContext());
		
		chrono = (Chronometer) findViewById(R.id.chronometer1);
		chrono.start();
		
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup_back();

			}

		});

		res = ExamSubjectScreen.rs;
		
		
		System.out.println("The question and option are---> " + res);

		questionData = res.toArray();

			// Requires index count + 4 to exist, i.e. a complete block; with 10 entries and count
			// 0, 10 > 4 shows the first question.
			if (questionData.length > count + 4) {
				ques_attempt = m + 1;
				System.out.println("ia.length resume--> " + questionData.length);

				showQuestion(x, count, m);
			} else {
				
				// No text question can be shown, so image questions are served next if any are
				// counted; remainingflag is sent as false.
				if (ApplicationConstant.quesImageCount > 0) {
					System.out.println("question remains");
					System.out.println("The wrong answer updation is-"+wrong_array);
					chrono.stop();
					Bundle b = new Bundle();
					Intent startpara = new Intent(QuestionDesc.this,
							QuestionImage.class);
					// The chronometer base and the current elapsed realtime are taken together so
					// the next screen receives both clock values from one moment.
					b.putLong("chrono_val",chrono.getBase());
					b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
					b.putInt("ques_attempt", ques_attempt);
					b.putInt("right", right);
					b.putInt("wrong", wrong);
					b.putBoolean("remainingflag", false);

					startpara.putExtras(b);
					startActivity(startpara);
					finish();
				} else {
					// Neither text nor image questions remain, so the tallies go straight to the
					// result screen.
					System.out
							.println("no question exists--  QuestionDesc--> going to result screen");
					chrono.stop();
					Bundle b = new Bundle();
					Intent startpara = new Intent(QuestionDesc.this,
							SecondActivity.class);
					b.putLong("chrono_val",chrono.getBase());
					b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
					b.putInt("ques_attempt", ques_attempt);
					b.putInt("right", right);
					b.putInt("wrong", wrong);
					startpara.putExtras(b);
					startActivity(startpara);
					finish();

				}
			}
		 
	}

	/**
	 * Opens the result screen in a new task with no extras, then closes this one.
	 */
	public void showresult() {
		Intent ii = new Intent();
		ii.setClass(this, SecondActivity.class);
		ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(ii);
		finish();
	}

	/**
	 * Moves to the next block of five and either shows it or leaves with the same hand-off as
	 * onCreate.
	 */
	public void newActivity() { 
		 
		System.gc();
		// each question takes five entries: the question text followed by four options
		count += 5;

		x++;

		m++;
		
		// Example with 15 entries: count 5 to 10 passes (15 > 14) and shows the third question;
		// the next step makes count 15, 15 > 19 fails and the screen is left.
		if (questionData.length > count + 4) {

			System.out.println("ia.length---> " + questionData.length);

			showQuestion(x, count, m);
		} else {
			
			if (ApplicationConstant.quesImageCount > 0) {
				System.out.println("question remains");
				System.out.println("The wrong answer updation is-"+wrong_array);
				chrono.stop();
				Bundle b = new Bundle();
				Intent startpara = new Intent(QuestionDesc.this,
						QuestionImage.class);
				b.putLong("chrono_val",chrono.getBase());
				b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
				b.putInt("ques_attempt", ques_attempt);
				b.putInt("right", right);
				b.putInt("wrong", wrong);
				b.putBoolean("remainingflag", false);

				startpara.putExtras(b);
				startActivity(startpara);
				finish();
			} else {
				System.out
						.println("no question exists--  QuestionDesc--> going to result screen");
				chrono.stop();
				Bundle b = new Bundle();
				Intent startpara = new Intent(QuestionDesc.this,
						SecondActivity.class);
				b.putLong("chrono_val",chrono.getBase());
				b.putLong("systemElaspsedTime", SystemClock.elapsedRealtime());
				b.putInt("ques_attempt", ques_attempt);
				b.putInt("right", right);
				b.putInt("wrong", wrong);
				startpara.putExtras(b);
				startActivity(startpara);
				finish();

			}
		}

	}  

	/**
	 * Rebuilds the question view from questionData starting at count; answerIndex picks the
	 * correct answer and questionNumber drives the progress label.
	 */
	public void showQuestion(final int answerIndex, final int count,
			final int questionNumber) {

		System.gc();
		 int optionIndex = 0;
		System.out.println("get X val--> " + answerIndex);
		System.out.println("get M val--> " + questionNumber);
		System.out.println("get COUNT val---> " + count);

		// Empties the previous question's scroll view and radio group before fresh ones are
		// created below.
		sv.removeAllViews();
		rg.removeAllViews();

		
		
		final TextView tv1 = new TextView(this);
		System.out.println("answer_list.size() size is====> "+answer_list.size());
		// Copies the answer list into an array the listener can capture.
		final int[] anss = new int[answer_list.size()];
		for (int i = 0; i < anss.length; i++) {
			System.out.println("answers are---> "+answer_list.get(i));
			anss[i] = answer_list.get(i);
			
		}
		
		try {
				myLayout_c= (RelativeLayout) findViewById(R.id.rel_);
				LinearLayout mainLayout = new LinearLayout(QuestionDesc.this);
				mainLayout.setPadding(0, 0, 0, 90);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				
			
				sv = new ScrollView(QuestionDesc.this);
				
				
				sv.setId(201);
				sv.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
				sv.setEnabled(true);
				RelativeLayout.LayoutParams layoutParams_s = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				// Bottom margin by screen height in pixels: under 300 gets 20, 301 to 479 gets 40,
				// and anything else, including exactly 300, gets 130.
				if(height<300){
					layoutParams_s.setMargins(0, 0, 0, 20);
				}else if(height>300 && height<480){
					layoutParams_s.setMargins(0, 0, 0, 40);
				}else{
					layoutParams_s.setMargins(0, 0, 0, 130);
				}

				tv1.setId(221);
				tv1.setTextColor(Color.BLACK);
				tv1.setPadding(5, 2, 2, 0);
				
				tv1.setTextSize(20);
				
				
				
				tv1.setTypeface(Typeface.SANS_SERIF);
				
				
				RelativeLayout.LayoutParams layoutParams_r = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams_r.addRule(RelativeLayout.BELOW, 201);

				rg = new RadioGroup(this);
				rg.setId(202);

				
				mainLayout.addView(tv1);
				mainLayout.addView(rg, layoutParams_r);
				
				 sv.addView(mainLayout); 
				myLayout_c.addView(sv, layoutParams_s);			
				
				int j;
				int ff = 0;

				System.out.println("Inside if" + optionIndex);

				// Runs four times; the first pass sets the question text from questionData[count],
				// and pass j adds option questionData[j + 1], so with count 5 the question is
				// entry 5 and the options are entries 6 to 9.
				for (j = count; j < (count + 4); j++) {
					if (optionIndex == 0) {
						
						ques_val = ((CharSequence) questionData[j]);
						
						

						tv1.setTypeface(Typeface.SANS_SERIF);
						tv1.setText(questionData[j] + "\n");

						System.out.println("The question is - "
								+ questionData[j]);

						System.out.println("question length is----> "
								+ tv1.getMeasuredHeight());

					}
					

					RadioButton rdbtn = new RadioButton(this);

					// Ids run 121 to 124, so the last digit equals the option's position 1 to 4.
					rdbtn.setId((ff + 121));
					rdbtn.setTextSize(19);
					
					rdbtn.setText((CharSequence) questionData[j + 1]);
					rdbtn.setTypeface(Typeface.SANS_SERIF);

					System.out.println("The options are--> "
							+ questionData[j + 1]);

					rdbtn.setTextColor(Color.BLACK);
					rg.addView(rdbtn);

					// Set again on every pass, but each listener captures the same values, so the
					// one left in place behaves like the rest.
					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						public void onCheckedChanged(RadioGroup arg0, int arg1) {
							// option ids are 121..124, so the last digit is the chosen option number
							int ans_select = arg1 % 10;
							System.out.println("the arg1 val is- " + arg1);
							System.out.println("The selected value is- "
									+ ans_select);

							thisanswer = anss[answerIndex];
							System.out
									.println("The correct answer is- "
											+ thisanswer + " anss[x] is--?> "
											+ anss[answerIndex]);

							// Option n sits at count + n, so res.get(count + thisanswer) is the
							// correct option's text; with count 5 and answer 3 it stores entry 8.
							if (ans_select == thisanswer) {
								right++;
							} else {
								wrong_array.add(res.get(count+thisanswer));
								System.out.println("wrong array is---> "+ wrong_array);
								question_array.add((String) ques_val);
								wrong++;
							}
							System.out.println("The result of Testmode class is- "+ solution_array);
							// Any selection advances at once, so each question accepts exactly one
							// tap.
							newActivity();

						}
					});

					 

					// Shows progress such as " 3/20" against ExamSubjectScreen.totalQuestion.
					ques_attempt = questionNumber + 1;

					final TextView tx_total = (TextView) findViewById(R.id.ques_atemp);
					tx_total.setText(" " + ques_attempt + "/"
							+ ExamSubjectScreen.totalQuestion);
					

					optionIndex++;
					ff++;

					
					 
				}
				 

				 
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the first back event of a press opens the quit dialog and is consumed; other keys
	 * return false without reaching the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			popup_back();
			return true;
		}

		return false;
	}

	/**
	 * OK closes the screen without opening the results; Cancel just dismisses the dialog and the
	 * quiz continues.
	 */
	public void popup_back() {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle("Quit");
		myAlertDialog.setMessage("Are you sure you want to Exit?");
		myAlertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						QuestionDesc.this.finish();

					}
				});
		myAlertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

		myAlertDialog.show();
	}
	
	/**
	 * Requests garbage collection through both System and Runtime whenever the screen is paused.
	 */
	protected void onPause() {
		super.onPause();
		System.out.println("onpause called question desc");
		System.gc();
		Runtime.getRuntime().gc();
	}

}
