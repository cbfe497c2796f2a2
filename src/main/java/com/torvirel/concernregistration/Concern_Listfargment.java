/*
 * Lists the user's saved concerns, fetched from a SOAP service, in a RecyclerView, with search and
 * logout in the options menu. onCreateView shows a spinner dialog and posts a delayed fetch that
 * runs on an io thread with the stored token and password. The result comes back on the main
 * thread to pageLoadListResult, which either shows an alert or parses the JSON into
 * concernModelList and a fresh adapter. handler and disposables tie the pending work and the
 * dialog to the view.
 */
package com.torvirel.concernregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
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

public class Concern_Listfargment extends Fragment implements SearchView.OnQueryTextListener {

    public Context context;
    /**
     * Full, unfiltered list of loaded concerns; search always reads this, while onQueryTextChange
     * hands the adapter filtered copies.
     */
    public List<ConcernCreateModel> concernModelList;
    private RecyclerView recyclerView;
    /**
     * Replaced whenever a load succeeds; the click listener and filtering read this field at the
     * time they run, so they use the current adapter.
     */
    private concren_adaptor mAdapter;
    private TaskChecker myService;
    private boolean bound = false;
    private final Handler handler = new Handler();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        context = getActivity();
        // The fetch starts before the view exists, but its result arrives at least two seconds
        // later on the main thread, after onViewCreated has set recyclerView, which
        // makeConcernSavedListAdapter needs.
        concernModelList = new ArrayList<>();
        pageLoadService();
        return inflater.inflate(R.layout.fragment_concern__listfargment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Starts out pointing at the still-empty concernModelList; rows appear only when a load
        // installs a new adapter.
        mAdapter = new concren_adaptor(context, concernModelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent = new Intent(getActivity(), ConcerndetailActivity.class);
                // Takes the row from the adapter's list rather than concernModelList, because
                // position refers to what the adapter displays.
                intent.putExtra("ConcernSingle", mAdapter.concernlist.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void pageLoadService() {
        // Not cancelable, so the dialog stays until the fetch finishes, fails, or the view is
        // destroyed.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching record....");
        progressDialog.show();
        // Disposing this action dismisses the dialog, which is how onDestroyView closes it while
        // the fetch is still pending or running.
        disposables.add(Disposables.fromAction(progressDialog::dismiss));
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Credentials are read when the runnable runs, not when it is posted. In RxJava 2
                // a null from getPageLoadList becomes an error, so that case only dismisses the
                // dialog.
                disposables.add(Observable.fromCallable(() ->
                        getPageLoadList(
                                CommonUtils.readSharedPreference("USER_TOKEN", context),
                                CommonUtils.readSharedPreference("USER_PASSWORD", context))
                ).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res -> {
                            pageLoadListResult(res);
                            progressDialog.dismiss();
                        }, error -> progressDialog.dismiss()));
            }
        };
        // Runs after 2000 ms on the handler's looper; the network call itself moves to
        // Schedulers.io().
        handler.postDelayed(runnable, 2000);
    }

