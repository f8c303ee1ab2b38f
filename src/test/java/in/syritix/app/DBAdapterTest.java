/*
 * Checks DBAdapter against the database shipped in the assets. Each test starts from
 * AppState.reset and opens through getDBAdapterInstance, createDataBase and openDataBase, in that
 * order. The tests then check when the asset is copied, which reads append to the static lists,
 * and how inserts, updates and deletes change the tables.
 */
package in.syritix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCompatibilityWalFlags;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * This is the file createDataBase is expected to copy the asset to, in the app's databases
	 * folder.
	 */
	private final File file = context.getDatabasePath(DBAdapter.DB_NAME);

	@Before
	public void freshProcess() throws Exception {
		AppState.reset();
	}

	/**
	 * Gets the shared adapter, makes the database file if needed, then opens it; a test that
	 * closes the adapter repeats the last two calls itself.
	 */
	private DBAdapter open() throws Exception {
		DBAdapter db = DBAdapter.getDBAdapterInstance(context);
		db.createDataBase();
		db.openDataBase();
		return db;
	}

	/**
	 * selectRecordsFromDBLists returns every column of every row as one flat list of integers, so
	 * for count(*) the first entry is the count.
	 */
	private int rows(DBAdapter db, String table, String subject) {
		return db.selectRecordsFromDBLists("select count(*) from " + table + " where subject = ?",
				new String[] { subject }).get(0);
	}

	@Test
	public void createDataBaseCopiesTheAssetIntoTheDatabasesFolder() throws Exception {
		DBAdapter db = open();
		try (InputStream asset = context.getAssets().open(DBAdapter.DB_NAME)) {
			assertEquals(asset.available(), file.length());
		}
		// The asset ships five image question rows: three maths and two account, as later tests
		// rely on.
		assertEquals(5, db.resultCount("select * from question_image"));
	}

	@Test
	public void firstCopyIsReadOnADeviceThatJournalsAheadByDefault() throws Exception {
		// Turns on the compatibility write-ahead log flag, so opening must still read a freshly
		// copied file in that mode. Resetting in finally keeps the flag from leaking into other
		// tests.
		SQLiteCompatibilityWalFlags.init("legacy_compatibility_wal_enabled=true");
		try {
			assertEquals(5, open().resultCount("select * from question_image"));
		} finally {
			SQLiteCompatibilityWalFlags.reset();
		}
	}

	@Test
	public void createDataBaseNeverCopiesOverAnExistingFile() throws Exception {
		// Places an empty question_text table where the asset would go. The zero counts below show
		// that open did not copy over it, neither the first time nor after a close and reopen.
		file.getParentFile().mkdirs();
		SQLiteDatabase mine = SQLiteDatabase.openOrCreateDatabase(file, null);
		mine.execSQL("create table question_text (question, op1, op2, op3, op4, answer, subject)");
		mine.close();
		DBAdapter db = open();
		assertEquals(0, db.resultCount("select * from question_text"));
		db.close();
		db.createDataBase();
		db.openDataBase();
		assertEquals(0, db.resultCount("select * from question_text"));
	}

	@Test
	public void listReadsKeepRowsAndAnswersInStep() throws Exception {
		DBAdapter db = open();
		// The pattern account% matches every subject starting with account; there are three such
		// text rows.
		ArrayList<ArrayList<String>> text = db.selectRecordsFromDBList(
				"select * from question_text where subject like ? order by rowid", new String[] { "account%" });
		assertEquals(3, text.size());
		// The row list holds only the question and four options, so this read leaves out the
		// answer and subject columns.
		assertEquals(Arrays.asList("Goodwill is which kind of asset?", "Current asset", "Fictitious asset",
				"Intangible asset", "Liquid asset"), text.get(1));
		// The answers of those rows go both to list_t_ans as numbers and to listAnswerText as
		// strings, in row order.
		assertEquals(Arrays.asList(1, 3, 2), DBAdapter.list_t_ans);
		assertEquals(Arrays.asList("1", "3", "2"), DBAdapter.listAnswerText);

		ArrayList<ArrayList<String>> images = db.FromDBList(
				"select * from question_image where subject like ? order by rowid", new String[] { "maths%" });
		// Index 4 holds the fourth option's image path.
		assertEquals("maths/q2_op4.png", images.get(1).get(4));
		assertEquals(Arrays.asList(1, 2, 3), DBAdapter.list_ans);

		// The shared lists are appended to, never replaced.
		db.FromDBList("select * from question_image where subject like ? order by rowid", new String[] { "account%" });
		assertEquals(Arrays.asList(1, 2, 3, 4, 2), DBAdapter.list_ans);

		// One entry per economics row is added to each list: list_ans_p gets the answer, list_s
		// the subject and listAnswerTextp the solution column.
		db.selectRecordsFromDBList1("select question, op1, op2, op3, op4, answer, subject, 0, 0, solution "
				+ "from question_text where subject = ? order by rowid", new String[] { "economics" });
		assertEquals(Arrays.asList(1, 4, 2), DBAdapter.list_ans_p);
		assertEquals("economics", DBAdapter.list_s.get(2));
		assertEquals("Income is measured over a period of time.", DBAdapter.listAnswerTextp.get(1));
	}

	@Test
	public void otherReadsTouchNoSharedList() throws Exception {
		DBAdapter db = open();
		String economics = "select * from question_text where subject = ? order by rowid";
		String[] subject = { "economics" };
		// These two reads return every column as strings (eight here, with the answer at index 5)
		// and give equal results.
		ArrayList<ArrayList<String>> all = db.selectRecordsFromDBListp(economics, subject);
		assertEquals(8, all.get(0).size());
		assertEquals("4", all.get(1).get(5));
		assertEquals(all, db.selectRecordsFromDBListt(economics, subject));
		// The flat list interleaves each row's columns: the answer, then rowid times ten, so rows
		// 4 to 6 give 40, 50 and 60.
		assertEquals(Arrays.asList(1, 40, 4, 50, 2, 60), db.selectRecordsFromDBLists(
				"select answer, rowid * 10 from question_text where subject = ? order by rowid",
				subject));
		// list_t_ans is checked as the sign that none of these reads appended to the static lists.
		assertTrue(DBAdapter.list_t_ans.isEmpty());

		// The table form takes the table, columns, selection and arguments in SQLiteDatabase.query
		// order, ordered here by rowid, so the last row is the third maths question.
		Cursor byTable = db.selectRecordsFromDB("question_image", new String[] { "question" },
				"subject = ?", new String[] { "maths" }, null, null, "rowid");
		assertTrue(byTable.moveToLast());
		assertEquals("maths/q3.png", byTable.getString(0));
		byTable.close();
		Cursor byQuery = db.selectRecordsFromDB("select count(*) from question_text where subject = ?",
				new String[] { "account" });
		assertTrue(byQuery.moveToFirst());
		assertEquals(3, byQuery.getInt(0));
		byQuery.close();

		// resultCount gives the number of rows a query returns: six text questions, three per
		// subject.
		assertEquals(6, db.resultCount("select * from question_text"));
		// selectParaIdFromDB gives the first column of the last row read: maths answers 1, 2, 3
		// give 3, and a query with no rows gives 0.
		assertEquals(3, db.selectParaIdFromDB("select answer from question_image where subject = ? order by rowid",
				new String[] { "maths" }));
		assertEquals(0, db.selectParaIdFromDB("select answer from question_image where subject = ?", new String[] { "none" }));
	}

	@Test
	public void eachInsertFormAddsARowToItsTable() throws Exception {
		DBAdapter db = open();
		assertTrue(db.createTableifNotExist());
		byte[] png = { 1, 2, 3 };
		// png is arbitrary content for the image columns. Each insert returns the new row id,
		// which is positive on success.
		assertTrue(db.insert(png, png, png, png, png, 2, 7, png, "english", "1") > 0);
		assertTrue(db.insert_dup("q", "a", "b", "c", "d", 3, 7, "s", "english", "1", "Read the passage") > 0);
		assertTrue(db.insert_i(png, png, png, png, png, 4, png, "english", "1") > 0);
		assertTrue(db.insert_dir(7, png, "english", "http://quizserver.example/d.png") > 0);
		assertTrue(db.insert_idr(8, "Read the passage", "english") > 0);
		ContentValues values = new ContentValues();
		values.put("question", "Two plus two?");
		values.put("subject", "english");
		assertTrue(db.insertRecordsInDB("gk", null, values) > 0);
		// The six insert forms fill six different tables, each exactly once.
		for (String table : new String[] { "gk", "gk_i", "gk_idr", "gk_im", "gk_dir", "gk_imdup" })
			assertEquals(table, 1, rows(db, table, "english"));
		// The 7 passed to the inserts above comes back as gk_im's para_text_id.
		assertEquals(7, db.selectParaIdFromDB("select para_text_id from gk_im", null));

		// The row's first entry holds the blob, and the read also appends dir 7 to list1.
		ArrayList<ArrayList<byte[]>> directions = db.FromDBListdir("select dir_id, dir_text from gk_dir", null);
		assertArrayEquals(png, directions.get(0).get(0));
		assertEquals(Arrays.asList(7), DBAdapter.list1);

		ContentValues answer = new ContentValues();
		answer.put("answer", "4");
		// updateRecordInDB reports whether any row changed, while updateRecordsInDB and
		// deleteRecordInDB return row counts.
		assertTrue(db.updateRecordInDB("gk", answer, "subject = ?", new String[] { "english" }));
		assertFalse(db.updateRecordInDB("gk", answer, "subject = ?", new String[] { "none" }));
		assertEquals(1, db.updateRecordsInDB("gk", answer, "answer = ?", new String[] { "4" }));
		assertEquals(1, db.deleteRecordInDB("gk", "subject = ?", new String[] { "english" }));
		assertEquals(0, rows(db, "gk", "english"));
	}

	@Test
	public void deleteDatafromTableRemovesOneSubjectByPrefixFromAllSixTables() throws Exception {
		DBAdapter db = open();
		String[] tables = { "gk", "gk_i", "gk_id", "gk_idr", "gk_im", "gk_dir" };
		// english1 tests the prefix match, and maths must survive the delete.
		for (String subject : new String[] { "english", "english1", "maths" })
			for (String table : tables) {
				ContentValues values = new ContentValues();
				values.put("subject", subject);
				db.insertRecordsInDB(table, null, values);
			}
		// Deleting english also removes english1, so the match is by prefix. maths stays, and
		// question_text is untouched.
		assertTrue(db.deleteDatafromTable("english"));
		for (String table : tables) {
			assertEquals(table, 0, rows(db, table, "english") + rows(db, table, "english1"));
			assertEquals(table, 1, rows(db, table, "maths"));
		}
		assertEquals(6, db.resultCount("select * from question_text"));
	}
}
