/*
 * Shows the result screen after an exam: onCreate reads the right and wrong counts and two timer
 * values from the launching Intent, and picks a title bar from the subject stored statically in
 * ExamSubjectScreen. onResume then works out the score from those counts and
 * ExamSubjectScreen.totalQuestion. It also builds one share message and wires the back, about and
 * share buttons. The share button opens a popup whose Email and Twitter items both send that
 * message. The hardware back key returns to ExamSubjectScreen instead of the previous screen.
 */
package in.syritix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class SecondActivity extends Activity {

	private String className;
	/**
	 * right and wrong come from the "right" and "wrong" Intent extras, and both default to 0 when
	 * no extras were passed.
	 */
	private int right, wrong, ratio, ratio_final;   // ratio_final is percentage.

	private String cur_subject;
	private Bitmap bmImg;
	private URL myUrl;
	/**
	 * Both timer fields come from Intent extras, and onResume takes their difference as the
	 * elapsed time in milliseconds.
	 */
	private long chrono_time;
	private long systemElaspsedTime;
	private long minutes, seconds;
	private static final int DIALOG2_KEY = 1;
	private ArrayList<ArrayList<String>> stringList;
	private ArrayList<ArrayList<String>> stringList1;

	private QuickAction qa;

	private QuickAction qa1;

	private int tot_ques;

	InputStream is = null;
	StringBuilder sb=null;
	String result1 = null;
	private String quer;
	ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	private String query;
	private ArrayList<ArrayList<String>> stringList2 = new ArrayList<ArrayList<String>>();

	private int settingBtnId =1 ;
	private int downloadBtnId = 2 ;
	private int helpBtnId = 3 ;
	private int aboutBtnId  = 4;

	/**
	 * Shared by the Email and Twitter handlers, so both send the same text as it was set in the
	 * latest onResume.
	 */
	protected String twitterText;
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			System.out.println("On resume is called");
			cur_subject = ExamSubjectScreen.selectSub;			
			System.out.println("Free memory is- "+Runtime.getRuntime().freeMemory());
			tot_ques = ExamSubjectScreen.totalQuestion;
			System.out.println("total question-->" + tot_ques);
			// Integer percentage, for example right=7 and tot_ques=10 gives 700/10=70. When either
			// tot_ques or right is 0 the division is skipped, so ratio_final keeps its earlier
			// value, which starts at 0.
			ratio = right *100;	
			if(tot_ques!=0 && ratio!=0)			
				ratio_final = (ratio / (tot_ques) );

			Button btnBack = (Button) findViewById(R.id.btn_back);
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("back button clicked");
					finish();
				}
			});
			
			System.out.println("The totalworng- "+wrong+" and Right== "+ right);
			TextView tv_status = (TextView) findViewById(R.id.text_status);
			tv_status.setText("Score: "+ratio_final+"%");		   
			
			TextView text1 = (TextView)findViewById(R.id.text_one) ;
			text1.setText("You are invited to a unique session 'Effectiveness in Board Exams' " +
					"on Sunday, January 12 2014 10 am to 1 pm at Northwind Learning Hub, 12 Sample Road, " +
					"Example Town. There are no charges.");
			
			TextView text2 = (TextView)findViewById(R.id.text_two);
			text2.setText("For more info call us: 000-0000000");
			
			// For example 125000 ms gives 125000%3600000=125000, so minutes=125000/60000=2 and
			// seconds=(125000%60000)/1000=5. Whole hours are dropped by the modulo.
			long resultTime = systemElaspsedTime - chrono_time;
			System.out.println("elapsed time--------> "+resultTime+" wrong is==>  "+wrong+" right is===> "+right);
			
			// minutes and seconds within the current hour
			minutes = (resultTime % 3600000L) / 60000L;
			seconds = (resultTime % 3600000L % 60000L) / 1000L;

			String examSubject = ExamSubjectScreen.selectSub ;

			twitterText = "I scored "+right+"/"+tot_ques+" in "+examSubject+". Check your preparedness for XII " +
					"boards with this free app from Northwind Academy. http://northwind-academy.example/";
			
			ActionItem first=new ActionItem();			
			first.setTitle("Email");
			first.setIcon(getResources().getDrawable(R.drawable.email_icon));
			
			ActionItem second=new ActionItem();
			second.setTitle("Twitter");
			second.setIcon(getResources().getDrawable(R.drawable.twitter_icon));

			ImageButton btnn = (ImageButton) findViewById(R.id.drop_down);

			// Each click creates a new QuickAction and stores it in qa. The Email and Twitter
			// handlers dismiss qa, so they act on the popup from the most recent click.
			btnn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {					
					qa = new QuickAction(view);
					qa.addActionItem(first);
					qa.addActionItem(second);
					qa.show();

				}
			});			

			first.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					qa.dismiss();
					// ACTION_SEND with type text/plain lets the user choose any app that accepts
					// plain text. The score message goes in EXTRA_TEXT.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);			
					emailIntent.setType("text/plain");

					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Northwind Learning Hub - Test Results");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,twitterText);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
					startActivity(emailIntent);    

				}
			});

			second.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					qa.dismiss();
					// The share message is placed in the text query parameter of the Twitter web
					// intent and opened with ACTION_VIEW.
					Uri uri = Uri.parse("http://twitter.com/"
							+ "intent"
							+ "/tweet?text="
							+ twitterText);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);					
				}
			});
			
			ImageButton abtButton = (ImageButton) findViewById(R.id.imageabout);
			abtButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SecondActivity.this,About.class);
					startActivity(intent);
				}				
			});
		}
		catch(Exception e) 
		{
			System.out.println("exception in result screen");
			e.printStackTrace();
		}	


}		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("On Create is called");
		// A custom title must be requested before setContentView. setFeatureInt then fills it with
		// a layout chosen by the subject.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.secondscreen);

		// ExamSubjectScreen.selectSub must be non-null here. Accounts and Economics get their own
		// title layouts, and any other subject gets the math one.
		if (ExamSubjectScreen.selectSub.equals("Accounts")){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_test); 
		}
		else if (ExamSubjectScreen.selectSub.equals("Economics")){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_eco); 
		}
		else{
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.window_title_math); 
		}

		TextView custom_header = (TextView)findViewById(R.id.textheadersubject) ;
		custom_header.setText("Result");			
		className=SecondActivity.class.getName();
		
		// Without extras the counts and times stay 0, so the screen shows 0 correct and 0 wrong.
		if (this.getIntent().getExtras() != null) {
			this.right = this.getIntent().getIntExtra("right", 0);
			this.wrong = this.getIntent().getIntExtra("wrong", 0);
			this.chrono_time = this.getIntent().getLongExtra("chrono_val", 0);
			this.systemElaspsedTime = this.getIntent().getLongExtra("systemElaspsedTime", 0);
				
			System.out.println("systemElaspsedTime-------> "+systemElaspsedTime+" rightis--> "+right+" wrong is--> "+wrong);
		}
		System.out.println(" wrong  is--> "+ wrong+ " right is===> "+right);
		TextView correctCountTxt = (TextView)findViewById(R.id.correctcount);
		correctCountTxt.setText(""+this.right);

		TextView wrongCountTxt = (TextView)findViewById(R.id.wrongcount);
		wrongCountTxt.setText(""+this.wrong);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		boolean eventChecked = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent backac = new Intent(this, ExamSubjectScreen.class);
			startActivity(backac);
			finish();
			eventChecked = true;
			break;
		}
		return eventChecked;
	}
}
