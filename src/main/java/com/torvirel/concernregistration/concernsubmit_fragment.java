/*
 * Shows the user's inbox of concern tasks in a searchable list loaded from a SOAP service, and
 * raises a notification when a reload finds more tasks than before. Each load runs on an IO
 * thread, and its string result returns to the main thread. There pageLoadListResult either shows
 * an alert for a known error code or builds rows through makeConcernSavedListAdapter. validate
 * copies the current rows, reloads, and lets NewTaskNotifier compare the before and after lists.
 * onStart makes sure the TaskChecker service is running.
 */
package com.torvirel.concernregistration;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.NotificationCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvirel.concernregistration.Utils.Alert;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.model.ConcernCreateModel;
import com.torvirel.concernregistration.service.ConcernSoaphelper;
import com.torvirel.concernregistration.service.TaskChecker;
import com.torvirel.concernregistration.service.TaskValidator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The public list fields are read directly by NewTaskNotifier, which runs after validate has
 * filled both of them.
 */
public class concernsubmit_fragment extends Fragment implements SearchView.OnQueryTextListener, TaskValidator {
    /**
     * Rows from the latest load. makeConcernSavedListAdapter replaces this list object rather than
     * clearing it, so an adapter built earlier keeps pointing at the old list.
     */
    public List<ConcernCreateModel> concernModelList;
    /**
     * Copy of concernModelList made in validate before its reload. It stays null until validate
     * first runs.
     */
    public List<ConcernCreateModel> concernSubmitCopyList;
    private concren_adaptor mAdapter;
    private RecyclerView recyclerView;
    private TaskChecker myService;
    private boolean bound = false;
    public Context context;
    public static concernsubmit_fragment instance = null;
    /**
     * Bound to the looper of the thread that constructs the fragment. It carries the delayed fetch
     * that pageLoadService posts.
     */
    private final Handler handler = new Handler();
    /**
     * Collects page-load subscriptions and the spinner-dismiss action so that all of them are
     * disposed together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public concernsubmit_fragment() {
    }

    /**
     * pageLoadService posts its fetch two seconds later, so the result is handled after
     * onViewCreated has set recyclerView, which makeConcernSavedListAdapter needs.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        this.context = getActivity();
        instance = this;
        this.concernModelList = new ArrayList<>();
        pageLoadService();
        return inflater.inflate(R.layout.fragment_concern__listfargment, container, false);
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        // The first adapter wraps the still-empty list. A successful load installs a new adapter
        // instead of updating this one.
        this.mAdapter = new concren_adaptor(this.context, this.concernModelList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.mAdapter);
        this.mAdapter.notifyDataSetChanged();
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this.recyclerView, new RecyclerTouchListener.ClickListener() {
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ConcerndetailActivity.class);
                // Reads the adapter's list rather than concernModelList, so tapping a row while a
                // search filter is active opens the row at that filtered position.
                intent.putExtra("ConcernSingle", mAdapter.concernlist.get(position));
                startActivity(intent);
            }

            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Shows a spinner that cannot be cancelled, then after 2000 ms fetches with the stored
     * USER_TOKEN and USER_PASSWORD. Both the success path and the error path close the spinner,
     * and a failed fetch shows nothing else.
     */
    private void pageLoadService() {
        final ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching record....");
        progressDialog.show();
        // Registering the dismissal as a disposable means clearing disposables also closes the
        // spinner when the fetch never started.
        disposables.add(Disposables.fromAction(progressDialog::dismiss));
        handler.postDelayed(new Runnable() {
            public void run() {
                disposables.add(Observable.fromCallable(() -> {
                    return getPageLoadList(CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String result) -> {
                    pageLoadListResult(result);
                    progressDialog.dismiss();
                }, error -> progressDialog.dismiss()));
            }
        }, 2000);
    }

    // The fetch that onCreateView or setUserVisibleHint started stops with the view, and its
    // dialog closes.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // clear() disposes the contents but keeps the container usable, so a later pageLoadService
        // can add to it again.
        disposables.clear();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menusearch, menu);
        ((SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.actionsearch))).setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Matches the query as a case-insensitive substring of each description over the full
     * concernModelList, so both narrowing and widening the query work. An empty query matches
     * every row. Only the adapter's copy changes.
     */
    public boolean onQueryTextChange(String query) {
        query = query.toLowerCase();
        ArrayList<ConcernCreateModel> newList = new ArrayList<>();
        for (ConcernCreateModel concernDetailModel : this.concernModelList) {
            if (concernDetailModel.getCMD_CONCERN_DESCRIPTION().toLowerCase().contains(query)) {
                newList.add(concernDetailModel);
            }
        }
        this.mAdapter.filter(newList);
        return true;
    }

    /**
     * Logout overwrites both stored credentials with empty strings, then finishes this activity
     * and the ones below it in the task.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.actionlogout) {
            return super.onOptionsItemSelected(item);
        }
        CommonUtils.saveSharedPreference("USER_TOKEN", "", this.context);
        CommonUtils.saveSharedPreference("USER_PASSWORD", "", this.context);
        getActivity().finishAffinity();
        return true;
    }

    /**
     * A null result is ignored. Each of the three error codes shows its own alert. Any other
     * string is parsed as JSON.
     */
    private void pageLoadListResult(String result) {
        if (result != null) {
            boolean isSuccess = false;
            FragmentManager fm;
            switch (result) {
                case Constants.RESPONSE_HTTP_UNKNOWN_HOST:
                    fm = getFragmentManager();
                    Alert.newInstance(R.string.err_unknown_host).show(fm, "alert");
                    break;
                case Constants.RESPONSE_INVALID_CREDENTIALS:
                    fm = getFragmentManager();
                    Alert.newInstance(R.string.err_invalid_username_password).show(fm, "alert");
                    break;
                case Constants.RESPONSE_ACCESS_DENIED:
                    fm = getFragmentManager();
                    Alert.newInstance(R.string.err_access_denied).show(fm, "alert");
                    break;
                default:
                    isSuccess = true;
                    break;
            }
            if (isSuccess) {
                try {
                    System.out.println("REsult" + result);
                    makeConcernSavedListAdapter(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    fm = getFragmentManager();
                    Alert.newInstance(result).show(fm, "alert");
                }
            }
        }
    }

    /**
     * Appends taskDetails, task_details_Initiator and task_details_PQ_Head into one array, builds
     * a row from each entry, sorts the rows with dateWiseComparator and installs a new adapter. If
     * taskDetails is missing, the list ends up empty and the screen is unchanged. A missing second
     * or third key throws, which leaves the same result.
     */
    public void makeConcernSavedListAdapter(JSONObject jsonObject) {
        try {
            this.concernModelList = new ArrayList<>();
            if (jsonObject.has("taskDetails")) {
                JSONArray summary = jsonObject.getJSONArray("taskDetails");
                JSONArray summary_I = jsonObject.getJSONArray("task_details_Initiator");
                JSONArray summary_PH = jsonObject.getJSONArray("task_details_PQ_Head");
                JSONArray summary_Details = new JSONArray();
                // stage is declared outside the loop. A row whose ProcessName matches none of the
                // three names reuses the previous row's stage, and such a first row gets "".
                String stage = "";
                for (int i = 0; i < summary.length(); i++) {
                    summary_Details.put(summary.get(i));
                }
                for (int i = 0; i < summary_I.length(); i++) {
                    summary_Details.put(summary_I.get(i));
                }
                for (int i = 0; i < summary_PH.length(); i++) {
                    summary_Details.put(summary_PH.get(i));
                }
                if (summary_Details.length() > 0) {
                    for (int i = 0; i < summary_Details.length(); i++) {
                        // Every entry must be an object that has all the keys read below. A
                        // missing key throws, the catch swallows it, and the rows added so far
                        // remain without a new adapter.
                        JSONObject object = summary_Details.getJSONObject(i);
                        ConcernCreateModel concernDetails = new ConcernCreateModel();
                        concernDetails.setCMD_CONCERN_NAME(object.getString("Concern_Name"));
                        concernDetails.setCMD_CONCERN_DESCRIPTION(object.getString("Concern_Desc"));
                        concernDetails.setCMD_PLANT(object.getString("Plant"));
                        concernDetails.setCMD_REF_NO(object.getString("Ref_No"));
                        concernDetails.setCMD_BUSINESS_DIVISION(object.getString("Busness_Division"));
                        concernDetails.setCMD_PART_NUMBER(object.getString("Part_Number"));
                        concernDetails.setCMD_CREATED_ON(dateFormat(object.getString("Date")));
                        concernDetails.setTaskId(object.getString("TaskId"));
                        concernDetails.setREJECT_STATUS(object.getString("Reject_Status"));
                        String processName = object.getString("ProcessName");
                        // Matching is by substring and checked in this order. For example,
                        // "pre_CMS_Approvar_Sub_Process_post" still maps to TASK.
                        if (processName.contains("CMS_Initiator_Sub_Process")) {
                            stage = Constants.INITIATOR;
                        } else if (processName.contains("CMS_Approvar_Sub_Process")) {
                            stage = Constants.TASK;
                        } else if (processName.contains("CMS_PQ_Head_Sub_Process")) {
                            stage = Constants.PO_HEAD;
                        }
                        System.out.println("Reject status in fragment: " + object.getString("Reject_Status"));
                        concernDetails.setSTAGE(stage);
                        this.concernModelList.add(concernDetails);
                    }
                    Collections.sort(this.concernModelList, ConcernCreateModel.dateWiseComparator);
                    // A new adapter is needed because the old one holds the previous list object;
                    // this also drops any active search filter. If recyclerView is still null, the
                    // catch below absorbs the exception.
                    this.mAdapter = new concren_adaptor(this.context, this.concernModelList);
                    this.recyclerView.setAdapter(this.mAdapter);
                    this.mAdapter.notifyDataSetChanged();
                    System.out.println("Inbox task size: " + this.concernModelList.size());
                } else {
                    // No tasks left: the adapter drops the rows it still shows.
                    this.mAdapter.filter(new ArrayList<>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single SOAP property, userId, set to the token, and uses token and password as the
     * NTLM credentials. It returns the raw response string. Both callers run this on the IO
     * scheduler.
     */
    private String getPageLoadList(String userToken, String userPassword) {
        List<PropertyInfo> propertyInfoList = new ArrayList<>();
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("userId");
        propertyInfo.setValue(userToken);
        propertyInfo.setType(String.class);
        propertyInfoList.add(propertyInfo);
        return ConcernSoaphelper.callSOAP_NTLM(userToken, userPassword, "GetInbox_task_from_cordys_for_CMS", propertyInfoList, 60000, "getInbox_task_from_cordys_for_CMS");
    }

    // Turns the "year-month-day ..." date part into "day-month-year"
    private String dateFormat(String inputDate) {
        // Example: "YYYY-MM-DD hh:mm" yields "YYYY-MM-DD", then the parts [YYYY, MM, DD], and
        // finally "DD-MM-YYYY". A date part with fewer than three dash-separated pieces throws
        // ArrayIndexOutOfBoundsException.
        String[] dateAndTime = inputDate.split(" ");
        if (dateAndTime.length > 0) {
            String[] dayParts = dateAndTime[0].split("-");
            return dayParts[2] + "-" + dayParts[1] + "-" + dayParts[0];
        }
        return "";
    }

    /**
     * Every switch to visible starts another pageLoadService, in addition to the one started from
     * onCreateView.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageLoadService();
        }
    }

    public void onStart() {
        super.onStart();
        Log.d("Start service", "Service on start");
        startService();
    }

    /**
     * Starts TaskChecker only if isMyServiceRunning finds no running service with that class name;
     * otherwise it only logs.
     */
    public void startService() {
        if (!isMyServiceRunning(TaskChecker.class)) {
            Log.d("Start service", "Service on started running");
            getActivity().startService(new Intent(this.context, TaskChecker.class));
            return;
        }
        Log.d("Start service", "Service on running");
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Handles the reload like a page load but without a spinner. Two seconds later NewTaskNotifier
     * compares the copy with the rebuilt list.
     */
    public void validate() {
        Log.d("Start service", "Service Activity");
        // The copy is taken before the reload, so it holds the previous rows. Example: 3 rows now
        // and 4 after the reload gives 4 > 3, so a notification is sent. A result of 3 or fewer,
        // or either list being empty, sends nothing.
        this.concernSubmitCopyList = new ArrayList<>(this.concernModelList);
        System.out.println("Inbox task size before comparision: " + this.concernModelList.size() + " old list " + this.concernSubmitCopyList.size());
        Observable.fromCallable(() -> {
            return getPageLoadList(CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String result) -> {
            pageLoadListResult(result);
            // This Handler is created inside a callback that observeOn placed on the main thread,
            // so the notifier also runs there.
            new Handler().postDelayed(new NewTaskNotifier(this), 2000);
        }, Throwable::printStackTrace);
    }

    /**
     * Posts with fixed id 0 on channel "Notification", so a newer alert replaces an older one.
     * Tapping it opens MainActivity with CLEAR_TOP.
     */
    final void sendNotification() {
        Intent intent = new Intent(this.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, "Notification").setSmallIcon(R.drawable.ic_launcher_round).setContentTitle("CMS Notifications").setContentText("You got new task from CMS").setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Notification", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Walks the services that ActivityManager reports as running and compares them with
     * serviceClass by fully qualified class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
