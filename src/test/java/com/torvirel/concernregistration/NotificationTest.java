/*
 * Checks that the TaskChecker service posts a notification when the signed-in user's inbox list
 * grows, and posts none when it does not. setUp signs in as a200 and keeps the inbox fragment and
 * the list object it holds at that moment. It then runs the service from the intent that sign-in
 * started, and tearDown destroys it again. Each test waits until the inbox holds a different list
 * object, lets 2100 ms more pass, and then reads what the system NotificationManager's shadow
 * recorded. The first test has u100 create and submit a concern that names a200 as acceptance
 * person, so a200's inbox goes from one task to two.
 */
package com.torvirel.concernregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torvirel.concernregistration.Utils.ConcernCreation;
import com.torvirel.concernregistration.model.ConcernCreateModel;
import com.torvirel.concernregistration.service.ConcernSoaphelper;
import com.torvirel.concernregistration.service.TaskChecker;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The inbox's TaskChecker service notifies when the inbox grows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Kept so that tearDown can destroy the service that setUp started.
     */
    private ServiceController<TaskChecker> checker;
    private concernsubmit_fragment inbox;
    /**
     * The list object the inbox held at setUp; awaitCheck compares by reference, so a refetch
     * counts even when it returns equal contents.
     */
    private List<ConcernCreateModel> before;

    @Before
    public void setUp() {
        // Signs in as a200, the acceptance person the first test names, so a task for that concern
        // lands in this inbox.
        MainActivity home = app.home("a200", "appr200");
        // Index 1 is taken as the inbox; if the fragment manager's order differs, the cast throws
        // ClassCastException.
        inbox = (concernsubmit_fragment) home.getSupportFragmentManager().getFragments().get(1);
        before = inbox.concernModelList;
        // Sign-in must have started TaskChecker: getNextStartedService takes the oldest recorded
        // start, and a null here fails with a NullPointerException on the next line.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskChecker.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from that intent
        // and driven through onCreate and onStartCommand with flags 0 and startId 1.
        checker = Robolectric.buildService(TaskChecker.class, started).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        checker.destroy();
    }

    /**
     * Every notification posted so far, as the shadow of the system NotificationManager recorded
     * it.
     */
    private static List<Notification> notifications() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Waits for the service's timer to have the inbox refetch, then for the size comparison after it. */
    private void awaitCheck() {
        // Reference inequality, so this holds as soon as the inbox assigns any new list.
        AppDriver.waitFor(() -> inbox.concernModelList != before);
        // A further 2100 ms are given for the size comparison that follows the refetch.
        AppDriver.advance(2100);
    }

    @Test
    public void aNewTaskForTheUserIsNotified() throws Exception {
        ConcernCreateModel concern = new ConcernCreateModel();
        concern.setCMD_CONCERN_DESCRIPTION("Paint peel on bracket");
        // The approver is given as id-name; the part before the dash, a200, is the signed-in user.
        concern.setCMD_ACCEPTANCE_PERSON("a200-Ravi Approver");
        concern.setCMD_CREATER_ID("u100");
        // The concern is saved as its creator u100 with no reference number set, and the JSON
        // reply carries the new reference under RefNO.
        String saved = ConcernSoaphelper.callSOAP_NTLM("u100", "init100", "Create_Concern_Management_Details",
                new ConcernCreation().createConcern(concern, false), 60000, "Create_Concern_Management_Details");
        // The submit call below identifies the concern by this reference.
        concern.setCMD_REF_NO(new JSONObject(saved).getString("RefNO"));
        // Submitting starts the main flow, which is expected to give the acceptance person a new
        // inbox task.
        ConcernSoaphelper.callSOAP_Flow("u100", "init100", "CMS_Main_Process", new ConcernCreation().createConcernSubmit(concern),
                60000, "CMS_Main_ProcessResponse", "http://schemas.cordys.com/default");

        awaitCheck();
        // The inbox held one task before (see the test below), so 2 shows that the refetch picked
        // up the new task.
        assertEquals(2, inbox.concernModelList.size());
        // Exactly one notification is posted for the growth.
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("You got new task from CMS", notification.extras.getString(Notification.EXTRA_TEXT));
        // The shadow PendingIntent keeps the Intent it was built from, so tapping the notification
        // is checked to open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNewTaskNoNotification() {
        // No concern is submitted here, so the refetched list keeps its size of 1 and nothing is
        // posted.
        awaitCheck();
        assertEquals(1, inbox.concernModelList.size());
        assertTrue(notifications().isEmpty());
    }
}
