package com.torvirel.concernregistration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import gatewaystub.GatewayStub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric as a user would, from its launcher activity, against a fresh
 * gateway stand-in that the app's gateway setting points at.
 */
public class AppDriver extends ExternalResource {
    public GatewayStub gateway;

    @Override
    protected void before() throws Exception {
        // ButterKnife's click guard is static and re-enabled by a posted runnable, which a test's
        // end discards with the main looper's queue: re-enable it for the next test.
        Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.setBoolean(null, true);
        gateway = new GatewayStub();
        System.setProperty("concern.gateway.url", gateway.url());
    }

    @Override
    protected void after() {
        gateway.stop();
    }

    /** Idles the main looper until the condition holds, giving io-thread work real time to finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, for the app's postDelayed steps. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until every progress dialog shown so far has been dismissed. */
    public static void settle() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    public LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_id)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** Signs in through the launcher, opens the screen it starts and waits for both tabs' fetch. */
    public MainActivity home(String user, String password) {
        LoginActivity login = launch();
        signIn(login, user, password);
        waitFor(login::isFinishing);
        return open(MainActivity.class, next(login));
    }

    /** Signs out through the menu, then signs in as another user: that user's home. */
    public MainActivity homeOf(MainActivity home, String user, String password) {
        shadowOf(home).clickMenuItem(R.id.actionlogout);
        return home(user, password);
    }

    /** Opens the activity the intent names, like the system would, and waits for its fetches. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + intent.getComponent());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        advance(2100);
        settle();
        return activity;
    }

    /** The next activity that the given one started. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + activity);
        }
        return intent;
    }

    public static RecyclerView list(MainActivity home, int tab) {
        Fragment fragment = home.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    /** The text of every row that the list's adapter holds, each row's TextViews joined by " | ". */
    public static List<String> rows(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    parts.add(text);
                }
            }
        }
        return String.join(" | ", parts);
    }

    /** The row at the position, laid out as on a phone screen. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the row at the position, with the touch events a finger gives. */
    public static void tap(RecyclerView recyclerView, int position) {
        View row = row(recyclerView, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the field's dropdown list, which the screens fetch without a progress dialog. */
    public static void awaitList(AutoCompleteTextView field) {
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
    }

    /** Picks the entry from the field's dropdown list, as a tap on its row does. */
    public static void pick(AutoCompleteTextView field, String entry) {
        awaitList(field);
        field.requestFocus();
        field.showDropDown();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (entry.equals(field.getAdapter().getItem(i))) {
                try {
                    Method tapRow = AutoCompleteTextView.class.getDeclaredMethod("performCompletion", View.class, int.class, long.class);
                    tapRow.setAccessible(true);
                    tapRow.invoke(field, field, i, (long) i);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return;
            }
        }
        throw new AssertionError(entry + " is not in the list of " + field);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view, past the screens' one-second guard against double taps. */
    public static void click(Activity activity, int id) {
        advance(1100);
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks the button, lets the screen's delays run and checks the alert it ends in; then the
     * screen goes home: the home it opens.
     */
    public static MainActivity homeAfter(FragmentActivity screen, int button, long delay, String message) {
        click(screen, button);
        advance(delay);
        settle();
        assertEquals(message, alert(screen));
        advance(1000);
        return open(MainActivity.class, next(screen));
    }

    /** The message of the Alert shown last on the activity. */
    public static String alert(FragmentActivity activity) {
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        if (alert == null || alert.getDialog() == null || !alert.getDialog().isShowing()) {
            return null;
        }
        return ((TextView) alert.getDialog().findViewById(R.id.messageTextView)).getText().toString();
    }
}
