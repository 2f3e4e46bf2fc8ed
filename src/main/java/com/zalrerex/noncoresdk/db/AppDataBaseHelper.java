/*
 * Builds a single Room AppDatabase and hands out it and its CourseDao. init(Application) must run
 * first to store the application context; getInstance throws until it has, and the first
 * getInstance builds the database. Two migrations are registered. Each first checks a column with
 * checkColumnExist and returns early if it is found. The 1 to 2 step rebuilds Course and copies
 * its rows; the 2 to 3 step drops Course and creates it again without copying rows.
 */
package com.zalrerex.noncoresdk.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalrerex.liblog.ZalreRexLogger;

public class AppDataBaseHelper {

    /**
     * Lazily created singleton; see getInstance.
     */
    private static AppDataBaseHelper mAppDatabase;
    private AppDatabase appDatabase;
    private boolean isUpdate = false;

    /**
     * Application context, stored once by init and used to build the database.
     */
    public static Context context;

    /**
     * 数据库从版本1升级到版本2
     */
    Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // If courseId is present, Course already has the version 2 shape. Otherwise old rows
            // are copied into the new table with roomId, courseId and liveId left NULL; SQLite
            // treats NULLs as distinct, so the unique index does not reject those rows.
            if (checkColumnExist(database, "Course", "courseId"))
                return;

            // 新表
            database.execSQL("CREATE TABLE Course_new (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0,roomId TEXT,courseId TEXT,liveId TEXT,pwd TEXT,title TEXT," +
                    "pid TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT,nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");

            // 导入之前的数据
            database.execSQL("INSERT INTO  Course_new" +
                    "(id,type,pwd,title,pid,lastId,startTime,nickname,status)" +
                    " " +
                    "SELECT id,type,pwd,title,pid,lastId,startTime,nickname,status FROM Course");

            // 删除旧表
            database.execSQL("DROP TABLE Course");

            // 更新新表
            database.execSQL("ALTER TABLE Course_new RENAME TO Course");


            // 新建新的索引，期望Course在type,courseId,liveId字段上，保持唯一
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Course_type_courseId_liveId ON Course(type, courseId, liveId)");
        }
    };

    /**
     * 数据库从版本2升级到版本3
     */
    Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // checkColumnExist yields false when its query on that table fails, so the rebuild
            // below then runs.
            if (checkColumnExist(database, "Course_new", "listKey"))
                return;

            // Rows are not copied before the drop, so course data stored before version 3 is lost;
            // the new table has listKey and no pid.
            database.execSQL("DROP TABLE Course");

            // 新表
            database.execSQL("CREATE TABLE Course (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0," +
                    "roomId TEXT,courseId TEXT,liveId TEXT,pwd TEXT," +
                    "title TEXT,listKey TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT," +
                    "nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");

            // Dropping the table also dropped its index, so the index is created again here.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_Course_type_courseId_liveId ON Course(type, courseId, liveId)");
        }
    };

    private AppDataBaseHelper() {
        // The database is built at construction, so context must already be set.
        create();
    }

    public static void init(Application application) {
            // Later calls are ignored and the first application context is kept.
            if (!hasInit) {
                hasInit = true;
                context = application.getApplicationContext();
            }
    }

    private static boolean hasInit;

    public static AppDataBaseHelper getInstance() {

            if (!hasInit) {
                throw new RuntimeException("AppDataBaseHelper::Init::Invoke init(context) first!");
            }

        // Double-checked lock: only the first thread to enter builds the helper; the others get
        // the same instance.
        if (mAppDatabase == null) {
            synchronized (AppDataBaseHelper.class) {
                if (mAppDatabase == null) {
                    mAppDatabase = new AppDataBaseHelper();
                }
            }
        }
        return mAppDatabase;
    }

    private void create() {


        // allowMainThreadQueries lets the DAO run on the UI thread. The 1 to 2 and 2 to 3
        // migrations are registered with Room here.
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, "android_data_dev.db").allowMainThreadQueries().addMigrations(
                MIGRATION_1_2, MIGRATION_2_3
        ).build();
    }

    /**
     * 确认column是否已经存在
     */
    private boolean checkColumnExist(SupportSQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;

        try {
            // LIMIT 0 returns no rows but the cursor still lists the column names, so the check
            // reads no table data.
            cursor = db.query("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(columnName);
                if (columnIndex == -1) {
                    // The finally block below still closes the cursor on this early return.
                    return false;
                }
                result = true;
            }
        } catch (Exception e) {
            // A failed query, such as a missing table, is logged and the result stays false.
            ZalreRexLogger.d(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 获取数据库
     */
    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    /**
     * 获取dao
     */
    public CourseDao getCourseDao() {
        // Each call asks Room for the DAO; no reference to it is stored here.
        return appDatabase.courseDao();
    }
}
