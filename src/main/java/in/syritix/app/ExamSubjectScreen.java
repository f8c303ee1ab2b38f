/*
 * Shows a subject list and, when a row is tapped, prepares the shared exam state and opens a
 * question screen for that subject. Each tap first replaces the static answer lists in DBAdapter
 * and the rs list here, then counts that subject's questions in the local database and stores the
 * counts in ApplicationConstant and totalQuestion. Accounts and economics go through userslist,
 * which also loads every text question into rs before QuestionDesc starts. Maths counts only image
 * questions, clears QuestionImage's lists and opens QuestionImage. selectSub and subjectValue are
 * left holding the chosen subject when the next activity starts.
 */
package in.syritix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ExamSubjectScreen extends Activity {

	private Bitmap bm;
	public int dirStat;
	public static String selectSub;
	public String mode;
	public DBAdapter dbAdapter;
	private int flag;
	
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	private int settingBtnId = 1;
	private int downloadBtnId = 2;
	private int helpBtnId = 3;
	private int aboutBtnId = 4;
	
	MobclixMMABannerXLAdView adview_banner;
	private static String TAG = "MobclixAdvertisingView";
	
	InputStream is = null;
	StringBuilder sb = null;
	String result1 = null;
	public String curSubject;

	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	private ArrayList<String> paraTextBufferList = new ArrayList<String>();
	private ArrayList<String> paraImageBufferList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> stringList;
	private ArrayList<ArrayList<String>> stringList1;

	private ProgressDialog mProgressDialog;
	private boolean internetStat;

	public boolean SERVER_ERROR_FLAG;

	public String errorMsg = "Unable to Process";
	/**
	 * Text plus image question count for accounts and economics, but only the image count for
	 * maths.
	 */
	public static int totalQuestion = 0;
	private String className;

	public static String subjectValue = "";

	
	public int SUB1 = 1;
	public int SUB2 = 2;
	public int SUB3 = 3;
	public int SUB4 = 4;
	public int SUB5 = 5;
	public int SUB6 = 6;

	/**
	 * Flat list of text questions with five entries per row, so row k starts at index 5k; three
	 * rows give a size of 15.
	 */
	public static ArrayList<String> rs = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);    
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.subjectlist);

		Intent mInt = getIntent();
		// Defaults to 0 when the intent has no "flag" extra, as when PocketTest starts this
		// screen.
		flag = mInt.getIntExtra("flag", 0);

		System.out.println("The flag val is- " + flag);

		// These fields are static and outlive this activity, so fresh lists replace anything left
		// by an earlier exam run.
		DBAdapter.listAnswerText = new ArrayList<String>();
		DBAdapter.listAnswerTextp = new ArrayList<String>();
		DBAdapter.list_t_ans = new ArrayList<Integer>();
		rs = new ArrayList<String>();
		DBAdapter.list_ans = new ArrayList<Integer>();
		selectSub = "";
		subjectValue = "";
		className = ExamSubjectScreen.class.getName();

		RelativeLayout accountSubjectLinear = (RelativeLayout)findViewById(R.id.subject_account);
		accountSubjectLinear.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				System.out.println("account subject linear is clicked");
				DBAdapter.listAnswerText = new ArrayList<String>();
				DBAdapter.listAnswerTextp = new ArrayList<String>();
				DBAdapter.list_t_ans = new ArrayList<Integer>();
				rs = new ArrayList<String>();
				DBAdapter.list_ans = new ArrayList<Integer>();
				// The subject is cleared before loading and set only after userslist returns, so
				// rs and the counts are ready before QuestionDesc starts.
				selectSub = "";
				subjectValue = "";
				userslist("account");
				selectSub = "Accounts";
				subjectValue = "account";
				Intent intent = new Intent(ExamSubjectScreen.this,QuestionDesc.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout mathsSubjectLinear = (RelativeLayout)findViewById(R.id.subject_maths);
		mathsSubjectLinear.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				System.out.println("maths subject linear is clicked");
				DBAdapter.listAnswerText = new ArrayList<String>();
				DBAdapter.listAnswerTextp = new ArrayList<String>();
				DBAdapter.list_t_ans = new ArrayList<Integer>();
				// Only the maths path also resets QuestionImage's static lists.
				QuestionImage.wrong_array = new ArrayList<String>();
				QuestionImage.ans = new ArrayList<String>();
				rs = new ArrayList<String>();
				DBAdapter.list_ans = new ArrayList<Integer>();
				selectSub = "";
				subjectValue = "";
				// No text questions are loaded for maths, so totalQuestion becomes just the image
				// count, and quesTextCount keeps its earlier value.
				String query2 = "select * from question_image where subject LIKE 'maths%'";
				DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(ExamSubjectScreen.this);
				try 
				{
					// An IOException here is only logged, and openDataBase still runs.
					dbAdapter.createDataBase();
				}
				catch (IOException e) 
				{
					Log.i("*** select ", e.getMessage());
				}
				dbAdapter.openDataBase();
				int tempCount2 = dbAdapter.resultCount(query2);
				dbAdapter.close();
				ApplicationConstant.quesImageCount = tempCount2;
				System.out.println("question image is-------------> "+ApplicationConstant.quesImageCount);		
				totalQuestion = tempCount2;
				selectSub = "Maths";
				subjectValue = "maths";
				Intent intent = new Intent(ExamSubjectScreen.this,QuestionImage.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout economicsSubjectLinear = (RelativeLayout)findViewById(R.id.subject_economics);
		economicsSubjectLinear.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				DBAdapter.listAnswerText = new ArrayList<String>();
				DBAdapter.listAnswerTextp = new ArrayList<String>();
				DBAdapter.list_t_ans = new ArrayList<Integer>();
				rs = new ArrayList<String>();
				DBAdapter.list_ans = new ArrayList<Integer>();
				selectSub = "";
				subjectValue = "";
				System.out.println("economics subject linear is clicked");
				userslist("economics");
				selectSub = "Economics";
				subjectValue = "economics";
				Intent intent = new Intent(ExamSubjectScreen.this,QuestionDesc.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * Shows a message in an untitled alert whose OK handler is empty, so tapping OK only closes
	 * the dialog.
	 */
	public void displayErrorMsg(String errorMsg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ExamSubjectScreen.this).create();
		alertDialog.setTitle("");
		alertDialog.setMessage(errorMsg);
		alertDialog.setButton("OK", new android.content.DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
			}
		});
		alertDialog.show();
	}

	/**
	 * Counts text and image rows whose subject starts with the given prefix and stores both
	 * counts. It then loads every text row in random order and appends five columns per row to rs;
	 * for example, 4 text and 2 image rows give totalQuestion 6 and 20 new rs entries.
	 */
	protected void userslist(String subject) 
	{
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(ExamSubjectScreen.this);
		try 
		{
			dbAdapter.createDataBase();
		}
		catch (IOException e) 
		{
			Log.i("*** select ", e.getMessage());
		}
		dbAdapter.openDataBase();
		String text = "select * from question_text where subject LIKE '"+subject+"%'" ; 
		int tempCount = dbAdapter.resultCount(text);
		ApplicationConstant.quesTextCount = tempCount;
		System.out.println("question text is----------------> "+ApplicationConstant.quesTextCount);
		String query2 = "select * from question_image where subject LIKE '"+subject+"%'";
		int tempCount2 = dbAdapter.resultCount(query2);
		ApplicationConstant.quesImageCount = tempCount2;
		System.out.println("question image is-------------> "+ApplicationConstant.quesImageCount);
		totalQuestion = tempCount + tempCount2;
		System.out.println("totalQuestion is---> "+totalQuestion);
		// Random() shuffles the rows on every call, so the question order changes from run to run.
		String query = "SELECT * FROM question_text where subject like '"+subject+"%' order by Random() desc";
		System.out.println("The query is- " + query);
		stringList = dbAdapter.selectRecordsFromDBList(query, null);

		System.out.println("The String list value is" + stringList);

		if(stringList.isEmpty())
		{
			System.out.println("Inside if");
			
			stringList = dbAdapter.selectRecordsFromDBList(query, null);
			System.out.println("The query is- " + query);
			System.out.println("The string list if value is-" + stringList);
		}
		
		for (int i = 0; i < stringList.size(); i++) 
		{
			ArrayList<String> curVal = stringList.get(i);
			String str = "";
			String str1 = "";
			String str2 = "";
			String str3 = "";
			String str4 = "";
			// A row with fewer than five columns throws partway through. Columns read before the
			// failure keep their values, the rest stay empty, and five entries are still added so
			// rs keeps its stride of five.
			try {
				str = curVal.get(0);
				str1 = curVal.get(1);
				str2 = curVal.get(2);
				str3 = curVal.get(3);
				str4 = curVal.get(4);
			} catch (Exception e) {
				Log.i("***", "" + e.getMessage());
			}
			rs.add(str);
			rs.add(str1);
			rs.add(str2);
			rs.add(str3);
			rs.add(str4);
		}
		
		System.out.println("The question is- " + rs.size());

		dbAdapter.close();
	}
}
