/*
 * Runs DataBaseHelper against the Robolectric application context and checks its storage rules.
 * Handing whole lists in again adds only the new child and weekday rows, and data written by one
 * helper is read back by a new one. A reward without a row is null, and statistics queries by
 * range follow calendar days, weeks and months. The default locale is fixed during each test and
 * restored afterwards.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenvovan.kidszone.models.ChildModel;
import com.fenvovan.kidszone.models.Web_SettingsModel;
import com.fenvovan.kidszone.models.mon_model;
import com.fenvovan.kidszone.models.parent_model;
import com.fenvovan.kidszone.models.statistics_model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DataBaseHelper db;
    private Locale locale;

    @Before
    public void setUp() {
        // Kept so that tearDown can restore it; the default locale is JVM-wide and would otherwise
        // carry into later tests.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US); // weeks start on Sunday
        db = new DataBaseHelper(context);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void wholeListsHandedAgainAddNoDuplicateChildOrWeekdayRows() {
        List<ChildModel> children = new ArrayList<>();
        List<mon_model> mon = new ArrayList<>();
        children.add(new ChildModel("Ann", "", "Girl", "1 / 2 / 2015", "none", "p@x.com", "Unlimited", "k1"));
        mon.add(new mon_model("00", "00", "k1", "Unlimited"));
        // The first call adds Ann and returns 1; the second call gets both children and still
        // returns 1, as only Bob is new.
        assertEquals(1, db.addChild(children));
        db.addMonday(mon);
        children.add(new ChildModel("Bob", "", "Boy", "3 / 4 / 2016", "none", "p@x.com", "Unlimited", "k2"));
        mon.add(new mon_model("00", "00", "k2", "Unlimited"));
        assertEquals(1, db.addChild(children));
        db.addMonday(mon);

        List<ChildModel> stored = db.getchildren("p@x.com");
        assertEquals(2, stored.size());
        assertEquals("Bob", stored.get(1).getName());
        assertEquals(2, db.getMonday().size());
    }

    @Test
    public void dataSurvivesANewHelper() {
        // addParent returns a Long, and the first insert returns 1.
        assertEquals(1L, (long) db.addParent(new parent_model("Pat", "p@x.com", "secret", "true", null)));
        db.addToken("tk", "p@x.com");
        db.addWeb_Settings(new Web_SettingsModel("a", "a.com", "key words", "k1", "w1", "p@x.com"));
        db.addWeb_Settings(new Web_SettingsModel("b", "b.com", "key words", "k1", "w2", "p@x.com"));
        // Removal takes both kid and record id, so k1 with w1 deletes only the first web row.
        db.RemoveWebSetting("k1", "w1");

        // A second helper on the same context opens the same database and sees the rows written
        // above.
        DataBaseHelper again = new DataBaseHelper(context);
        assertEquals("tk", again.getParent().get(0).getToken());
        assertEquals(1, again.getweb_Settings().size());
        assertEquals("w2", again.getweb_Settings().get(0).getCID());
    }

    @Test
    public void rewardWithNoRowIsNull() {
        assertNull(db.getReward_byId("k1"));
        // Editing a kid with no reward row still stores a value, and the second edit replaces the
        // first, so 9 is read back.
        db.editReward("7", "k1");
        db.editReward("9", "k1");
        assertEquals("9", db.getReward_byId("k1"));
    }

    @Test
    public void statisticsRangesFollowCalendarPeriods() throws Exception {
        // Wednesday 13 March 2024: this week runs from Sunday the 10th, last week from the 3rd to
        // the 9th, last month is February.
        for (String day : new String[]{"03-13-2024", "03-13-2024", "03-12-2024", "03-10-2024", "03-09-2024",
                "03-03-2024", "03-02-2024", "03-01-2024", "02-29-2024", "02-01-2024", "01-31-2024", "12-31-2023"}) {
            open("Video", day);
        }
        open("Games", "03-13-2024");
        open("Video", "03-13-2024", "k2");

        // Today counts the two Video openings and the Games opening on the 13th; k2's Video is
        // left out.
        assertEquals("{Games=1, Video=2}", counts("03-13-2024", "today"));
        // Yesterday is the 12th only, with one Video opening.
        assertEquals("{Video=1}", counts("03-13-2024", "yesterday"));
        // This week runs from the 10th through the 13th: Video on the 10th, the 12th and twice on
        // the 13th makes 4.
        assertEquals("{Games=1, Video=4}", counts("03-13-2024", "week"));
        // Last week holds the 3rd and the 9th, so two.
        assertEquals("{Video=2}", counts("03-13-2024", "last week"));
        // Last month is February: the 1st and the 29th.
        assertEquals("{Video=2}", counts("03-13-2024", "last month"));
        // December of the year before, though "12-31-2023" sorts after "01-10-2024" as text
        assertEquals("{Video=1}", counts("01-10-2024", "last month"));
        // On 10 February, last month is January, which holds only the 31st.
        assertEquals("{Video=1}", counts("02-10-2024", "last month"));
        // The query without a range sums all twelve Video rows for k1 and leaves out k2.
        assertEquals("{Games=1, Video=12}", toMap(db.getstatistics("k1")).toString());
    }

    private void open(String app, String day, String... kid) {
        // The kid defaults to k1 when none is passed.
        String k = kid.length == 0 ? "k1" : kid[0];
        db.addstatistics(new statistics_model(k, app, null, "1", day, "Pat"), app, k);
    }

    private String counts(String day, String range) throws Exception {
        // The day is parsed in US format and passed as the reference date for the named range.
        return toMap(db.getstatistics("k1", new SimpleDateFormat("MM-dd-yyyy", Locale.US).parse(day), null, range)).toString();
    }

    private Map<String, String> toMap(List<statistics_model> list) {
        Map<String, String> m = new TreeMap<>();
        // TreeMap sorts by app name, so toString gives a stable order; a repeated app name keeps
        // only its last count.
        for (statistics_model s : list) m.put(s.getApp_name(), s.getTimes_opened());
        return m;
    }
}
