/*
 * Shows a message in a dialog fragment. A caller picks a newInstance factory with either a plain
 * string or a string resource id, then shows the returned fragment, and onCreateView puts that
 * text into the bound message view. The message, the resource id and the status live in static
 * fields, not in the instance, so whichever factory ran last decides what any Alert shows when its
 * view is next created. The OK button, wired through Alert_ViewBinding, dismisses the dialog.
 */
package com.torvirel.concernregistration.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvirel.concernregistration.R;
import com.torvirel.concernregistration.constant.Constants;

public class Alert extends DialogFragment {
    /**
     * Shared by every instance; each factory sets it and onCreateView reads it.
     */
    private static String userMessage;
    /**
     * Only printed by the factories and OkButton; nothing in this class branches on it.
     */
    private static boolean userStatus;
    private static int alertMessageId;
    Context context;
    TextView messageDetailsTextView;
    TextView messageTextView;

    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind nulls both text views and detaches
     * the OK listener.
     */
    private Unbinder unbinder;

    public Alert() {

    }


    public static Alert newInstance(String msg, boolean status) {
        Alert alert = new Alert();
        userMessage = msg;
        System.out.println(" NEW CONSTRUCTOR " + status);
        userStatus = status;
        return alert;
    }

    public static Alert newInstance(String msg) {
        Alert alert = new Alert();
        userMessage = msg;
        userStatus = false;
        System.out.println(" CONSTRUCTOR 1 " + userStatus);
        return alert;
    }

    public static Alert newInstance(int msgId) {
        Alert alert = new Alert();
        alertMessageId = msgId;
        // Clearing userMessage lets onCreateView fall through to the resource id; without it, a
        // string from an earlier factory call would still be shown.
        userMessage = null;
        userStatus = false;
        System.out.println(" CONSTRUCTOR 2 " + userStatus);
        return alert;
    }

    /**
     * Shows the alert for one of ConcernSoaphelper's result codes. Returns false, showing nothing,
     * for any other result.
     */
    public static boolean showForResultCode(String result, FragmentManager fm) {
        int msgId;
        // A switch on a String calls result.hashCode(), so a null result throws
        // NullPointerException instead of reaching default.
        switch (result) {
            case Constants.RESPONSE_HTTP_UNKNOWN_HOST:
                msgId = R.string.err_unknown_host;
                break;
            case Constants.RESPONSE_INVALID_CREDENTIALS:
                msgId = R.string.err_invalid_username_password;
                break;
            case Constants.RESPONSE_ACCESS_DENIED:
                msgId = R.string.err_access_denied;
                break;
            default:
                return false;
        }
        // Only a matched code gets here; for example, RESPONSE_ACCESS_DENIED shows
        // err_access_denied under the tag "alert".
        newInstance(msgId).show(fm, "alert");
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A plain message takes precedence over the string resource id
        if (userMessage != null) {
            messageTextView.setText(userMessage);
        } else {
            messageTextView.setText(alertMessageId);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Size the dialog from dimension resources, then call super onResume
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.margin320);
        params.height = getResources().getDimensionPixelSize(R.dimen.margin220);
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }


    /**
     * Called from the click listener that Alert_ViewBinding sets on the OK button.
     */
    public void OkButton() {
        getDialog().dismiss();

                System.out.println(" ok button " + userStatus);
    }


}
