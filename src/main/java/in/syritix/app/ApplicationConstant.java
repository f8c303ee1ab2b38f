/*
 * Holds app-wide text and values as static fields: prompts shown before downloading questions for
 * each subject, server endpoints for questions, activation and login, error and status messages,
 * menu labels, and counters. None of the fields is final, so any code can reassign them and every
 * reader sees the new value.
 */
package in.syritix.app;

public class ApplicationConstant {
	public static String ENGLISH_DOWNLOAD_ALERTMSG = "Ready to download new questions for English?";
	public static String QUANTITATIVE_SKILLS_DOWNLOAD_ALERTMSG = "Ready to download new questions for Quantitative Skills?";
	public static String DATA_INTERPRETATION_DOWNLOAD_ALERTMSG = "Ready to download new questions for Data Interpretation?";
	public static String GENERAL_KNOWLEDGE_DOWNLOAD_ALERTMSG = "Ready to download new questions for General Knowledge?";
    public static String ANALYTICAL_REASONING_DOWNLOAD_ALERTMSG = "Ready to download new questions for Analytical Reasoning?";
    public static String ANALYTICAL_REASONING1_DOWNLOAD_ALERTMSG = "Ready to download new questions for Analytical Reasoning1?";
    public static String URL="http://quizserver.example/files/pat/finalapp_staging.php";
    public static String NO_SOLUTION_URL="http://quizserver.example/files/solus.PNG";
    public static String OFFLINE_MODE="Internet connection is disabled. Please enable it to download questions.";
    public static String ACTIVATION_URL="https://quizserver.example/files/registration.php";
    public static String LOGIN_URL="https://quizserver.example/files/pat/userlogin.php";
    /**
     * Shared counters start at 0 each time the class loads and then hold whatever other code last
     * assigned to them.
     */
    public static int questionTextCount = 0;
	public static int questionImageCount = 0;
	public static String APPLICATION_ERROR = "There is some error please try again later..";
	public static String SEVER_ERROR = "Unable to download questions from the server. Please try again later.";
	public static String ACTIVATION_FAILED = "Your activation code is invalid. Please enter valid code.";
	public static String DOWNLOD_CANCELLED = "Download is cancelled.";
	/**
	 * A second set of counters, kept separately for question text, question images, direction text
	 * and direction images.
	 */
	public static int quesTextCount = 0;
	public static int quesImageCount = 0;
	public static int quesDirectionTextCount = 0;
	public static int quesDirectionImageCount = 0;
    public static String DROP_MSG_TEXT_SETTING = "Setting";
	public static String DROP_MSG_TEXT_SYNC = "Sync";
	public static String DROP_MSG_TEXT_HELP = "Help";
	public static String DROP_MSG_TEXT_ABOUT = "About";

}
