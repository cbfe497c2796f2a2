/*
 * The app's start as its users run it (README: the start command): the gateway stand-in on a free
 * localhost port, then the launcher activity under Robolectric, signing in with a seed user
 * (-Dstart.user, -Dstart.password) and printing what the screen that opens shows.
 */
package com.torvirel.concernregistration;

import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void start() {
        LoginActivity login = app.launch();
        AppDriver.signIn(login, System.getProperty("start.user", "u100"), System.getProperty("start.password", "init100"));
        AppDriver.waitFor(() -> login.isFinishing() || AppDriver.alert(login) != null || ShadowToast.getLatestToast() != null);
        StringBuilder screen = new StringBuilder("\n==== The app's screen ====\n");
        if (!login.isFinishing()) {
            screen.append("Sign-in: ").append(AppDriver.alert(login) != null ? AppDriver.alert(login) : ShadowToast.getTextOfLatestToast()).append('\n');
        } else {
            MainActivity home = AppDriver.open(MainActivity.class, AppDriver.next(login));
            screen.append(home.getTitle()).append(", signed in as ")
                    .append(CommonUtils.readSharedPreference(Constants.USER_NAME, home)).append('\n');
            String[] tabs = {"Saved", "Inbox"};
            for (int tab = 0; tab < tabs.length; tab++) {
                screen.append("[").append(tabs[tab]).append("]\n");
                for (String row : AppDriver.rows(AppDriver.list(home, tab))) {
                    screen.append("  ").append(row).append('\n');
                }
            }
        }
        System.out.println(screen.append("==========================="));
    }
}
