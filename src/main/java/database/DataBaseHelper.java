/*
 * Keeps the app's data in the SQLite file kidszone.db, whose tables onCreate builds once. Each
 * method opens the database through SQLiteOpenHelper and closes its cursor with
 * try-with-resources. Readers return rows in insertion (rowid) order. Duplicates are handled per
 * table: UNIQUE plus CONFLICT_IGNORE for children and weekday rules, replace for rewards, a single
 * kept row for the registration record, delete-then-reinsert for a child's goals, and
 * increment-or-insert for daily app statistics. Period reads of statistics turn the stored
 * MM-dd-yyyy dates into sortable text before filtering.
 */
package database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.fenvovan.kidszone.models.AppListModel;
import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Day_model;
import com.fenvovan.kidszone.models.Goals_Model;
import com.fenvovan.kidszone.models.Internet_Reg_stats_model;
import com.fenvovan.kidszone.models.SettingsModel;
import com.fenvovan.kidszone.models.Web_SettingsModel;
import com.fenvovan.kidszone.models.active_user_model;
import com.fenvovan.kidszone.models.fri_model;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.models.sat_model;
import com.fenvovan.kidszone.models.statistics_model;
import com.fenvovan.kidszone.models.sun_model;
import com.fenvovan.kidszone.models.thurs_model;
import com.fenvovan.kidszone.models.tues_model;
import com.fenvovan.kidszone.models.wed_model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local store: one table per kind of data. Lists that callers hand over whole (children,
 * weekday rules) are stored without duplicating rows already kept, keyed by kid id.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Names of the seven weekday tables. onCreate creates one table per name, and each addX/getX
     * pair below must pass the same literal.
     */
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    public DataBaseHelper(Context context) {
        // Schema version 1. Because onUpgrade does nothing, raising the version alters no tables.
        super(context, "kidszone.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE parent (pname TEXT, p_email TEXT, p_pass TEXT, first TEXT, token TEXT)");
        // kid_id UNIQUE is what makes addChild skip a child whose id is already stored. SQLite
        // still allows several rows whose kid_id is NULL.
        db.execSQL("CREATE TABLE child (kid_id TEXT UNIQUE, name TEXT, icon TEXT, gender TEXT, dob TEXT, pass TEXT,"
                + " p_email TEXT, access_type TEXT, start_time TEXT, end_time TEXT, wholeweek INTEGER,"
                + " singleday INTEGER, url TEXT, reward_earned TEXT, content_restriction TEXT)");
        for (String day : DAYS) {
            // UNIQUE kid_id gives each day table at most one rule per child. A later rule for the
            // same child is ignored, not replaced.
            db.execSQL("CREATE TABLE " + day + " (kid_id TEXT UNIQUE, start_time TEXT, end_time TEXT, access_type TEXT)");
        }
        db.execSQL("CREATE TABLE web_settings (name TEXT, url TEXT, keyword TEXT, kid_id TEXT, cid TEXT, p_email TEXT)");
        db.execSQL("CREATE TABLE settings (MasterPassword TEXT, lock_notification_bar INTEGER, lock_volume_botton INTEGER, fullscreen_mode INTEGER)");
        db.execSQL("CREATE TABLE active_user (kid_id TEXT)");
        db.execSQL("CREATE TABLE applist (id TEXT, name TEXT, packages TEXT, checked INTEGER)");
        db.execSQL("CREATE TABLE internet_reg (has_reg TEXT, times TEXT, child_offline TEXT)");
        db.execSQL("CREATE TABLE goals (kid TEXT, p_email TEXT, taskname TEXT, alotted_time TEXT, Active_day TEXT,"
                + " status TEXT, spent TEXT, learn_first TEXT, reward_earned TEXT)");
        // kid_id as PRIMARY KEY lets editReward's CONFLICT_REPLACE overwrite the one row of a
        // child.
        db.execSQL("CREATE TABLE reward (kid_id TEXT PRIMARY KEY, total TEXT)");
        // date_open is kept as MM-dd-yyyy text. getstatistics converts it through ISO_DATE before
        // comparing dates.
        db.execSQL("CREATE TABLE statistics (kid_id TEXT, app_name TEXT, times_opened INTEGER, date_open TEXT, p_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- parent

    /** Returns 1 when the row is stored, 0 otherwise. */
    public Long addParent(parent_model p) {
        ContentValues v = new ContentValues();
        v.put("pname", p.getPname());
        v.put("p_email", p.getP_email());
        v.put("p_pass", p.getP_pass());
        v.put("first", p.getFirst());
        v.put("token", p.getToken());
        // insert returns -1 on failure, which this maps to 0, and any row id to 1. The parent
        // table has no unique column, so adding the same parent twice stores two rows.
        return getWritableDatabase().insert("parent", null, v) == -1 ? 0L : 1L;
    }

    public List<parent_model> getParent() {
        List<parent_model> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT pname, p_email, p_pass, first, token FROM parent ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                list.add(new parent_model(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }

    public void UpdateParent(String first, String email) {
        ContentValues v = new ContentValues();
        v.put("first", first);
        // Changes first on every row with that email; if no row matches, nothing is stored.
        getWritableDatabase().update("parent", v, "p_email = ?", new String[]{email});
    }

    public void addToken(String token, String email) {
        ContentValues v = new ContentValues();
        v.put("token", token);
        // Like UpdateParent, this only changes existing rows and adds none.
        getWritableDatabase().update("parent", v, "p_email = ?", new String[]{email});
    }

    // ---- children

    private ContentValues childValues(ChildModel m) {
        ContentValues v = new ContentValues();
        v.put("kid_id", m.getKid_id());
        v.put("name", m.getName());
        v.put("icon", m.getIcon());
        v.put("gender", m.getGender());
        v.put("dob", m.getDob());
        v.put("pass", m.getPass());
        v.put("p_email", m.getP_email());
        v.put("access_type", m.getAccess_type());
        v.put("start_time", m.getStart_time());
        v.put("end_time", m.getEnd_time());
        // Booleans are stored as 1 or 0; getchildren turns them back with == 1.
        v.put("wholeweek", m.getWholeweek() ? 1 : 0);
        v.put("singleday", m.getSingleday() ? 1 : 0);
        // The Uri is stored as its string form and a null Uri as NULL; getchildren parses it back.
        v.put("url", m.getUrl() == null ? null : m.getUrl().toString());
        v.put("reward_earned", m.getReward_earned());
        v.put("content_restriction", m.getContent_Restriction());
        return v;
    }

    /** Stores the children of the list not stored yet; returns how many were added. */
    public long addChild(List<ChildModel> children) {
        SQLiteDatabase db = getWritableDatabase();
        long added = 0;
        for (ChildModel m : children) {
            // SQLiteDatabase returns -1 for a row skipped by CONFLICT_IGNORE or for a failed
            // insert, so only rows actually inserted are counted. An empty list returns 0.
            if (db.insertWithOnConflict("child", null, childValues(m), SQLiteDatabase.CONFLICT_IGNORE) != -1) added++;
        }
        return added;
    }

    public List<ChildModel> getchildren(String p_email) {
        List<ChildModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, icon, gender, dob, pass, p_email, access_type, kid_id,"
                + " start_time, end_time, wholeweek, singleday, url, reward_earned, content_restriction"
                + " FROM child WHERE p_email = ? ORDER BY rowid", new String[]{p_email})) {
            while (c.moveToNext()) {
                // The SELECT lists the columns in the order these constructor arguments take them,
                // so the two must change together.
                ChildModel m = new ChildModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), c.getInt(10) == 1, c.getInt(11) == 1,
                        c.isNull(12) ? null : Uri.parse(c.getString(12)));
                m.setReward_earned(c.getString(13));
                m.setContent_Restriction(c.getString(14));
                list.add(m);
            }
        }
        return list;
    }

    /** Returns the number of rows changed. */
    public Long UpdateChild(ChildModel m, String kid_id) {
        // Every column, kid_id included, is rewritten from the model, so the model's own kid_id
        // replaces the one used to find the row.
        return (long) getWritableDatabase().update("child", childValues(m), "kid_id = ?", new String[]{kid_id});
    }

    public void UpdateChildReward_eaarned(String reward, String kid_id) {
        ContentValues v = new ContentValues();
        v.put("reward_earned", reward);
        // Touches only reward_earned; the reward table's total is kept separately by editReward.
        getWritableDatabase().update("child", v, "kid_id = ?", new String[]{kid_id});
    }

    // ---- weekday rules, one table per day

    private interface DayMaker<T> {
        /**
         * Lets the shared getDay build each weekday's own subclass, so getMonday can pass
         * mon_model::new, and so on.
         */
        T make(String start_time, String end_time, String kid_id, String access_type);
    }

    private void addDay(String table, List<? extends Day_model> days) {
        SQLiteDatabase db = getWritableDatabase();
        for (Day_model d : days) {
            ContentValues v = new ContentValues();
            v.put("kid_id", d.getKid_id());
            v.put("start_time", d.getStart_time());
            v.put("end_time", d.getEnd_time());
            v.put("access_type", d.getAccess_type());
            // Ignores the row when the child already has a rule in this table, leaving the stored
            // one in place.
            db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private <T> List<T> getDay(String table, DayMaker<T> maker) {
        List<T> list = new ArrayList<>();
        // The table name is concatenated into the SQL, so only the fixed weekday names used by
        // getMonday through getSunday are passed here.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT start_time, end_time, kid_id, access_type FROM " + table + " ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                list.add(maker.make(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }

    public void addMonday(List<mon_model> l) { addDay("monday", l); }
    public void addTuesday(List<tues_model> l) { addDay("tuesday", l); }
    public void addWednesday(List<wed_model> l) { addDay("wednesday", l); }
    public void addThursday(List<thurs_model> l) { addDay("thursday", l); }
    public void addFriday(List<fri_model> l) { addDay("friday", l); }
    public void addSaturday(List<sat_model> l) { addDay("saturday", l); }
    public void addSunday(List<sun_model> l) { addDay("sunday", l); }

    public List<mon_model> getMonday() { return getDay("monday", mon_model::new); }
    public List<tues_model> getTuesday() { return getDay("tuesday", tues_model::new); }
    public List<wed_model> getWednesday() { return getDay("wednesday", wed_model::new); }
    public List<thurs_model> getThursday() { return getDay("thursday", thurs_model::new); }
    public List<fri_model> getFriday() { return getDay("friday", fri_model::new); }
    public List<sat_model> getSaturday() { return getDay("saturday", sat_model::new); }
    public List<sun_model> getSunday() { return getDay("sunday", sun_model::new); }

    // ---- web settings

    public List<Web_SettingsModel> getweb_Settings() {
        List<Web_SettingsModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, url, keyword, kid_id, cid, p_email FROM web_settings ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                list.add(new Web_SettingsModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return list;
    }

    public void addWeb_Settings(Web_SettingsModel m) {
        ContentValues v = new ContentValues();
        v.put("name", m.getname());
        v.put("url", m.geturl());
        v.put("keyword", m.getKeyword());
        v.put("kid_id", m.getId());
        v.put("cid", m.getCID());
        v.put("p_email", m.getP_email());
        // web_settings has no unique column, so adding the same entry twice stores two rows.
        getWritableDatabase().insert("web_settings", null, v);
    }

    public void RemoveWebSetting(String kid_id, String cid) {
        // Deletes every row of that child with that cid, duplicates included.
        getWritableDatabase().delete("web_settings", "kid_id = ? AND cid = ?", new String[]{kid_id, cid});
    }

    // ---- settings, active user, allowed apps

    public List<SettingsModel> getSettings() {
        List<SettingsModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MasterPassword, lock_notification_bar, lock_volume_botton, fullscreen_mode FROM settings ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                // The two flags become true only for a stored 1; lock_volume_botton is passed
                // through as an int.
                list.add(new SettingsModel(c.getString(0), c.getInt(1) == 1, c.getInt(2), c.getInt(3) == 1));
            }
        }
        return list;
    }

    public List<active_user_model> getActiveUser() {
        List<active_user_model> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT kid_id FROM active_user ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                list.add(new active_user_model(c.getString(0)));
            }
        }
        return list;
    }

    public List<AppListModel> getApplist() {
        List<AppListModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT name, packages, checked, id FROM applist ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                // The second constructor argument is always null here; the other four come from
                // the row, with checked true only for a stored 1.
                list.add(new AppListModel(c.getString(0), null, c.getString(1), c.getInt(2) == 1, c.getString(3)));
            }
        }
        return list;
    }

    // ---- registration record (one row: the latest one replaces the one before)

    public List<Internet_Reg_stats_model> getInternet_reg_stats() {
        List<Internet_Reg_stats_model> list = new ArrayList<>();
        // There is no ORDER BY, because addIsRegInternet keeps at most one row.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT has_reg, times, child_offline FROM internet_reg", null)) {
            while (c.moveToNext()) {
                list.add(new Internet_Reg_stats_model(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }

    public void addIsRegInternet(Internet_Reg_stats_model m) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("has_reg", m.getHas_reg());
        v.put("times", m.getTimes());
        v.put("child_offline", m.getChild_offline());
        // Delete and insert run in one transaction, so a reader never sees two registration rows
        // or a half-done switch.
        db.beginTransaction();
        try {
            db.delete("internet_reg", null, null);
            // insert reports failure by returning -1 rather than throwing, so a failed insert
            // still commits the delete and leaves the table empty.
            db.insert("internet_reg", null, v);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- goals and rewards

    /** Replaces the stored goals of kid_id with the goals of that kid in the list. */
    public void editGoal(List<Goals_Model> goals, String kid_id) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // An empty list therefore removes all of the child's stored goals.
            db.delete("goals", "kid = ?", new String[]{kid_id});
            for (Goals_Model g : goals) {
                // Goals of other children, and goals whose kid is null, are skipped.
                if (!kid_id.equals(g.getKid())) continue;
                ContentValues v = new ContentValues();
                v.put("kid", g.getKid());
                v.put("p_email", g.getP_email());
                v.put("taskname", g.getTaskname());
                v.put("alotted_time", g.getAlotted_time());
                v.put("Active_day", g.getActive_day());
                v.put("status", g.getStatus());
                v.put("spent", g.getSpent());
                v.put("learn_first", g.getLearn_first());
                v.put("reward_earned", g.getReward_earned());
                db.insert("goals", null, v);
            }
            // If anything above throws, endTransaction runs without this mark and rolls back the
            // delete as well.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The child's reward total, or null when none is stored. */
    public String getReward_byId(String kid_id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT total FROM reward WHERE kid_id = ?", new String[]{kid_id})) {
            // kid_id is the primary key, so there is at most one row; the first is returned, or
            // null when none exists.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void editReward(String total, String kid_id) {
        ContentValues v = new ContentValues();
        v.put("kid_id", kid_id);
        v.put("total", total);
        // Inserts the child's total, or overwrites it when the child already has a row.
        getWritableDatabase().insertWithOnConflict("reward", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- statistics

    /** Counts one more opening of app_name by kid_id on the model's date. */
    public void addstatistics(statistics_model m, String app_name, String kid_id) {
        SQLiteDatabase db = getWritableDatabase();
        // Tries to add one to the existing row for this child, app and day first.
        SQLiteStatement st = db.compileStatement("UPDATE statistics SET times_opened = times_opened + 1"
                + " WHERE kid_id = ? AND app_name = ? AND date_open = ?");
        st.bindAllArgsAsStrings(new String[]{kid_id, app_name, m.getDate_open()});
        // A row was found and counted, so nothing is inserted; otherwise the first opening of that
        // app that day is stored below with a count of 1. For example, the first call of a day
        // inserts 1 and a second call raises it to 2.
        if (st.executeUpdateDelete() > 0) return;
        ContentValues v = new ContentValues();
        v.put("kid_id", kid_id);
        v.put("app_name", app_name);
        v.put("times_opened", 1);
        v.put("date_open", m.getDate_open());
        v.put("p_id", m.getP_ID());
        db.insert("statistics", null, v);
    }

    /** All-time openings of the child, one entry per app. */
    public List<statistics_model> getstatistics(String kid_id) {
        // An empty filter adds no date condition, so every row of the child is summed.
        return sum(kid_id, "");
    }

    /**
     * Openings of the child in a calendar period of the given date: "today", "yesterday", "week"
     * (this week up to the date), "last week" or "last month"; one entry per app.
     */
    public List<statistics_model> getstatistics(String kid_id, Date date, Activity activity, String range) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Calendar from = Calendar.getInstance();
        // Formatting and then parsing drops the time of day, leaving local midnight of the given
        // date. parse may throw ParseException.
        from.setTime(df.parse(df.format(date)));
        Calendar to = (Calendar) from.clone();
        // The upper bound is exclusive, so the default window is just the given day. That covers
        // "today" and any range not matched below.
        to.add(Calendar.DAY_OF_MONTH, 1);
        if (range.equals("yesterday")) {
            // Moving both bounds back one day gives the whole of the day before.
            from.add(Calendar.DAY_OF_MONTH, -1);
            to.add(Calendar.DAY_OF_MONTH, -1);
        } else if (range.equals("week") || range.equals("last week")) {
            // Steps back to the locale's first day of the week. For a Wednesday (DAY_OF_WEEK 4)
            // with Sunday first (1), (4-1+7)%7 = 3 days back; with Monday first (2) it is 2. The
            // +7 keeps the value non-negative, so a Sunday under Monday-first gives (1-2+7)%7 = 6.
            from.add(Calendar.DAY_OF_MONTH, -((from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7));
            if (range.equals("last week")) {
                // For last week, the window ends where this week starts (exclusive) and begins
                // seven days earlier.
                to.setTime(from.getTime());
                from.add(Calendar.DAY_OF_MONTH, -7);
            }
        } else if (range.equals("last month")) {
            // For last month, the window ends at the first of this month (exclusive) and starts at
            // the first of the previous month.
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.setTime(from.getTime());
            from.add(Calendar.MONTH, -1);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // yyyy-MM-dd text sorts in date order, so plain string comparison against the converted
        // date_open selects the window; the bounds are bound as arguments.
        return sum(kid_id, " AND " + ISO_DATE + " >= ? AND " + ISO_DATE + " < ?",
                iso.format(from.getTime()), iso.format(to.getTime()));
    }

    /** date_open as yyyy-MM-dd, so that dates compare in order. */
    private static final String ISO_DATE = "(substr(date_open, 7, 4) || '-' || substr(date_open, 1, 2) || '-' || substr(date_open, 4, 2))";

    /**
     * Sums the openings per app over the rows that match; with MAX(rowid) as the only aggregate
     * besides SUM, SQLite takes date_open and p_id from each app's latest row.
     */
    private List<statistics_model> sum(String kid_id, String where, String... args) {
        String[] all = new String[args.length + 1];
        all[0] = kid_id;
        // kid_id fills the first placeholder, then args follow in the order their placeholders
        // appear in where.
        System.arraycopy(args, 0, all, 1, args.length);
        List<statistics_model> list = new ArrayList<>();
        // ORDER BY 5 sorts by MAX(rowid), so apps come in order of their latest stored row, oldest
        // first. SUM arrives through getString as text.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT app_name, SUM(times_opened), date_open, p_id, MAX(rowid)"
                + " FROM statistics WHERE kid_id = ?" + where + " GROUP BY app_name ORDER BY 5", all)) {
            while (c.moveToNext()) {
                // The icon is always null here because the table stores none.
                list.add(new statistics_model(kid_id, c.getString(0), null, c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }
}
