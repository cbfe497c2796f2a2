/*
 * Walks a new concern through page 1 (NewConcernActivity) and page 2 (FormatActivity) under
 * Robolectric, each page handing its model to the next in the intent it starts. The helpers reach
 * page 1 from home's new concern button, fill each page by typing or picking suggestions, and save
 * to read the Status alert. The flows check that a concern must be saved before it is submitted,
 * that a submitted concern reaches the picked approver's inbox, and that changing the attribution
 * reloads the approver list. The remaining tests call CommonUtils validation and ConcernCreation's
 * ksoap2 property lists directly.
 */
package com.torvirel.concernregistration;

import static com.torvirel.concernregistration.AppDriver.click;
import static com.torvirel.concernregistration.AppDriver.pick;
import static com.torvirel.concernregistration.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.Utils.ConcernCreation;
import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.PropertyInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pages 1 and 2 of a new concern, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewConcernTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Clicks home's new concern button and opens page 1 from the intent home starts.
     */
    static NewConcernActivity pageOne(MainActivity home) {
        home.findViewById(R.id.new_concern).performClick();
        return AppDriver.open(NewConcernActivity.class, AppDriver.next(home));
    }

    /**
     * Picked fields take values from their suggestion lists; V1 is typed into vendor code before
     * V110 is picked, and that pick fills the vendor description.
     */
    static void fillPageOne(NewConcernActivity page) {
        pick(page.findViewById(R.id.platform), "SUV");
        pick(page.findViewById(R.id.source), "Line");
        pick(page.findViewById(R.id.commodity), "Forgings");
        pick(page.findViewById(R.id.buz_div), "Farm");
        pick(page.findViewById(R.id.plant), "Pune");
        pick(page.findViewById(R.id.model_var), "M1 Plus");
        type(page, R.id.vendor_code, "V1");
        pick(page.findViewById(R.id.vendor_code), "V110");
        type(page, R.id.part_num, "P-2020");
        type(page, R.id.part_desc, "Gear housing");
        type(page, R.id.defect_qty, "7");
    }

    /** Page 2 of a new concern, reached from home through a filled page 1. */
    static FormatActivity pageTwo(MainActivity home) {
        NewConcernActivity page1 = pageOne(home);
        fillPageOne(page1);
        click(page1, R.id.next);
        return AppDriver.open(FormatActivity.class, AppDriver.next(page1));
    }

    /**
     * Fills the description, the severity and seven text fields, then picks the attribution and
     * approver; each text field gets "text " plus its view id.
     */
    static void fillPageTwo(FormatActivity page, String attribution, String approver) {
        type(page, R.id.concernDesc, "Burr on gear housing flange");
        pick(page.findViewById(R.id.severity), "Medium");
        int[] fields = {R.id.w1, R.id.w2, R.id.w3, R.id.w4, R.id.w5, R.id.h6, R.id.ica};
        for (int field : fields) {
            type(page, field, "text " + field);
        }
        pick(page.findViewById(R.id.attribution), attribution);
        pick(page.findViewById(R.id.sqa), approver);
    }

    /** Saves from the page: the Status alert it ends in. */
    private static String saved(androidx.fragment.app.FragmentActivity page) {
        // Settling lets the save's pending work finish before the alert's message is read.
        click(page, R.id.save);
        AppDriver.settle();
        return AppDriver.alert(page);
    }

    @Test
    public void pageOneSavesAndSubmitsAConcernThatReachesTheApprover() {
        MainActivity home = app.home("u100", "init100");
        NewConcernActivity page1 = pageOne(home);
        AutoCompleteTextView platform = page1.findViewById(R.id.platform);
        // Waiting for the platform list to load comes first, so that focus can show its popup of
        // choices.
        AppDriver.awaitList(platform);
        platform.requestFocus();
        assertTrue(platform.isPopupShowing());
        fillPageOne(page1);
        // Picking vendor V110 filled its description, Alloy Castings.
        assertEquals("Alloy Castings", ((TextView) page1.findViewById(R.id.vendor_desc)).getText().toString());

        click(page1, R.id.next);
        FormatActivity page2 = AppDriver.open(FormatActivity.class, AppDriver.next(page1));
        fillPageTwo(page2, "Supplier", "a200-Ravi Approver");
        // Prev on page 2 reopens page 1 with the model, so the part number survives the round
        // trip.
        click(page2, R.id.prev);
        page1 = AppDriver.open(NewConcernActivity.class, AppDriver.next(page2));
        assertEquals("P-2020", ((TextView) page1.findViewById(R.id.part_num)).getText().toString());

        // Submit before any save only toasts; after saving, the model carries a non-empty
        // reference number.
        click(page1, R.id.submit);
        assertEquals("Please save record before submit", ShadowToast.getTextOfLatestToast());
        assertEquals("Inserted_Successfully", saved(page1));
        String refNo = page1.modelObj.getCMD_REF_NO();
        assertFalse(refNo.isEmpty());

        // Submit is given 5000 ms. The saved tab still shows two rows, so the submitted concern is
        // not added there.
        home = AppDriver.homeAfter(page1, R.id.submit, 5000, "Submitted Successfully");
        assertEquals(2, AppDriver.rows(AppDriver.list(home, 0)).size());
        home = app.homeOf(home, "a200", "appr200");
        // The picked approver a200 finds the new reference, with its description, in the inbox.
        assertTrue(AppDriver.rows(AppDriver.list(home, 1)).toString().contains(refNo + " | Burr on gear housing flange"));
    }

    @Test
    public void pageTwoLoadsTheAttributionsApproversSavesAndSubmits() {
        MainActivity home = app.home("u100", "init100");
        FormatActivity page2 = pageTwo(home);

        fillPageTwo(page2, "Supplier", "a200-Ravi Approver");
        // Changing the attribution to Plant clears the approver, so submit asks for one again.
        type(page2, R.id.attribution, "");
        pick(page2.findViewById(R.id.attribution), "Plant");
        click(page2, R.id.submit);
        assertEquals("Please Select Acceptance Person from list", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView approvers = page2.findViewById(R.id.sqa);
        // The approver list reloads for Plant; waiting until a300 comes first keeps the pick off
        // the old list.
        AppDriver.waitFor(() -> "a300-Meera Approver".equals(approvers.getAdapter().getItem(0)));
        pick(approvers, "a300-Meera Approver");
        // Plant has a single approver, and the acceptance field's hint now names the attribution.
        assertEquals(1, approvers.getAdapter().getCount());
        assertEquals("Plant", ((TextInputLayout) page2.findViewById(R.id.acceptance)).getHint().toString());
        assertEquals("Inserted_Successfully", saved(page2));

        home = AppDriver.homeAfter(page2, R.id.submit, 5000, "Submitted Successfully");
        home = app.homeOf(home, "a300", "appr300");
        // After the change of attribution the concern reaches a300, not a200.
        assertEquals(1, AppDriver.rows(AppDriver.list(home, 1)).size());
    }

    @Test
    public void pagesPassTheModelOnAndCloseGoesHome() {
        MainActivity home = app.home("u100", "init100");
        FormatActivity page2 = pageTwo(home);
        // Page 2's model holds the commodity picked on page 1, and page 3 then receives the vendor
        // code.
        assertEquals("Forgings", page2.modelObj.getCMD_COMMODITY());

        click(page2, R.id.next);
        Upload_Activity page3 = AppDriver.open(Upload_Activity.class, AppDriver.next(page2));
        assertEquals("V110", page3.modelObj.getCMD_VENDOR_CODE());
        click(page3, R.id.prev);
        page2 = AppDriver.open(FormatActivity.class, AppDriver.next(page3));
        // Close on page 2 and clear on page 1 both start MainActivity.
        click(page2, R.id.close);
        assertEquals(MainActivity.class.getName(), AppDriver.next(page2).getComponent().getClassName());
        NewConcernActivity page1 = pageOne(home);
        click(page1, R.id.ic_clear);
        assertEquals(MainActivity.class.getName(), AppDriver.next(page1).getComponent().getClassName());
    }

    /** Picked fields keep the last pick or else the model's value; model falls back to the typed text; a blank quantity is "0". */
    @Test
    public void pageOneStoresPicksOrKeepsTheModelsValues() {
        // Signs in as u100 first; page 1 is then opened straight from an intent with a model under
        // ConcernSingleEdit, as for editing.
        app.home("u100", "init100");
        ConcernCreateModel model = new ConcernCreateModel();
        model.setCMD_PLATFORM("SUV");
        model.setCMD_SOURCE("Incoming");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewConcernActivity.class);
        NewConcernActivity page1 = AppDriver.open(NewConcernActivity.class, intent.putExtra("ConcernSingleEdit", model));

        // Typed text over a picked field doesn't count, so platform keeps the model's SUV.
        type(page1, R.id.platform, "Pickup");
        // Clearing source and then picking Line replaces the model's Incoming.
        type(page1, R.id.source, "");
        pick(page1.findViewById(R.id.source), "Line");
        // Model variant gets no pick here, so the typed text is what is stored.
        type(page1, R.id.model_var, "M9 typed");
        // A quantity of a single space is stored as 0.
        type(page1, R.id.defect_qty, " ");
        click(page1, R.id.next);

        ConcernCreateModel passed = (ConcernCreateModel) AppDriver.next(page1).getSerializableExtra("ConcernSingleEdit");
        assertEquals("SUV", passed.getCMD_PLATFORM());
        assertEquals("Line", passed.getCMD_SOURCE());
        assertEquals("M9 typed", passed.getCMD_MODEL());
        assertEquals("0", passed.getCMD_DEFECTIVE_QUANTITY());
    }

    /** Both checks return the first blank field's message in their own order; a null field passes. */
    @Test
    public void validationReportsTheFirstBlankFieldInOrderAndLetsNullsPass() {
        ConcernCreateModel model = new ConcernCreateModel();
        // An empty model fails each check at a different field: checkAllFields at Platform, the
        // save check at Commodity.
        assertEquals("Please Select Platform from list", CommonUtils.checkAllFields(model));
        assertEquals("Please Select Commodity from list", CommonUtils.checkForSaveValidation(model));
        // A null platform passes checkAllFields, so with source set the first failure moves on to
        // Commodity.
        model.setCMD_PLATFORM(null);
        model.setCMD_SOURCE("Line");
        assertEquals("Please Select Commodity from list", CommonUtils.checkAllFields(model));
        model.setCMD_COMMODITY("Castings");
        // A single space counts as blank for the save check.
        model.setCMD_MODEL(" ");
        assertEquals("Please fill Model Variant field", CommonUtils.checkForSaveValidation(model));
        model.setCMD_MODEL("M1");
        // An empty platform fails where null passed, and the save check words its message
        // differently from the pick-from-list one.
        model.setCMD_PLATFORM("");
        assertEquals("Please fill Platform field", CommonUtils.checkForSaveValidation(model));
        // A null model gives an empty message from both checks.
        assertEquals("", CommonUtils.checkAllFields(null));
        assertEquals("", CommonUtils.checkForSaveValidation(null));
    }

    /** The 26 values go in a fixed order, the vendor description escaped; docContent and removeImg follow unless first time. */
    @Test
    public void createConcernSendsItsValuesInOrderAndTheDocumentBranch() throws Exception {
        ConcernCreateModel model = new ConcernCreateModel();
        model.setCMD_VENDOR_DESCRIPTION("A(B)&C-D_E;");
        // With the flag false the list grows from 26 to 28 entries.
        List<PropertyInfo> first = new ConcernCreation().createConcern(model, true);
        List<PropertyInfo> later = new ConcernCreation().createConcern(model, false);

        List<String> names = new ArrayList<>();
        for (PropertyInfo property : later) {
            names.add(property.name);
        }
        assertEquals(Arrays.asList("CMD_REF_NO", "CMD_PLATFORM", "CMD_SOURCE", "CMD_COMMODITY", "CMD_CONCERN_DESCRIPTION",
                "CMD_SEVERITY", "CMD_BUSINESS_DIVISION", "CMD_PLANT", "CMD_MODEL", "CMD_PART_NUMBER", "CMD_PART_DESCRIPTION",
                "CMD_VENDOR_CODE", "CMD_VENDOR_DESCRIPTION", "CMD_DEFECTIVE_QUANTITY", "CMD_SHORT_DESCRIPTION1",
                "CMD_SHORT_DESCRIPTION2", "CMD_SHORT_DESCRIPTION3", "CMD_SHORT_DESCRIPTION4", "CMD_SHORT_DESCRIPTION5",
                "CMD_SHORT_DESCRIPTION6", "CMD_ICA", "CMD_ATTRIBUTION", "CMD_ACCEPTANCE_PERSON", "CMD_CREATER_ID",
                "CMD_CREATER_NAME", "CMD_CONCERN_NAME", "docContent", "removeImg"), names);
        assertEquals(26, first.size());
        // Index 12 is the vendor description: each of ( ) - _ ; becomes its three-digit decimal
        // character code and & becomes amp, so A(B)&C-D_E; turns into A040B041ampC045D095E059.
        assertEquals("A040B041ampC045D095E059", later.get(12).value);
        // With no documents, docContent holds one entry with empty content, name and remarks, and
        // removeImg one empty FileName.
        assertEquals("[{\"file_Content\":\"\",\"fileName\":\"\",\"remarks\":\"\"}]", later.get(26).value);
        assertEquals("[{\"FileName\":\"\"}]", later.get(27).value);
        // An empty model gives no submit properties at all.
        assertTrue(new ConcernCreation().createConcernSubmit(model).isEmpty());
    }
}
