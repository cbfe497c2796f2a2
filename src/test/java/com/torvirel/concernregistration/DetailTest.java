/*
 * Drives the concern detail screen under Robolectric through the shared AppDriver rule. Each flow
 * opens a row from a home tab, reads or clicks the detail's views, and follows the next started
 * intent to the following screen. A saved concern opens read-only into page 1 for editing. An
 * inbox task is approved or rejected only with text in the esqa field. A rejection goes back to
 * the creator, whose resubmission reaches the picked approver with the reject count raised. The
 * last two tests call removeName by reflection and createConcernObject directly, without any
 * screen.
 */
package com.torvirel.concernregistration;

import static com.torvirel.concernregistration.AppDriver.click;
import static com.torvirel.concernregistration.AppDriver.pick;
import static com.torvirel.concernregistration.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.torvirel.concernregistration.Utils.ConcernCreation;
import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The concern detail, approving or rejecting a task, and resubmitting as initiator. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Taps the first row of the given home tab (0 saved, 1 inbox) and opens the detail activity
     * from the intent home started next, so the test sees what a real tap would open.
     */
    private static ConcerndetailActivity detail(MainActivity home, int tab) {
        AppDriver.tap(AppDriver.list(home, tab), 0);
        return AppDriver.open(ConcerndetailActivity.class, AppDriver.next(home));
    }

    /**
     * Reads a TextView's current text by id; a view of another type fails with ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void savedConcernShowsItsRecordWithoutTaskActionsAndOpensPageOneToEdit() {
        // u100 created the saved concerns; row 0 of tab 0 is CMS1002 because the saved list puts
        // the newest first.
        ConcerndetailActivity detail = detail(app.home("u100", "init100"), 0);

        assertEquals("Pickup", text(detail, R.id.platform_model));
        assertEquals("Precision Forge", text(detail, R.id.vendordescription));
        assertEquals("Crack near knuckle boss", text(detail, R.id.concernDescription));
        assertEquals("CMS1002", text(detail, R.id.title_page));
        // A saved record is not a task, so neither task button nor the attribution field shows,
        // and only edit is offered.
        assertTrue(!shown(detail, R.id.task_approve) && !shown(detail, R.id.task_reject) && !shown(detail, R.id.textInputLayoutAttribution));
        assertTrue(shown(detail, R.id.edit));

        // Edit passes the record on to page 1, whose title bar keeps the reference number.
        click(detail, R.id.edit);
        NewConcernActivity page1 = AppDriver.open(NewConcernActivity.class, AppDriver.next(detail));
        assertEquals("Forgings", text(page1, R.id.commodity));
        assertEquals("P-7702", text(page1, R.id.part_num));
        assertEquals("CMS1002", text(page1, R.id.title_bar));
        // A null key listener means page 1, opened from a saved record, takes no typed input for
        // commodity or platform.
        assertNull(((TextView) page1.findViewById(R.id.commodity)).getKeyListener());
        assertNull(((TextView) page1.findViewById(R.id.platform)).getKeyListener());
    }

    @Test
    public void approverApprovesATaskOnlyWithEsqaTextAndItLeavesTheInbox() {
        // a200 has the open task CMS1003 in the inbox tab; for a task the buttons are the reverse
        // of a saved record's.
        ConcerndetailActivity detail = detail(app.home("a200", "appr200"), 1);
        assertTrue(shown(detail, R.id.task_approve) && shown(detail, R.id.task_reject) && !shown(detail, R.id.edit));

        // Clicking edit on a task answers with a refusal toast.
        click(detail, R.id.edit);
        assertEquals("You can't Edit Inbox Task", ShadowToast.getTextOfLatestToast());
        // Approve with an empty esqa field is refused with a toast; the same field, hinted ESQA,
        // later holds the remarks for reject too.
        click(detail, R.id.task_approve);
        assertEquals("Please Fill ESQA Field", ShadowToast.getTextOfLatestToast());
        assertEquals("ESQA", ((TextInputLayout) detail.findViewById(R.id.textInputLayoutesqa)).getHint().toString());
        type(detail, R.id.esqa, "Agreed with the ICA");
        // Approving with text empties the inbox, since CMS1003 was a200's only task.
        MainActivity home = AppDriver.homeAfter(detail, R.id.task_approve, 0, "Success");
        assertEquals(0, AppDriver.rows(AppDriver.list(home, 1)).size());
    }

    @Test
    public void rejectedTaskGoesToTheCreatorWhoResubmitsItToThePickedApprover() {
        ConcerndetailActivity detail = detail(app.home("a200", "appr200"), 1);
        // The reject path reads the same esqa field but asks for it as remarks.
        click(detail, R.id.task_reject);
        assertEquals("Please Fill Remarks Field", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.esqa, "Wrong drawing revision");
        MainActivity home = AppDriver.homeAfter(detail, R.id.task_reject, 0, "Success");

        // After switching to the creator, the rejected task sits in u100's inbox tab, not the
        // saved tab.
        home = app.homeOf(home, "u100", "init100");
        detail = detail(home, 1);
        // Stage INITIATOR is what replaces the approve and reject buttons with the attribution
        // field and submit.
        assertEquals("INITIATOR", detail.modelObj.getSTAGE());
        assertTrue(shown(detail, R.id.textInputLayoutAttribution) && shown(detail, R.id.submit) && !shown(detail, R.id.task_approve));
        // Clearing the attribution text first lets the pick of Plant replace the earlier value.
        type(detail, R.id.attributionlist, "");
        pick(detail.findViewById(R.id.attributionlist), "Plant");
        pick(detail.findViewById(R.id.approverlist), "a300-Meera Approver");
        // Submit is given 6000 ms before Success is expected, where approve and reject are given
        // 0.
        home = AppDriver.homeAfter(detail, R.id.submit, 6000, "Success");

        home = app.homeOf(home, "a300", "appr300");
        detail = detail(home, 1);
        // REJECT_STATUS counts rejections, one so far, and the approver sees the Plant attribution
        // chosen on resubmit.
        assertEquals("1", detail.modelObj.getREJECT_STATUS());
        assertEquals("Plant", text(detail, R.id.attributionlist));
        type(detail, R.id.esqa, "Still out of tolerance");
        home = AppDriver.homeAfter(detail, R.id.task_reject, 0, "Success");
        home = app.homeOf(home, "u100", "init100");
        // A second rejection raises the count from 1 to 2.
        assertEquals("2", detail(home, 1).modelObj.getREJECT_STATUS());
    }

    /** From reject level 3 on, a task offers approve only; back goes home. */
    @Test
    public void highRejectLevelsOfferOnlyApprove() {
        // Signing in as a200 comes first; the tasks below are built by hand rather than fetched.
        MainActivity home = app.home("a200", "appr200");
        for (String level : new String[]{"3", "4"}) {
            ConcernCreateModel task = new ConcernCreateModel();
            task.setCMD_REF_NO("CMS1003");
            task.setTaskId("T1");
            task.setSTAGE("TASK");
            task.setREJECT_STATUS(level);
            // The detail reads its model from the ConcernSingle extra, the same key a tapped list
            // row uses.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcerndetailActivity.class).putExtra("ConcernSingle", task);
            ConcerndetailActivity detail = AppDriver.open(ConcerndetailActivity.class, intent);
            assertTrue(shown(detail, R.id.task_approve) && !shown(detail, R.id.task_reject));
            click(detail, R.id.back);
            assertEquals(MainActivity.class.getName(), AppDriver.next(detail).getComponent().getClassName());
        }
    }

    /** removeName drops the last "-" part of a two- or three-part value and the rest past the second. */
    @Test
    public void removeNameKeepsTheIdOfAnApprover() throws Exception {
        // removeName is private, so it is reached by reflection; the activity is never created, so
        // the call works without its views.
        Method removeName = ConcerndetailActivity.class.getDeclaredMethod("removeName", String.class);
        removeName.setAccessible(true);
        ConcerndetailActivity detail = new ConcerndetailActivity();
        // Worked values: a300-Meera Approver keeps a300, A-B-C-D keeps A-B, and A and A- come back
        // unchanged.
        assertEquals("a300", removeName.invoke(detail, "a300-Meera Approver"));
        assertEquals("A-B", removeName.invoke(detail, "A-B-C-D"));
        assertEquals("A", removeName.invoke(detail, "A"));
        assertEquals("A-", removeName.invoke(detail, "A-"));
    }

    /** A record missing any key gives no model at all; JSON null becomes "". */
    @Test
    public void createConcernObjectNeedsEveryKey() throws Exception {
        // Image_Date is an empty array and every other key holds its own name as its value, so the
        // only missing key is the one removed below.
        JSONObject record = new JSONObject().put("Image_Date", new org.json.JSONArray());
        for (String key : new String[]{"CMD_CREATER_NAME", "CMD_CONCERN_DESCRIPTION", "CMD_SHORT_DESCRIPTION1", "CMD_SHORT_DESCRIPTION2",
                "CMD_SHORT_DESCRIPTION3", "CMD_SHORT_DESCRIPTION4", "CMD_SHORT_DESCRIPTION5", "CMD_SHORT_DESCRIPTION6", "CMD_ATTRIBUTION",
                "CMD_SOURCE", "CMD_ICA", "CMD_PLANT", "CMD_PART_NUMBER", "CMD_ACCEPTANCE_PERSON", "CMD_COMMODITY", "CMD_DEFECTIVE_QUANTITY",
                "CMD_BUSINESS_DIVISION", "CMD_VENDOR_CODE", "CMD_PLATFORM", "CMD_CREATED_ON", "CMD_MODEL", "CMD_SEVERITY",
                "CMD_VENDOR_DESCRIPTION", "CMD_PART_DESCRIPTION", "CMD_REF_NO", "CMD_CREATER_ID"}) {
            record.put(key, key);
        }
        record.put("CMD_ICA", JSONObject.NULL);
        assertEquals("", new ConcernCreation().createConcernObject(record).getCMD_ICA());
        record.remove("CMD_CREATER_ID");
        assertNull(new ConcernCreation().createConcernObject(record));
    }
}
