/*
 * Creates, drops and checks the SQLite schema of a Room database with five tables: a logged-in
 * user, read-reward counts, search history, bookmarks and visit history. Room's open helper drives
 * it. On a new file it calls createAllTables and then onCreate, and after running migrations it
 * calls onValidateSchema to confirm the result. On open it compares the hash stored in
 * room_master_table with this class's hash before calling onOpen, and on a destructive migration
 * it calls dropAllTables. The column maps in onValidateSchema must stay in step with the CREATE
 * TABLE statements, or validation after a migration fails.
 */
package app.data.dao;

import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oblevel.topic.data.database.OblevelTopicDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class TopicDatabaseOpenHelper extends Delegate {
    /**
     * createAllTables writes this value into room_master_table, and Room compares the stored value
     * with it when the file is opened. A schema edit that keeps the same hash therefore lets an
     * older file pass as current.
     */
    public static final String IDENTITY_HASH = "7c224a826471b50192258690dcaaf179";
    /**
     * Receives the create, open and destructive-migration notifications forwarded below, and
     * supplies the TABLES list that dropAllTables walks.
     */
    public final OblevelTopicDatabase_Impl database;

    /**
     * The int goes straight to Delegate as the schema version. Room compares it with the version
     * stored in the file to decide whether migrations run.
     */
    public TopicDatabaseOpenHelper(OblevelTopicDatabase_Impl oblevelTopicDatabase_Impl, int i) {
        super(i);
        this.database = oblevelTopicDatabase_Impl;
    }

    // 建表并写入 Room 的 identity hash
    @Override
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Only id, name and token are NOT NULL, so the remaining user fields may be stored as
        // null. The validation map below must declare the same nullability for each column.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `logged_in_user` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `realname` TEXT, `token` TEXT NOT NULL, `avatar` TEXT, `mobile` TEXT, `inviteCode` TEXT, `registerTime` INTEGER, `wxNickName` TEXT, `alipayNickName` TEXT, `masterNickName` TEXT, `userGold_current` INTEGER, `userGold_today` INTEGER, `userType` INTEGER, PRIMARY KEY(`id`))");
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id the rowid, so inserting a null id lets SQLite
        // assign the next number. search_history follows the same pattern.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `read_reward_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `count` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT NOT NULL, `ts` INTEGER NOT NULL)");
        // bookmarks and visit_history key on a TEXT id supplied by the caller, so a second row
        // with the same id conflicts with the existing one instead of being added.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `source` TEXT NOT NULL, `abstract` TEXT, `images` TEXT NOT NULL, `detailUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `newsTitle` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `visit_history` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `abstract` TEXT, `source` TEXT NOT NULL, `detailUrl` TEXT NOT NULL, `shareUrl` TEXT NOT NULL, `images` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, `isAd` INTEGER NOT NULL, `ts` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // IF NOT EXISTS together with INSERT OR REPLACE make this step repeatable: running it
        // twice leaves one row with the fixed id and the current hash instead of failing on a
        // duplicate key.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Only tables named in the database's TABLES list are dropped. IF EXISTS keeps a table
        // that was never created from aborting the loop.
        for (String table : OblevelTopicDatabase_Impl.TABLES) {
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // The database is notified only after every drop has run, because a failing DROP throws
        // before this line.
        database.onDestructiveMigration(supportSQLiteDatabase);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room calls this after createAllTables has built the tables on a new file.
        database.onDatabaseCreate(supportSQLiteDatabase);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Forwards the open connection once Room has accepted the stored identity hash.
        database.onDatabaseOpen(supportSQLiteDatabase);
    }

    // 校验数据库中的表结构与实体定义是否一致
    @Override
    public ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each map is keyed by column name, so insertion order does not matter. The capacity is
        // just the column count.
        HashMap hashMap = new HashMap(14);
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for the
        // key, 0 otherwise) and default value. Here id is the only key and is TEXT NOT NULL, as in
        // the CREATE TABLE statement.
        hashMap.put("id", new Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("name", new Column("name", "TEXT", true, 0, null, 1));
        hashMap.put("realname", new Column("realname", "TEXT", false, 0, null, 1));
        hashMap.put("token", new Column("token", "TEXT", true, 0, null, 1));
        hashMap.put("avatar", new Column("avatar", "TEXT", false, 0, null, 1));
        hashMap.put("mobile", new Column("mobile", "TEXT", false, 0, null, 1));
        hashMap.put("inviteCode", new Column("inviteCode", "TEXT", false, 0, null, 1));
        hashMap.put("registerTime", new Column("registerTime", "INTEGER", false, 0, null, 1));
        hashMap.put("wxNickName", new Column("wxNickName", "TEXT", false, 0, null, 1));
        hashMap.put("alipayNickName", new Column("alipayNickName", "TEXT", false, 0, null, 1));
        hashMap.put("masterNickName", new Column("masterNickName", "TEXT", false, 0, null, 1));
        hashMap.put("userGold_current", new Column("userGold_current", "INTEGER", false, 0, null, 1));
        hashMap.put("userGold_today", new Column("userGold_today", "INTEGER", false, 0, null, 1));
        hashMap.put("userType", new Column("userType", "INTEGER", false, 0, null, 1));
        // The two empty sets declare no foreign keys and no indices, so an index added to the file
        // would make the tables unequal.
        TableInfo tableInfo = new TableInfo("logged_in_user", hashMap, new HashSet(0), new HashSet(0));
        // Reads the live file's columns, keys and indices for this table. A missing table yields
        // no columns and therefore fails the comparison.
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "logged_in_user");
        // logged_in_user is checked first, and each later table returns at its first mismatch. The
        // result therefore names only the first differing table, and tables after it are never
        // read.
        if (tableInfo.equals(read)) {
            HashMap hashMap2 = new HashMap(3);
            // SQLite reports an AUTOINCREMENT rowid declared without NOT NULL as nullable, so the
            // expected key column uses false here.
            hashMap2.put("id", new Column("id", "INTEGER", false, 1, null, 1));
            hashMap2.put("url", new Column("url", "TEXT", true, 0, null, 1));
            hashMap2.put("count", new Column("count", "INTEGER", true, 0, null, 1));
            TableInfo tableInfo3 = new TableInfo("read_reward_history", hashMap2, new HashSet(0), new HashSet(0));
            TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "read_reward_history");
            if (!tableInfo3.equals(read2)) {
                // For example, a read_reward_history that lacks count would show three expected
                // columns against two found, after the entity class name.
                return new ValidationResult(false, "read_reward_history(com.oblevel.topic.data.bean.ReadRewardHistoryEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read2);
            }
            HashMap hashMap3 = new HashMap(3);
            hashMap3.put("id", new Column("id", "INTEGER", false, 1, null, 1));
            hashMap3.put("content", new Column("content", "TEXT", true, 0, null, 1));
            hashMap3.put("ts", new Column("ts", "INTEGER", true, 0, null, 1));
            TableInfo tableInfo4 = new TableInfo("search_history", hashMap3, new HashSet(0), new HashSet(0));
            TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "search_history");
            if (!tableInfo4.equals(read3)) {
                return new ValidationResult(false, "search_history(com.oblevel.topic.data.bean.SearchHistoryEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read3);
            }
            HashMap hashMap4 = new HashMap(10);
            hashMap4.put("id", new Column("id", "TEXT", true, 1, null, 1));
            hashMap4.put("userId", new Column("userId", "TEXT", true, 0, null, 1));
            hashMap4.put("createTime", new Column("createTime", "INTEGER", true, 0, null, 1));
            hashMap4.put("source", new Column("source", "TEXT", true, 0, null, 1));
            hashMap4.put("abstract", new Column("abstract", "TEXT", false, 0, null, 1));
            hashMap4.put("images", new Column("images", "TEXT", true, 0, null, 1));
            hashMap4.put("detailUrl", new Column("detailUrl", "TEXT", true, 0, null, 1));
            hashMap4.put("shareUrl", new Column("shareUrl", "TEXT", true, 0, null, 1));
            hashMap4.put("newsTitle", new Column("newsTitle", "TEXT", true, 0, null, 1));
            hashMap4.put("isVideo", new Column("isVideo", "INTEGER", true, 0, null, 1));
            TableInfo tableInfo5 = new TableInfo("bookmarks", hashMap4, new HashSet(0), new HashSet(0));
            TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "bookmarks");
            if (!tableInfo5.equals(read4)) {
                return new ValidationResult(false, "bookmarks(com.oblevel.topic.data.bean.BookmarkEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read4);
            }
            HashMap hashMap5 = new HashMap(10);
            hashMap5.put("id", new Column("id", "TEXT", true, 1, null, 1));
            hashMap5.put("title", new Column("title", "TEXT", true, 0, null, 1));
            hashMap5.put("abstract", new Column("abstract", "TEXT", false, 0, null, 1));
            hashMap5.put("source", new Column("source", "TEXT", true, 0, null, 1));
            hashMap5.put("detailUrl", new Column("detailUrl", "TEXT", true, 0, null, 1));
            hashMap5.put("shareUrl", new Column("shareUrl", "TEXT", true, 0, null, 1));
            hashMap5.put("images", new Column("images", "TEXT", true, 0, null, 1));
            hashMap5.put("isVideo", new Column("isVideo", "INTEGER", true, 0, null, 1));
            hashMap5.put("isAd", new Column("isAd", "INTEGER", true, 0, null, 1));
            hashMap5.put("ts", new Column("ts", "INTEGER", true, 0, null, 1));
            TableInfo tableInfo6 = new TableInfo("visit_history", hashMap5, new HashSet(0), new HashSet(0));
            TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "visit_history");
            if (!tableInfo6.equals(read5)) {
                return new ValidationResult(false, "visit_history(com.oblevel.topic.data.bean.VisitHistoryEntity).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read5);
            }
            // Reached only when all five tables matched. A valid result carries a null message.
            return new ValidationResult(true, null);
        }
        // The report for a logged_in_user mismatch has the same layout as the others: the entity
        // class name, then the expected and the found table descriptions.
        StringBuilder sb = new StringBuilder();
        sb.append("logged_in_user(com.oblevel.topic.data.bean.LoggedInUser).\n Expected:\n");
        sb.append(tableInfo);
        sb.append("\n Found:\n");
        sb.append(read);
        return new ValidationResult(false, sb.toString());
    }
}
