/*
 * Checks LoginActivity's outcomes through the AppDriver rule: the launcher resolves to it, and a
 * blank field or a wrong password keeps it open. On each refusal USER_TOKEN is checked to read
 * back as "". A correct sign-in stores the user id, password and the name from the reply in shared
 * preferences, then opens MainActivity with a Saved and an Inbox tab. A token stored earlier makes
 * the activity finish at once and open the home screen.
 */
package com.torvirel.concernregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the launcher, and the home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void launcherIsTheSignInScreenAndRefusesAnEmptyField() {
        // An implicit launcher intent limited to this app's package, resolved the way a home
        // screen would resolve it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), start.activityInfo.name);

        LoginActivity login = app.launch();
        // A password of a single space must be refused in the same way as an empty one.
        AppDriver.signIn(login, "u100", " ");
        assertEquals("Please enter User ID and Password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing may be stored on refusal: the token must read back exactly as it did before any
        // sign-in.
        assertEquals("", CommonUtils.readSharedPreference(Constants.USER_TOKEN, login));
    }

    @Test
    public void signInStoresTheUserAndOpensHomeWithItsTwoTabs() {
        MainActivity home = app.home("u100", "init100");

        assertEquals("u100", CommonUtils.readSharedPreference(Constants.USER_TOKEN, home));
        assertEquals("init100", CommonUtils.readSharedPreference(Constants.USER_PASSWORD, home));
        // The name is never typed on the form, so it must come from the sign-in reply.
        assertEquals("Asha Initiator", CommonUtils.readSharedPreference(Constants.USER_NAME, home));
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Saved", tabs.getTabAt(0).getText());
        assertEquals("Inbox", tabs.getTabAt(1).getText());
        ViewPager pager = home.findViewById(R.id.viewpager);
        // instantiateItem asks the pager's adapter for the fragment at each position: position 0
        // is the saved list and position 1 is the inbox.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof Concern_Listfargment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof concernsubmit_fragment);

        // The new-concern button on the home screen must start NewConcernActivity.
        home.findViewById(R.id.new_concern).performClick();
        assertEquals(NewConcernActivity.class.getName(), AppDriver.next(home).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheInvalidCredentialsAlert() {
        LoginActivity login = app.launch();
        AppDriver.signIn(login, "u100", "wrong");
        // The alert only appears once the sign-in reply arrives, so the test polls until there is
        // one.
        AppDriver.waitFor(() -> AppDriver.alert(login) != null);

        // The text is compared with the app's own err_invalid_username_password string.
        assertEquals(login.getString(R.string.err_invalid_username_password), AppDriver.alert(login));
        assertFalse(login.isFinishing());
        assertEquals("", CommonUtils.readSharedPreference(Constants.USER_TOKEN, login));
    }

    @Test
    public void storedTokenGoesStraightHome() {
        // A token saved beforehand counts as an earlier sign-in.
        CommonUtils.saveSharedPreference(Constants.USER_TOKEN, "u100", RuntimeEnvironment.getApplication());
        // Only onCreate runs, so the token check has to finish the activity and start MainActivity
        // within onCreate.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
