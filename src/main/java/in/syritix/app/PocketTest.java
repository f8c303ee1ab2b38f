/*
 * Launch screen that shows the main layout and, after one second, routes the user based on a
 * marker file in the app's files directory. If setlaunch.txt exists, it deletes the whole database
 * directory and opens ExamSubjectScreen. Otherwise it opens RegistrationScreen with a flag of 1.
 * Both paths call finish, so Back does not return here.
 */
package in.syritix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.io.File;

public class PocketTest extends Activity
{
	 private Context context; 
	 private Handler mHandler = new Handler();
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.main);

		 context = this;

		 // The routing runs on the main thread through this handler, which onDestroy clears.
		 mHandler.postDelayed(new Runnable() {
			 public void run() 
			 {
				 checklaunch(context);
			 }
		 }, 1000);
	 }

	 // Leaving during the delay drops the pending routing, so nothing opens after Back.
	 @Override
	 protected void onDestroy()
	 {
		 mHandler.removeCallbacksAndMessages(null);
		 super.onDestroy();
	 }
	 
	 protected void checklaunch(Context context) 
	 {
		 System.out.println("PATH---> "+File.separator + "data" + File.separator + "data" + getApplicationContext().getPackageName() + File.separator + "files" + File.separator + "setlaunch.txt");
		 File file = new File(getFilesDir(), "setlaunch.txt");

		 boolean exists = file.exists();
		 if(exists)
		 {
			 System.out.println("database exist so delete");
			 // getParent gives the directory that holds the database, so every file in it is
			 // removed, not only DB_NAME.
			 String DB_PATH = context.getDatabasePath(DBAdapter.DB_NAME).getParent() + File.separator;
			 File myFile = new File(DB_PATH);
			 DeleteRecursive(myFile);
			 System.out.println("database so delete");
			 System.out.println("The file exist");
			 
			 Intent i = new Intent(this, ExamSubjectScreen.class);
			 startActivity(i);
			 finish();
		 }
		 else
		 {
			 System.out.println("The file not exist");
			 int flag = 1;
			 System.out.println("Paging Intent");
			 Bundle b = new Bundle();
			 b.putInt("flag", flag);
			 Intent mIntent = new Intent(this, RegistrationScreen.class);
			 mIntent.putExtras(b);
			 startActivity(mIntent);
			 finish();
		 }
	 }

	 /**
	  * Deletes children before their parent because File.delete fails on a directory that is not
	  * empty.
	  */
	 void DeleteRecursive(File fileOrDirectory) 
	 {
		 if (fileOrDirectory.isDirectory())
			 for (File child : fileOrDirectory.listFiles())
				 DeleteRecursive(child);
		 fileOrDirectory.delete();
	 }
}
