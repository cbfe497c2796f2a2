/*
 * Checks home's two lists under Robolectric. Tab 0 holds the signed-in user's saved concerns and
 * tab 1 the open inbox tasks, each row shown as reference, description, date, division, plant and
 * part number. Filtering goes through the action bar SearchView. A tap is checked through the
 * intent home starts for the detail screen, with the concern in its ConcernSingle extra. Logout,
 * leaving home before the lists load, and the inbox's merge of its three task arrays are checked
 * against the activities and fragments directly.
 */
package com.torvirel.concernregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The saved list, the inbox, search and logout. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The action bar's SearchView, which belongs to the tab shown. */
    private static SearchView search(MainActivity home) {
        // Taken from the options menu Robolectric recorded for home, as the action view of the
        // actionsearch item.
        return (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.actionsearch).getActionView();
    }

    /**
     * Follows the last started intent, asserts that it targets the detail activity, and returns
     * the model it carries.
     */
    private static ConcernCreateModel opened(MainActivity home) {
        Intent intent = AppDriver.next(home);
        assertEquals(ConcerndetailActivity.class.getName(), intent.getComponent().getClassName());
        return (ConcernCreateModel) intent.getSerializableExtra("ConcernSingle");
    }

    @Test
    public void savedTabListsTheUsersConcernsNewestFirstAndOpensTheTappedOne() {
        MainActivity home = app.home("u100", "init100");
        RecyclerView saved = AppDriver.list(home, 0);

        // 20-11-2026 sorts above 02-11-2026, so order goes by date, not by reference number or the
        // date's text.
        assertEquals(Arrays.asList(
                "CMS1002 | Crack near knuckle boss | 20-11-2026 | Farm | Nashik | P-7702",
                "CMS1001 | Porosity in caliper casting | 02-11-2026 | Automotive | Pune | P-4410"), AppDriver.rows(saved));
        // Row 1 is the older CMS1001, so the tapped position maps onto the sorted list.
        AppDriver.tap(saved, 1);
        assertEquals("CMS1001", opened(home).getCMD_REF_NO());
    }

    @Test
    public void inboxListsTheOpenTasksAndOpensTheTaskWithItsStage() {
        MainActivity home = app.home("a200", "appr200");
        RecyclerView inbox = AppDriver.list(home, 1);

        // The inbox task is dated today in dd-MM-yyyy, so the expected row is built from the
        // current date.
        assertEquals(Arrays.asList("CMS1003 | Hub bore oversize | " + new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())
                + " | Automotive | Pune | P-1180"), AppDriver.rows(inbox));
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After paging to tab 1, time is advanced and the looper settled, so the search view acts
        // on the inbox before a query is set.
        AppDriver.advance(2100);
        AppDriver.settle();
        // No inbox row has crack in its description, so the filtered list is empty; clearing the
        // query brings the task back before the tap.
        search(home).setQuery("crack", false);
        assertEquals(0, AppDriver.rows(inbox).size());
        search(home).setQuery("", false);
        AppDriver.tap(inbox, 0);
        ConcernCreateModel task = opened(home);
        assertEquals("CMS1003", task.getCMD_REF_NO());
        assertEquals("TASK", task.getSTAGE());
        // An unrejected task starts at reject level 0 and carries a task id for approve or reject.
        assertEquals("0", task.getREJECT_STATUS());
        assertFalse(task.getTaskId().isEmpty());
    }

    @Test
    public void searchFiltersByDescriptionAndATapOpensTheShownRow() {
        MainActivity home = app.home("u100", "init100");
        RecyclerView saved = AppDriver.list(home, 0);

        // Upper-case POROSITY still matches Porosity, so the search ignores case.
        search(home).setQuery("POROSITY", false);
        assertEquals(1, AppDriver.rows(saved).size());
        // Position 0 of the filtered list is CMS1001, though unfiltered row 0 is CMS1002, so the
        // tap uses the rows shown.
        AppDriver.tap(saved, 0);
        assertEquals("CMS1001", opened(home).getCMD_REF_NO());

        search(home).setQuery("", false);
        assertEquals(2, AppDriver.rows(saved).size());
    }

    @Test
    public void logoutClearsTheTokenAndTheNextStartShowsTheForm() {
        MainActivity home = app.home("u100", "init100");

        // Logout finishes home and resets the stored token and password to empty strings.
        shadowOf(home).clickMenuItem(R.id.actionlogout);
        assertTrue(home.isFinishing());
        assertEquals("", CommonUtils.readSharedPreference(Constants.USER_TOKEN, home));
        assertEquals("", CommonUtils.readSharedPreference(Constants.USER_PASSWORD, home));
        // With no token left, the next launch stays on the login form instead of moving on.
        LoginActivity login = app.launch();
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    /** Leaving home before its lists' delayed fetch closes their progress dialogs, and the fetch is not made. */
    @Test
    public void leavingHomeBeforeTheListsLoadClosesTheirDialogsAndDropsTheFetch() throws Exception {
        LoginActivity login = app.launch();
        AppDriver.signIn(login, "u100", "init100");
        AppDriver.waitFor(login::isFinishing);
        // Home is built through a controller so it can be torn down before its lists' delayed
        // fetch runs.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, AppDriver.next(login)).setup();
        Concern_Listfargment saved = (Concern_Listfargment) home.get().getSupportFragmentManager().getFragments().get(0);

        // Going through pause, stop and destroy is what has to close the progress dialog each list
        // showed.
        home.pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // 2100 ms passes the delay, the sleep gives any background work time to finish, and
        // advancing by 0 runs what it posted; the saved list must still be empty after that.
        AppDriver.advance(2100);
        Thread.sleep(1000);
        AppDriver.advance(0);
        assertTrue(saved.concernModelList.isEmpty());
    }

    /**
     * The inbox's merge: three arrays, stage from ProcessName (an unknown one keeps the row before's), newest first and
     * a date that doesn't parse last; a refresh with no tasks empties the list shown.
     */
    @Test
    public void inboxMergesTheThreeArraysWithTheirStagesNewestFirst() throws Exception {
        MainActivity home = app.home("a200", "appr200");
        concernsubmit_fragment inbox = (concernsubmit_fragment) home.getSupportFragmentManager().getFragments().get(1);

        // Worked stages: A and E come from taskDetails with the approver process and get TASK; B
        // and C come with the initiator and PQ head processes and get INITIATOR; D's unknown
        // process takes INITIATOR from C, the row before it.
        inbox.makeConcernSavedListAdapter(new JSONObject("{\"taskDetails\":[" + task("A", "x/CMS_Approvar_Sub_Process", "2026-01-05 10:00:00")
                + "," + task("E", "x/CMS_Approvar_Sub_Process", "n-a-x 10:00:00") + "],\"task_details_Initiator\":[" + task("B", "x/CMS_Initiator_Sub_Process", "2026-03-01 08:00:00")
                + "],\"task_details_PQ_Head\":[" + task("C", "x/CMS_PQ_Head_Sub_Process", "2026-02-01 09:00:00")
                + "," + task("D", "x/Other", "2026-01-01 07:00:00") + "]}"));

        List<String> shown = new ArrayList<>();
        for (ConcernCreateModel row : inbox.concernModelList) {
            shown.add(row.getCMD_REF_NO() + " " + row.getSTAGE() + " " + row.getCMD_CREATED_ON());
        }
        // 2026-03-01 08:00:00 becomes 01-03-2026, and rows sort B, C, A, D; E's n-a-x has its dash
        // parts reversed to x-a-n and, unparsed, goes last.
        assertEquals(Arrays.asList("B INITIATOR 01-03-2026", "C INITIATOR 01-02-2026", "A TASK 05-01-2026", "D INITIATOR 01-01-2026",
                "E TASK x-a-n"), shown);
        assertEquals(5, AppDriver.rows(AppDriver.list(home, 1)).size());

        inbox.makeConcernSavedListAdapter(new JSONObject("{\"taskDetails\":[],\"task_details_Initiator\":[],\"task_details_PQ_Head\":[]}"));
        assertEquals(0, AppDriver.rows(AppDriver.list(home, 1)).size());
    }

    /**
     * Builds one task's JSON with ref as both name and reference number, task id T plus ref, and
     * reject status 0.
     */
    private static String task(String ref, String process, String date) {
        return "{\"Concern_Name\":\"" + ref + "\",\"Concern_Desc\":\"d\",\"Plant\":\"p\",\"Ref_No\":\"" + ref
                + "\",\"Busness_Division\":\"b\",\"Part_Number\":\"n\",\"Date\":\"" + date
                + "\",\"TaskId\":\"T" + ref + "\",\"Reject_Status\":\"0\",\"ProcessName\":\"" + process + "\"}";
    }
}
