/*
 * Clears the static database connection through reflection, and empties the shared answer, subject
 * and wrong-answer lists and the question counters kept by DBAdapter, QuestionDesc and
 * QuestionImage, so each test starts with none of them filled.
 */
package in.syritix.app;

import java.lang.reflect.Field;

/** Puts back the process-wide state that the app keeps in statics, as a fresh process has it. */
final class AppState {
	static void reset() throws Exception {
		Field connection = DBAdapter.class.getDeclaredField("mDBConnection");
		connection.setAccessible(true);
		connection.set(null, null);
		DBAdapter.list1.clear();
		DBAdapter.list_ans.clear();
		DBAdapter.list_s.clear();
		DBAdapter.list_t_ans.clear();
		DBAdapter.list_ans_p.clear();
		DBAdapter.listAnswerText.clear();
		DBAdapter.listAnswerTextp.clear();
		QuestionDesc.wrong_array.clear();
		QuestionDesc.question_array.clear();
		QuestionImage.wrong_array.clear();
		ApplicationConstant.quesTextCount = 0;
		ApplicationConstant.quesImageCount = 0;
	}
}
