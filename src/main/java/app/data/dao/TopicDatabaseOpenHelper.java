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
    public final OblevelTopicDatabase_Impl database;

    public TopicDatabaseOpenHelper(OblevelTopicDatabase_Impl oblevelTopicDatabase_Impl, int i) {
        super(i);
        this.database = oblevelTopicDatabase_Impl;
    }

    // 建表并写入 Room 的 identity hash
    @Override
    public void a(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `logged_in_user` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `realname` TEXT, `token` TEXT NOT NULL, `avatar` TEXT, `mobile` TEXT, `inviteCode` TEXT, `registerTime` INTEGER, `wxNickName` TEXT, `alipayNickName` TEXT, `masterNickName` TEXT, `userGold_current` INTEGER, `userGold_today` INTEGER, PRIMARY KEY(`id`))");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `read_reward_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `count` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT NOT NULL, `ts` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b790328793146a79e595420eeee6b88f')");
    }

    // 校验数据库中的表结构与实体定义是否一致
    @Override
    public ValidationResult b(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap hashMap = new HashMap(13);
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
        TableInfo tableInfo = new TableInfo("logged_in_user", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "logged_in_user");
        if (tableInfo.equals(read)) {
            HashMap hashMap2 = new HashMap(3);
            hashMap2.put("id", new Column("id", "INTEGER", false, 1, null, 1));
            hashMap2.put("url", new Column("url", "TEXT", true, 0, null, 1));
            hashMap2.put("count", new Column("count", "INTEGER", true, 0, null, 1));
            TableInfo tableInfo3 = new TableInfo("read_reward_history", hashMap2, new HashSet(0), new HashSet(0));
            TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "read_reward_history");
            if (!tableInfo3.equals(read2)) {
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
            return new ValidationResult(true, null);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("logged_in_user(com.oblevel.topic.data.bean.LoggedInUser).\n Expected:\n");
        sb.append(tableInfo);
        sb.append("\n Found:\n");
        sb.append(read);
        return new ValidationResult(false, sb.toString());
    }
}
