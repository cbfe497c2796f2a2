/*
 * Robolectric tests of how the screens report failures. Each test gets a fresh gateway from the
 * AppDriver rule and signs in before it starts. detailAlerting opens the concern detail for a
 * reference number and waits until its load ends in the expected alert text. The tests cover each
 * error code, a server fault shown as raw text, the alert dialog's size and its OK button, and
 * ConcernSubmit_Activity's back button.
 */
package com.torvirel.concernregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.model.ConcernCreateModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper's codes as alerts, the Alert dialog, ConcernSubmit_Activity. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * AppDriver points the app's gateway setting at a new stub before each test and stops the stub
     * after it.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // home returns only after the login has finished and both tabs have fetched, so every test
        // starts from a settled home screen.
        app.home("u100", "init100");
    }

    /** Opens the detail of the concern and waits for the alert its load ends in. */
    private ConcerndetailActivity detailAlerting(String refNo, String message) {
        // Only the reference number is set, because that is all the detail screen needs for its
        // load.
        ConcernCreateModel concern = new ConcernCreateModel();
        concern.setCMD_REF_NO(refNo);
        Intent intent = new Intent(context, ConcerndetailActivity.class).putExtra("ConcernSingle", concern);
        ConcerndetailActivity detail = AppDriver.open(ConcerndetailActivity.class, intent);
        // waitFor idles the main looper for up to 20 seconds, so an alert that never appears fails
        // the test instead of hanging it.
        AppDriver.waitFor(() -> message.equals(AppDriver.alert(detail)));
        return detail;
    }

    @Test
    public void theHelpersCodesAndRawTextBecomeAlerts() {
        // The token stays valid but the stored password no longer matches, which produces the
        // invalid username and password message.
        CommonUtils.saveSharedPreference(Constants.USER_PASSWORD, "changed", context);
        detailAlerting("CMS1001", context.getString(R.string.err_invalid_username_password));

        // A user id the gateway doesn't know, with any password, produces the access denied
        // message.
        CommonUtils.saveSharedPreference(Constants.USER_TOKEN, "x900", context);
        CommonUtils.saveSharedPreference(Constants.USER_PASSWORD, "none900", context);
        detailAlerting("CMS1001", context.getString(R.string.err_access_denied));

        // The current URL is saved so that the later cases in this test reach the stub again.
        String gateway = System.getProperty("concern.gateway.url");
        // A host in the reserved .invalid domain never resolves, which forces the unknown host
        // message.
        System.setProperty("concern.gateway.url", "http://gateway.invalid/cordys/com.eibus.web.soap.Gateway.wcp");
        detailAlerting("CMS1001", context.getString(R.string.err_unknown_host));
        System.setProperty("concern.gateway.url", gateway);

        // Valid credentials are restored so the last case reaches the gateway, and an unknown
        // reference comes back as fault text shown unchanged.
        CommonUtils.saveSharedPreference(Constants.USER_TOKEN, "u100", context);
        CommonUtils.saveSharedPreference(Constants.USER_PASSWORD, "init100", context);
        detailAlerting("CMS9999", "soap:Server - Unknown concern CMS9999");
    }

    @Test
    public void alertIsSizedFromItsDimensionsAndOkDismissesIt() {
        // The raw-text case is used because it leaves a visible alert to inspect.
        ConcerndetailActivity detail = detailAlerting("CMS9999", "soap:Server - Unknown concern CMS9999");
        // The app shows its Alert under the tag "alert", so that tag finds the dialog here.
        DialogFragment alert = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("alert");
        WindowManager.LayoutParams size = alert.getDialog().getWindow().getAttributes();
        // The dialog window must take its width and height from the margin320 and margin220
        // dimensions, in pixels.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.margin320), size.width);
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.margin220), size.height);

        // Clicking OK must close the dialog itself, not just the fragment.
        alert.getDialog().findViewById(R.id.okButton).performClick();
        assertFalse(alert.getDialog().isShowing());
    }

    @Test
    public void concernSubmitBackGoesHome() {
        // setup() runs the activity through create, start and resume, so the back button is laid
        // out and clickable.
        ConcernSubmit_Activity screen = Robolectric.buildActivity(ConcernSubmit_Activity.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        // The intent the screen started must name MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.next(screen).getComponent().getClassName());
    }
}