    // The fetch that onCreateView started stops with the view, and its dialog closes.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages drops the runnable if the delay has not passed yet; clear()
        // disposes a running subscription and fires the dismiss action, and it leaves the
        // composite usable again.
        disposables.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menusearch, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.actionsearch));
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //search box filtering
    @Override
    public boolean onQueryTextChange(String newText) {
        // Matching is a case-insensitive substring test on the description only, always over the
        // full concernModelList, and an empty query keeps every item. Example: the query "Leak"
        // keeps an item described "Oil leak at press".
        newText = newText.toLowerCase();
        ArrayList<ConcernCreateModel> newList = new ArrayList<>();
        for (ConcernCreateModel concernDetailModel : concernModelList) {
            String description = concernDetailModel.getCMD_CONCERN_DESCRIPTION().toLowerCase();
            if (description.contains(newText)) {
                newList.add(concernDetailModel);
            }
        }
        mAdapter.filter(newList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Logout overwrites the stored token and password with empty strings, then finishAffinity
        // closes this activity and those below it in the task with the same affinity.
        if (itemId == R.id.actionlogout) {
            CommonUtils.saveSharedPreference("USER_TOKEN", "", context);
            CommonUtils.saveSharedPreference("USER_PASSWORD", "", context);
            getActivity().finishAffinity();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void pageLoadListResult(String result) {
        // A null result is ignored; each of the three known error codes shows its own alert and
        // skips parsing.
        if (result != null) {
            boolean toParse = false;
            switch (result) {
                case Constants.RESPONSE_HTTP_UNKNOWN_HOST:
                    FragmentManager fm = getFragmentManager();
                    Alert.newInstance(R.string.err_unknown_host).show(fm, "alert");
                    break;
                case Constants.RESPONSE_INVALID_CREDENTIALS:
                    FragmentManager fs = getFragmentManager();
                    Alert.newInstance(R.string.err_invalid_username_password).show(fs, "alert");
                    break;
                case Constants.RESPONSE_ACCESS_DENIED:
                    FragmentManager fn = getFragmentManager();
                    Alert.newInstance(R.string.err_access_denied).show(fn, "alert");
                    break;
                default:
                    toParse = true;
                    break;
            }
            // Only a failure in the JSONObject constructor reaches the catch below, because
            // makeConcernSavedListAdapter catches its own errors; the alert then shows the raw
            // response text.
            if (toParse)
                try {
                    System.out.println("REsult" + result);
                    makeConcernSavedListAdapter(new JSONObject(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentManager fn = getFragmentManager();
                    Alert.newInstance(result).show(fn, "alert");
                }
        }
    }

    public void makeConcernSavedListAdapter(JSONObject taskResult) {
        try {
            // concernModelList is replaced before parsing, so if Saved_Data is missing or empty,
            // search works on an empty list while the adapter keeps its earlier rows.
            concernModelList = new ArrayList<>();
            ConcernCreateModel concernDetails;
            if (taskResult.has("Saved_Data")) {
                JSONArray jsonArray = taskResult.getJSONArray("Saved_Data");
                if (jsonArray.length() > 0) {
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(index);
                        concernDetails = new ConcernCreateModel();
                        // getString throws on a missing key, and the catch then abandons the whole
                        // load: the partial list stays in concernModelList and the old adapter
                        // stays on screen.
                        concernDetails.setCMD_CONCERN_NAME(jsonObj.getString("Concern_Name"));
                        concernDetails.setCMD_CONCERN_DESCRIPTION(jsonObj.getString("Concern_Desc"));
                        concernDetails.setCMD_PLANT(jsonObj.getString("Plant"));
                        concernDetails.setCMD_REF_NO(jsonObj.getString("Ref_No"));
                        concernDetails.setCMD_BUSINESS_DIVISION(jsonObj.getString("Busness_Division"));
                        concernDetails.setCMD_PART_NUMBER(jsonObj.getString("Part_Number"));
                        concernDetails.setCMD_CREATED_ON(dateFormat(jsonObj.getString("Date")));
                        concernModelList.add(concernDetails);
                    }
                    // Sorts with ConcernCreateModel.dateWiseComparator, then installs a new
                    // adapter instead of updating the old one.
                    Collections.sort(concernModelList, ConcernCreateModel.dateWiseComparator);
                    mAdapter = new concren_adaptor(context, concernModelList);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on an io thread through fromCallable. The token is sent as the userId parameter and
     * also, with the password, as the call's credentials, while userName is sent blank.
     */
    private String getPageLoadList(String token, String password) {
        List<PropertyInfo> param = new ArrayList<>();
        // Create parameters
        PropertyInfo userId = new PropertyInfo();
        userId.setName("userId");
        userId.setValue(token);
        userId.setType(String.class);
        PropertyInfo userName = new PropertyInfo();
        userName.setName("userName");
        userName.setValue("");
        userName.setType(String.class);
        //Adding list of propertyInfo
        param.add(userId);
        param.add(userName);
        return ConcernSoaphelper.callSOAP_NTLM(token,
                password, "GetAll_Saved_Concern_Details", param, 60000, "getAll_Saved_Concern_Details");
    }

    /**
     * Keeps the text before the first "T" and reverses its dash-separated fields, so
     * "YYYY-MM-DDThh:mm:ss" becomes "DD-MM-YYYY". A date part with fewer than three fields throws
     * ArrayIndexOutOfBoundsException, which makeConcernSavedListAdapter catches.
     */
    private String dateFormat(String apiDate) {
        String[] dateParts = apiDate.split("T");
        String finalDate = "";
        if (dateParts.length > 0) {
            String date = dateParts[0];
            finalDate = date.split("-")[2]
                    + "-" + date.split("-")[1]
                    + "-" + date.split("-")[0];
        }
        return finalDate;
    }
}
