/*
 * Copies a prebuilt SQLite file from the app's assets into the databases folder, then reads and
 * writes it for the rest of the app. Callers get the one instance from getDBAdapterInstance and
 * call createDataBase, which copies the asset only when no readable file exists. They then call
 * openDataBase, which sets the connection that every query, insert, update and delete method uses.
 * Several list-building queries also append answer values to public static lists as a side effect,
 * so those lists gather results across calls and callers.
 */
package in.syritix.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper {

    /**
     * Empty until the first constructor call fills it; copy and open paths are built by appending
     * DB_NAME, so it must end in a separator.
     */
    public static String DB_PATH = "";

	public static final String DB_NAME = "pocket_data.sqlite";

	/**
	 * Shared instance handed out by getDBAdapterInstance; it keeps the Context passed on the first
	 * call for as long as it lives.
	 */
	private static DBAdapter mDBConnection;

	/**
	 * Set by openDataBase and used by every query and write method below; it is null until then,
	 * so those methods need openDataBase called first.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Receives the result of each statement run by createTableifNotExist and deleteDatafromTable;
	 * those statements return no rows, so it ends up empty.
	 */
	private ArrayList<ArrayList<String>> stringList1;

	/**
	 * Public static lists that the list-query methods append to row by row; nothing in this class
	 * clears them, so values from earlier calls stay ahead of new ones unless a caller clears them
	 * first. This one gets column 9 of each row from selectRecordsFromDBList1.
	 */
	public static ArrayList<String> listAnswerTextp = new ArrayList<String>();
    /**
     * Filled with column 0 of each row by FromDBListdir.
     */
    public static ArrayList<Integer> list1 = new ArrayList<Integer>();
    /**
     * Filled with column 5 of each row, as an integer, by FromDBList.
     */
    public static ArrayList<Integer> list_ans = new ArrayList<Integer>();
    /**
     * Filled with column 6 of each row by selectRecordsFromDBList1.
     */
    public static ArrayList<String> list_s = new ArrayList<String>();

    /**
     * listAnswerText and list_t_ans receive column 5 of each row from selectRecordsFromDBList, as
     * text and as an integer.
     */
    public static ArrayList<String> listAnswerText = new ArrayList<String>();
    public static ArrayList<Integer> list_t_ans = new ArrayList<Integer>();

    /**
     * Filled with column 5 of each row, as an integer, by selectRecordsFromDBList1.
     */
    public static ArrayList<Integer> list_ans_p = new ArrayList<Integer>();

    /**
     * Synchronized so two threads cannot both see null and build two helpers; later calls ignore
     * their context argument and return the first instance.
     */
    public static synchronized DBAdapter getDBAdapterInstance(Context context) {
		if (mDBConnection == null) {

			mDBConnection = new DBAdapter(context);
		}
		return mDBConnection;
	}

	private DBAdapter(Context c) {

		// Version 1 with empty onCreate and onUpgrade: the schema comes from the copied asset file
		// and createTableifNotExist, not from the helper's callbacks.
		super(c, DB_NAME, null, 1);
		this.myContext = c;

        // The folder that getDatabasePath names, which copyDataBase writes to and openDataBase
        // reads from.
        DB_PATH = c.getDatabasePath(DB_NAME).getParent() + File.separator;
	}

	/**
	 * Copies the asset only when checkDataBase cannot open the file, so an existing database,
	 * including any rows added since, is kept.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			System.out.println("Database copied");
			} else {

			// Opening through the helper first lets it create the databases folder and an empty
			// file, which the copy then replaces once that connection and its journal are closed.
			this.getReadableDatabase().close();

			try {
				System.out.println("this method is called");
				copyDataBase();

			} catch (IOException e) {

				// Rethrown as an Error, so callers that catch IOException or Exception will not
				// catch a failed copy.
				throw new Error("Error copying database");

			}
		}

	}


	// Returns whether the database file can already be opened from DB_PATH
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;


		// Any SQLiteException, such as a missing or unreadable file, is swallowed, so the result
		// is simply false and createDataBase falls back to copying.
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}

        // The probe connection is closed at once; only whether it opened matters.
        if(checkDB != null)
        {
            checkDB.close();
        }

		return checkDB == null ? false : true;

    }

	private void copyDataBase() throws IOException {

		// The asset is opened before the folder check, so a missing asset fails before any file is
		// written.
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		File f = new File(DB_PATH);
        System.out.println("copydatabase status in local db exist status--> "+f.exists());
		// The databases folder may not exist on a fresh install, and FileOutputStream does not
		// create parent folders.
		if(!f.exists())
			f.mkdirs();

		String outFileName = DB_PATH +DB_NAME;

		// Truncates any file already at the path, which is how the empty file left by
		// getReadableDatabase is replaced.
		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;

		// read returns -1 at end of stream, which ends the loop, and each pass writes only the
		// bytes read; a 2500-byte asset is written as 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {

			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();

		myOutput.close();

		myInput.close();

	}

	public void openDataBase() throws SQLException {

		String myPath = DB_PATH + DB_NAME;
        // Context.MODE_PRIVATE is 0, the same value as SQLiteDatabase.OPEN_READWRITE, so this
        // opens the file read-write without the create flag and throws if the file is absent.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void close() {

		// Closes the connection from openDataBase as well as any the helper opened itself; the
		// singleton stays in place, so openDataBase must run again before further queries.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Provides query in sqlite to return cursor
	public Cursor selectRecordsFromDB(String tableName, String[] tableColumns,
			String whereClase, String whereArgs[], String groupBy,
			String having, String orderBy) {
		return myDataBase.query(tableName, tableColumns, whereClase, whereArgs,
				groupBy, having, orderBy);
	}

	// Provides query in sqlite to return arrayList
	public ArrayList<ArrayList<String>> selectRecordsFromDBList(String query,
			String[] selectionArgs) {

		ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
		// Runs any SQL text, with selectionArgs bound to its ? placeholders.
		Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
		if (cursor.moveToFirst()) {
			do {
			    ArrayList<String> list = new ArrayList<String>();
                 // Each returned row holds only columns 0 to 4 as strings, and column 5 goes to
                 // the static answer lists, so a query that returns rows must yield at least six
                 // columns.
                 for (int i = 0; i < 5; i++) {
                    list.add(cursor.getString(i));
				}

                // Appended once per row in cursor order, so after a call on empty lists index i
                // matches row i of retList.
                list_t_ans.add(cursor.getInt(5));
                listAnswerText.add(cursor.getString(5));
                System.out.println("The question_desc answer list--> "+list_t_ans);
				retList.add(list);

			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return retList;

	}

    public ArrayList<ArrayList<String>> selectRecordsFromDBListp(String query,
                                                                 String[] selectionArgs) {

        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> list = new ArrayList<String>();
                 // Unlike selectRecordsFromDBList, keeps every column and touches no static list.
                 for (int i = 0; i < cursor.getColumnCount(); i++) {
                    list.add(cursor.getString(i));
                }
                retList.add(list);

                System.out.println("DIr List---> "+list);

            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retList;

    }


    public ArrayList<Integer> selectRecordsFromDBLists(String query,
                                                       String[] selectionArgs) {

        ArrayList<Integer> retList = new ArrayList<Integer>();
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                // Flattens all rows into one list in row order: two rows of three columns give six
                // integers, and the caller must know the column count to split them again.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    retList.add(cursor.getInt(i));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        System.out.println("The setting list is- "+retList);
        return retList;
    }


    public long insertRecordsInDB(String tableName, String nullColumnHack,
			ContentValues initialValues) {

		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return myDataBase.insert(tableName, nullColumnHack, initialValues);
	}

	public boolean updateRecordInDB(String tableName, ContentValues args,
			String whereClause, String[] whereArgs) {

		// True when at least one row matched and was updated; updateRecordsInDB below returns the
		// count itself.
		return myDataBase.update(tableName, args, whereClause, whereArgs) > 0;
	}

	public int updateRecordsInDB(String tableName, ContentValues args,
			String whereClause, String[] whereArgs) {

		return myDataBase.update(tableName, args, whereClause, whereArgs);
	}

	public int deleteRecordInDB(String tableName, String whereClause,
			String[] whereArgs) {

		// Returns the number of rows removed.
		return myDataBase.delete(tableName, whereClause, whereArgs);
	}

	public Cursor selectRecordsFromDB(String query, String[] selectionArgs) {
		// The cursor is returned open, and the caller must close it.
		return myDataBase.rawQuery(query, selectionArgs);

	}

    public ArrayList<ArrayList<String>> selectRecordsFromDBListt(String query,
        String[] selectionArgs) {

        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> list = new ArrayList<String>();
                System.out.println("The column count is- "+cursor.getColumnCount());
                // Same row shape as selectRecordsFromDBListp: every column as a string, with no
                // static side effects.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    list.add(cursor.getString(i));
                }
                retList.add(list);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retList;
    }

    public ArrayList<ArrayList<String>> selectRecordsFromDBList1(String query,
                                                                  String[] selectionArgs) {

        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> list = new ArrayList<String>();
                System.out.println("The column count is- "+cursor.getColumnCount());
                // Each row keeps columns 0 to 4, while columns 5, 6 and 9 go to the static lists,
                // so the query must return at least ten columns when it yields rows.
                for (int i = 0; i < 5; i++) {
                    list.add(cursor.getString(i));
                }

                list_ans_p.add(cursor.getInt(5));
                listAnswerTextp.add(cursor.getString(9));

                list_s.add(cursor.getString(6));

                retList.add(list);
            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retList;
    }


    /**
     * Stores an image question in gk_im: question, options and solution as blobs, answer as an
     * integer, and p_id in para_text_id to tie it to a direction entry. Returns the row id or -1.
     */
    public long insert(byte[] image,byte[] image_opt1,byte[] image_opt2,byte[] image_opt3,byte[] image_opt4,int ans,int p_id,byte[] image_solus,String curSubject,String mode) {
        ContentValues initialValues = new ContentValues();
        String TABLE_NAME="gk_im";
        System.out.println("THe question is imm- "+image);
        initialValues.put("question",image);
        initialValues.put("op1",image_opt1);
        initialValues.put("op2",image_opt2);
        initialValues.put("op3",image_opt3);
        initialValues.put("op4",image_opt4);
        initialValues.put("answer",ans);
        initialValues.put("solution",image_solus);
        initialValues.put("subject",curSubject);
        initialValues.put("mode",mode);
        initialValues.put("para_text_id",p_id);

        return myDataBase.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Text counterpart of insert, writing to gk_imdup and also storing directionText in
     * direction_text.
     */
    public long insert_dup(String image,String image_opt1,String image_opt2,String image_opt3,String image_opt4,int ans,int p_id,String image_solus,String curSubject,String mode,String directionText) {
        ContentValues initialValues = new ContentValues();
        String TABLE_NAME="gk_imdup";
        System.out.println("THe question is insert_dup- "+image);
        initialValues.put("question",image);
        initialValues.put("op1",image_opt1);
        initialValues.put("op2",image_opt2);
        initialValues.put("op3",image_opt3);
        initialValues.put("op4",image_opt4);
        initialValues.put("answer",ans);
        initialValues.put("solution",image_solus);
        initialValues.put("subject",curSubject);
        initialValues.put("mode",mode);
        initialValues.put("para_text_id",p_id);
        initialValues.put("direction_text",directionText);

        return myDataBase.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Stores an image question in gk_i, with no para_text_id.
     */
    public long insert_i(byte[] image,byte[] image_opt1,byte[] image_opt2,byte[] image_opt3,byte[] image_opt4,int ans_val,byte[] image_sols,String curSubject,String mode) {
        ContentValues initialValues = new ContentValues();
        String TABLE_NAME="gk_i";
        System.out.println("THe question is imm- "+image);
        initialValues.put("question",image);
        initialValues.put("op1",image_opt1);
        initialValues.put("op2",image_opt2);
        initialValues.put("op3",image_opt3);
        initialValues.put("op4",image_opt4);
        initialValues.put("answer",ans_val);
        System.out.println("json single---ansVal-->"+ans_val);
        initialValues.put("solution",image_sols);
        initialValues.put("subject",curSubject);
        initialValues.put("mode",mode);

        return myDataBase.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Stores a direction image as a blob under dir_id, together with directionUrl.
     */
    public long insert_dir(int dir_id,byte[] image_dir,String subject,String directionUrl) {
        ContentValues initialValues = new ContentValues();
        String TABLE_NAME="gk_dir";
        System.out.println("THe question is image- "+image_dir);
        initialValues.put("dir_id",dir_id);
        initialValues.put("dir_text",image_dir);
        initialValues.put("subject",subject);
        initialValues.put("direction_text_url",directionUrl);
        return myDataBase.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Text form of insert_dir for gk_idr, with no URL column.
     */
    public long insert_idr(int dir_id,String dir_text,String subject) {
        ContentValues initialValues = new ContentValues();
        String TABLE_NAME="gk_idr";
        System.out.println("THe question is text- "+dir_text);
        initialValues.put("dir_id",dir_id);
        initialValues.put("dir_text",dir_text);
        initialValues.put("subject",subject);
        return myDataBase.insert(TABLE_NAME, null, initialValues);

    }


    /**
     * Returns column 0 of the last row, since each pass overwrites directionId; rows 4, 7 and 9
     * give 9, and no rows give 0.
     */
    public int selectParaIdFromDB(String query,
                                  String[] selectionArgs) {
        int directionId = 0;
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                System.out.println("THe column count is- "+cursor.getColumnCount());
                if (cursor != null) {
                    directionId = cursor.getInt(0);
                }
                System.out.println("The direction id is---------> "+directionId);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return directionId;

    }


	// Provides query in sqlite to return arrayList
    public ArrayList<ArrayList<String>> FromDBList(String query,
                                                                 String[] selectionArgs) {
        System.out.println("Query--> "+query +" myDataBase is--> "+myDataBase.isOpen());


        ArrayList<ArrayList<String>> retList = new ArrayList<ArrayList<String>>();
        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                System.out.println("THe column count is- "+cursor.getColumnCount());
                ArrayList<String> list = new ArrayList<String>();

                // Keeps columns 0 to 4 per row and sends column 5 to list_ans, so the query needs
                // at least six columns.
                for (int i = 0; i < 5; i++) {
                    list.add(cursor.getString(i));
                    System.out.println("The pp cursor is- "+cursor.getString(i)+ " Size is- "+list.size());

                }
                System.out.println("cursor== answer---> "+cursor.getInt(5));

                list_ans.add(cursor.getInt(5));
                System.out.println("The paraimage answer list--> " + list_ans);
                retList.add(list);

                System.out.println("The return list is- "+retList);
            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }


        return retList;

    }


    // Provides query in sqlite to return arrayList
    public ArrayList<ArrayList<byte[]>> FromDBListdir(String query,
                                                   String[] selectionArgs) {

        ArrayList<ArrayList<byte[]>> retList = new ArrayList<ArrayList<byte[]>>();

        Cursor cursor = myDataBase.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                System.out.println("THe column count is- "+cursor.getColumnCount());
                ArrayList<byte[]> list = new ArrayList<byte[]>();
                // Each inner list holds one blob, column 1, while column 0 goes to the static
                // list1; index i of list1 lines up with row i only if list1 was empty before the
                // call.
                list.add(cursor.getBlob(1));
                list1.add(cursor.getInt(0));

                retList.add(list);
                System.out.println("The return list is- "+retList);

            } while (cursor.moveToNext());

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return retList;

    }

	public boolean createTableifNotExist() {
		try {
			// Each CREATE runs through the list query and finds no rows, so the static lists stay
			// unchanged; tables already present are left as they are.
			String query_g1 = "CREATE TABLE IF NOT EXISTS gk (question TEXT, op1 TEXT, op2 TEXT, op3 TEXT, op4 TEXT, answer TEXT, solution TEXT, subject varchar(64), mode tinyint(1), exam varchar(32))";
			stringList1 = selectRecordsFromDBList(query_g1, null);
			String query_g2 = "CREATE TABLE IF NOT EXISTS gk_i (question blob, op1 blob, op2 blob, op3 blob, op4 blob, answer blob, solution bolb,image  tinyint(1))";
			stringList1 = selectRecordsFromDBList(query_g2, null);
            String query_g3 = "CREATE TABLE IF NOT EXISTS gk_id (question TEXT, op1 TEXT, op2 TEXT, op3 TEXT, op4 TEXT, answer TEXT, solution TEXT,subject varchar(64),mode tinyint(1),exam varchar(64), para_text_id  tinyint(1))";
            stringList1 = selectRecordsFromDBList(query_g3, null);
            String query_g3_1 = "CREATE TABLE IF NOT EXISTS gk_idr (dir_id BIGINT(20) , dir_text TEXT, subject VARCHAR)";
            stringList1 = selectRecordsFromDBList(query_g3_1, null);
            String query_g4 = "CREATE TABLE IF NOT EXISTS gk_im (question blob, op1 blob, op2 blob, op3 blob, op4 blob, answer blob, solution bolb,subject varchar(64),mode tinyint(1),exam varchar(64),para_text_id  tinyint(1))";
            stringList1 = selectRecordsFromDBList(query_g4, null);
            String query_g4_1 = "CREATE TABLE IF NOT EXISTS gk_dir (dir_id BIGINT(20) , dir_text blob, subject VARCHAR, direction_text_url VARCHAR)";
            stringList1 = selectRecordsFromDBList(query_g4_1, null);
		} catch (Exception e) {
			Log.i("*** select ", e.getMessage());
			return false;
		}
		return true;
	}

    public boolean deleteDatafromTable(String subject) {
        try {

            System.out.println("subject deleted------> "+subject);
            // The trailing % makes this a prefix match, so subject English also removes rows whose
            // subject is English2; a % or _ inside subject also acts as a wildcard.
            String[] subjectArgs = new String[] { subject + "%" };
            String query_d1 = "delete from gk where subject like ?";
            // The six deletes run in turn with no transaction, so a failure partway leaves the
            // earlier tables already cleared and returns false.
            stringList1 = selectRecordsFromDBList(query_d1, subjectArgs);
            String query_d2 = "delete from gk_i where subject like ?";
            stringList1 = selectRecordsFromDBList(query_d2, subjectArgs);
            String query_d3 = "delete from gk_id where subject like ?";
            stringList1 = selectRecordsFromDBList(query_d3, subjectArgs);
            String query_d3_1 = "delete from gk_idr where subject like ?";
            stringList1 = selectRecordsFromDBList(query_d3_1, subjectArgs);

            String query_d4 = "delete from gk_im where subject like ?";
            stringList1 = selectRecordsFromDBList(query_d4, subjectArgs);
            String query_d4_1 = "delete from gk_dir where subject like ?";
            stringList1 = selectRecordsFromDBList(query_d4_1, subjectArgs);
        } catch (Exception e) {
            Log.i("*** select ", e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * Counts rows by running the query to completion through getCount, so the cost grows with the
     * size of the result; the query takes no arguments.
     */
    public int resultCount(String query) {
        int rowCount = 0;
        Cursor cursor = myDataBase.rawQuery(query, null);
        if (cursor != null) {
            rowCount = cursor.getCount();
            System.out.println("rowCount inside-------------> "+rowCount);
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }

        System.out.println("total rows are----------------> "+rowCount);
        return rowCount;
    }
}
