/*
 * Collects a name, email, mobile number, school and city, validates them, and registers them with
 * a server by a GET request that also carries the phone's device id. Either button's click
 * validates the fields on the UI thread and calls sendDataToServer, which does the network work on
 * a new thread. The outcome comes back through one of two Handlers that onCreate builds. Success
 * writes a marker file and moves to ExamSubjectScreen; failure shows a toast with errorMsg, which
 * the worker thread sets just before it signals.
 */
package in.syritix.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class RegistrationScreen extends Activity {
	/**
	 * Name of the private app file that fileCreate writes after a successful registration.
	 */
	private String FILE_NAME = "setlaunch.txt";
	private EditText nameTxt, emailIdTxt, mobileNoTxt, schoolTxt, cityTxt;
	private Context context;
	private InputMethodManager inputManager;
	private LinearLayout btnActivate;
	private String deviceId;
	/**
	 * Written by the worker thread in sendDataToServer just before errorHandler is signalled, and
	 * read by errorHandler for its toast.
	 */
	private String errorMsg;
	/**
	 * Set in sendDataToServer and dismissed by whichever handler runs, so it stays on screen until
	 * the server outcome is known.
	 */
	private ProgressDialog progressDialog;
	private Handler successHandler, errorHandler;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registrationscreen);
		context = this;
		inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		btnActivate = (LinearLayout) findViewById(R.id.btn_registration);

		// Handlers created here with no Looper argument bind to the thread running onCreate, the
		// UI thread, so their handleMessage may touch views even when the worker thread sends the
		// message.
		errorHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (progressDialog != null)
					progressDialog.dismiss();
				System.out.println("error handler");
				// Re-enables the button that each click disables, so the user can retry after a
				// failed request.
				btnActivate.setEnabled(true);
				Toast.makeText(getApplicationContext(), errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		};

		successHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (progressDialog != null)
					progressDialog.dismiss();
				// Success writes the marker file first, then opens ExamSubjectScreen and finishes
				// this screen, so Back does not return to the form.
				fileCreate(1);
				Intent intent = new Intent(RegistrationScreen.this,
						ExamSubjectScreen.class);
				startActivity(intent);
				finish();
			}
		};

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A null id still reaches the request, as the text "null", because sendDataToServer passes
		// it through String.valueOf.
		deviceId = tm.getDeviceId();
		System.out.println("user device imei number is------> " + deviceId);
		nameTxt = (EditText) findViewById(R.id.nametxt);
		emailIdTxt = (EditText) findViewById(R.id.emailtxt);
		mobileNoTxt = (EditText) findViewById(R.id.mobiletxt);
		schoolTxt = (EditText) findViewById(R.id.schooltxt);
		cityTxt = (EditText) findViewById(R.id.citytxt);
		Button registerbt = (Button) findViewById(R.id.registerb);
		registerbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling btnActivate blocks a second send while a request is running. It is
				// re-enabled on each validation failure here, or later by errorHandler.
				btnActivate.setEnabled(false);
				try {
					int namelength = nameTxt.getText().toString().trim()
							.length();
					int mobilenoLength = mobileNoTxt.getText().toString()
							.trim().length();
					int schoolLength = schoolTxt.getText().toString().trim()
							.length();
					int cityLenght = cityTxt.getText().toString().trim()
							.length();
					System.out.println(" email status is---> "
							+ checkEmail(emailIdTxt.getText().toString()));
					// All four plain fields must be non-empty after trimming before the email is
					// checked. For example, an empty school with a bad email gives "Please fill
					// all details" and leaves the email text as typed.
					if ((mobilenoLength > 0) && (namelength > 0)
							&& (schoolLength > 0) && cityLenght>0) {
						if (checkEmail(emailIdTxt.getText().toString())) {
							if ((mobilenoLength > 0) && (namelength > 0)
									&& (schoolLength > 0) && cityLenght>0) {
								sendDataToServer();
							} else {
								Toast.makeText(context,
										"Please fill all details",
										Toast.LENGTH_SHORT).show();
								btnActivate.setEnabled(true);
							}
						} else {
							Toast.makeText(context,
									"Please enter correct email address",
									Toast.LENGTH_SHORT).show();
							emailIdTxt.setText("");
							btnActivate.setEnabled(true);
						}

					} else {
						Toast.makeText(context, "Please fill all details",
								Toast.LENGTH_SHORT).show();
						btnActivate.setEnabled(true);
					}
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("fails to get response from server");
					Toast.makeText(getApplicationContext(),
							ApplicationConstant.SEVER_ERROR, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		btnActivate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				btnActivate.setEnabled(false);
				try {
					int namelength = nameTxt.getText().toString().trim()
							.length();
					int mobilenoLength = mobileNoTxt.getText().toString()
							.trim().length();
					int schoolLength = schoolTxt.getText().toString().trim()
							.length();
					int cityLenght = cityTxt.getText().toString().trim()
							.length();
					System.out.println(" email status is---> "
							+ checkEmail(emailIdTxt.getText().toString()));
					// This button checks the email first. A bad email therefore clears the email
					// field and shows the email message even when other fields are empty.
					if (checkEmail(emailIdTxt.getText().toString())) {
						if ((mobilenoLength > 0) && (namelength > 0)
								&& (schoolLength > 0) && cityLenght>0) {
							sendDataToServer();
						} else {
							Toast.makeText(context, "Please fill all details",
									Toast.LENGTH_SHORT).show();
							btnActivate.setEnabled(true);
						}
					} else {
						Toast.makeText(context,
								"Please enter correct email address",
								Toast.LENGTH_SHORT).show();
						emailIdTxt.setText("");
						btnActivate.setEnabled(true);
					}
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("fails to get response from server");
					Toast.makeText(getApplicationContext(),
							ApplicationConstant.SEVER_ERROR, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Shows the dialog and sends the request on a thread of its own. The outcome reaches the UI
	 * only through successHandler or errorHandler, which also dismiss the dialog shown here.
	 */
	protected void sendDataToServer() throws IOException {
		progressDialog = ProgressDialog.show(this, "", "Please wait...");
		String useremailId = emailIdTxt.getText().toString().trim();
		String userName = nameTxt.getText().toString().trim();
		String userMobileNo = mobileNoTxt.getText().toString().trim();
		String schoolname = schoolTxt.getText().toString().trim();
		String cityName = cityTxt.getText().toString().trim();
		// Query values are encoded so user input cannot add or break parameters
		String serverUrl = ApplicationConstant.ACTIVATION_URL + "?" + "mobile=" + URLEncoder.encode(userMobileNo, "UTF-8")
				+ "&" + "school=" + URLEncoder.encode(schoolname, "UTF-8") + "&" + "imei=" + URLEncoder.encode(String.valueOf(deviceId), "UTF-8") + "&"
				+ "email=" + URLEncoder.encode(useremailId, "UTF-8") + "&" + "name=" + URLEncoder.encode(userName, "UTF-8") + "&"
				+ "city=" + URLEncoder.encode(cityName, "UTF-8");
		System.out.println("server url is-------------> " + serverUrl);
		// serverUrl is captured by the anonymous Thread, so the request is built on the UI thread
		// and only the connection and reading happen in the background.
		new Thread() {
		public void run() {
		BufferedReader strReader = null;
		try {
			URL serverLocation = new URL(serverUrl);
			URLConnection conn = serverLocation.openConnection();
			// An IOException thrown here, or from creating the URL or opening the connection,
			// skips the inner try and is handled by the outer catch, which reports SEVER_ERROR.
			if (!(conn instanceof HttpURLConnection)) {
				throw new IOException("Not an HTTP connection");
			}
			try {
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setAllowUserInteraction(false);
				// 60000 ms limits connecting, and again each wait for the answer.
				httpConn.setConnectTimeout(60000);
				httpConn.setReadTimeout(60000);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				int response = httpConn.getResponseCode();
				// Any status other than 200 is reported as APPLICATION_ERROR, as is any exception
				// raised while sending or reading.
				if (response == HttpURLConnection.HTTP_OK) {
					// Read data from server
					InputStream inputstream = httpConn.getInputStream();
					strReader = new BufferedReader(new InputStreamReader(
							inputstream, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					// The first line is appended without a null check. An empty body becomes
					// "null\n", which trims to "null" and is reported as a failed activation.
					sb.append(strReader.readLine() + "\n");
					String line = null;
					while ((line = strReader.readLine()) != null) {
						sb.append(line + "\n");
					}
					byte[] data = new byte[256];
					long total = 0;
					int count = 0;
					while ((count = inputstream.read(data)) != -1) {
						total += count;
						System.out.println("The total is- " + total);
					}
					inputstream.close();
					String result = sb.toString();
					System.out.println("server result is--------> "
							+ result);
					// The whole body, trimmed, must equal "success". For example, "success\n"
					// passes, but "success: ok" or "Success" fails.
					if (result.trim().equals("success")) {
						System.out
								.println("regsitration is successfully done on server");
						successHandler.sendEmptyMessage(0);
					} else {
						System.out.println("registration failed");
						errorMsg = ApplicationConstant.ACTIVATION_FAILED;
						errorHandler.sendEmptyMessage(0);
					}
				} else {
					errorMsg = ApplicationConstant.APPLICATION_ERROR;
					errorHandler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = ApplicationConstant.APPLICATION_ERROR;
				errorHandler.sendEmptyMessage(0);
			} finally {
				if (strReader != null)
					strReader.close();
				((HttpURLConnection) conn).disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			errorMsg = ApplicationConstant.SEVER_ERROR;
			errorHandler.sendEmptyMessage(0);
		}
		}
		}.start();
	}

	/**
	 * Replaces any earlier file contents with one character whose code is content, which is 0.
	 * Failures are only logged, and the move to ExamSubjectScreen still happens.
	 */
	protected void fileCreate(int item) {
		int content = 0;

		System.out.println("The file content is- " + content);

		try {
			OutputStream outputStream = openFileOutput(FILE_NAME, MODE_WORLD_READABLE);
			OutputStreamWriter osw = new OutputStreamWriter(outputStream);
			osw.write(content);
			osw.close();
		} catch (Exception e) {
			Log.i("ReadNWrite, fileCreate()", "Exception e = " + e);
		}

	}

	public boolean checkEmail(String emailTxt) {
		Pattern EMAIL_ADDRESS_PATTERN = Pattern
				.compile("[a-zA-Z0-9+._%-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}"
						+ "(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");

		return EMAIL_ADDRESS_PATTERN.matcher(emailTxt).matches();
	}

}
