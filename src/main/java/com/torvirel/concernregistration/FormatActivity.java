/*
 * Edits a concern record held in one shared model object, on a screen of free-text fields and
 * three dropdowns (severity, attribution and approver). Views are filled from the model at
 * creation, and writeToObject copies them back before every save, submit or move to another
 * screen. Dropdown values, the approver list for a picked attribution, and the save and submit
 * answers all come from SOAP calls run on an IO thread. Each answer reaches dropDownListResult on
 * the main thread, which acts on the first JSON key it finds. A submit is allowed only once the
 * model has a reference number, and it saves again before sending the submit.
 */
package com.torvirel.concernregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.torvirel.concernregistration.Utils.Alert;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.Utils.ConcernCreation;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.model.ConcernCreateModel;
import com.torvirel.concernregistration.service.ConcernSoaphelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class FormatActivity extends AppCompatActivity {

    @BindView(R.id.attribution)
    AutoCompleteTextView attribution;

    @BindView(R.id.sqa)
    AutoCompleteTextView sqa;

    @BindView(R.id.concernName)
    TextView title;

    @BindView(R.id.prev)
    Button prev;

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.h6)
    AutoCompleteTextView howItHappend;

    @BindView(R.id.w5)
    AutoCompleteTextView whichAreaAffect;

    @BindView(R.id.w4)
    AutoCompleteTextView whoNoticedIt;

    @BindView(R.id.w3)
    AutoCompleteTextView whereItNoticed;

    @BindView(R.id.w2)
    AutoCompleteTextView whenItNotice;

    @BindView(R.id.w1)
    AutoCompleteTextView whatIsWrong;

    @BindView(R.id.severity)
    AutoCompleteTextView severityView;

    @BindView(R.id.concernDesc)
    AutoCompleteTextView concernDesView;

    @BindView(R.id.ica)
    AutoCompleteTextView icaMandM;

    @BindView(R.id.acceptance)
    TextInputLayout acceptance;

    /**
     * Starts empty and is replaced by the "ConcernSingleEdit" extra when one is present. Every
     * save, submit and navigation reads it, and dropDownListResult writes the returned RefNO back
     * into it.
     */
    ConcernCreateModel modelObj = new ConcernCreateModel();

    /**
     * Reused for each dropdown, so after every rebind it holds the adapter built most recently.
     */
    private ArrayAdapter<String> adapter;

    List<String> concernDescResult;
    /**
     * dropDownListResult replaces severityResult and attributionResult with new lists, so adapters
     * built before that point keep showing the old lists.
     */
    List<String> severityResult;
    List<String> attributionResult;
    List<String> approverList;
    List<String> modelList;
    Context context;
    Intent intent;

    /**
     * Last values picked from the dropdowns. They stay null until a pick (the approver's again
     * after an attribution pick), and writeToObject then keeps the model's own value.
     */
    String attributionVal;
    String approverVal;
    String serverityVal;

    /**
     * Shared by save and submit. With an accepted save at 5000 ms, a submit tap at 5600 ms gives
     * 600 < 1000 and is ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w1h_format);

        ButterKnife.bind(this);

        getSupportActionBar().hide();

        context = this;

        // Starting from empty lists means makeDropdownAdapter always has a list to bind, even when
        // the page-load answer is an error code and leaves these lists untouched.
        concernDescResult = new ArrayList<>();
        severityResult = new ArrayList<>();
        attributionResult = new ArrayList<>();
        approverList = new ArrayList<>();

        attribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                String selection = (String) adapterView.getItemAtPosition(i);

                attributionVal = selection;

                // Clears any approver left from the previous attribution, picked or stored. The hint
                // then names the chosen attribution.
                sqa.setText("");
                approverVal = null;
                modelObj.setCMD_ACCEPTANCE_PERSON("");
                acceptance.setHint(selection);

                // The answer arrives later through dropDownListResult, whose Approver_List branch
                // rebinds the sqa dropdown.
                approverService(selection);
            }
        });

        sqa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set only by picking from the list. Text typed into sqa without a pick is not
                // recorded, and writeToObject keeps the model's approver.
                approverVal = (String) parent.getItemAtPosition(position);
            }
        });

        severityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                serverityVal = (String) parent.getItemAtPosition(position);
            }
        });

        // An edit extra replaces the fresh model entirely, including its reference number, which
        // decides whether submit is allowed.
        if (getIntent().getSerializableExtra("ConcernSingleEdit") != null) {
            modelObj = (ConcernCreateModel) getIntent().getSerializableExtra("ConcernSingleEdit");
            if (modelObj != null) {
                if (modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0)
                    readFromObject();
            }
        }

        // Fills the views from whichever model is current. That is the passed record, or whatever
        // a fresh model's getters return.
        readFromObject();

        // The dropdown lists arrive asynchronously, so the lists stay empty until this call
        // answers.
        pageLoadService();
    }

    @OnClick(R.id.close)
    public void close() {
        // Leaves without calling writeToObject or saving, so edits made on this screen are not
        // passed on.
        startActivity(new Intent(FormatActivity.this, MainActivity.class));
        finish();
    }

    @OnClick(R.id.prev)
    public void prev() {
        // Copies the views into the model first, so the earlier screen gets the current field
        // values.
        writeToObject();
        Intent intent = new Intent(FormatActivity.this, NewConcernActivity.class);
        // The model goes into the extra with an empty image and document list, so the earlier
        // screen receives neither.
        modelObj.setCMD_IMAGE("");
        modelObj.setDocModel(new ArrayList<>());
        intent.putExtra("ConcernSingleEdit", modelObj);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.next)
    public void next() {
        writeToObject();
        Intent intent = new Intent(FormatActivity.this, Upload_Activity.class);

        // Like prev, the model is handed to Upload_Activity without its image and documents.
        modelObj.setCMD_IMAGE("");
        modelObj.setDocModel(new ArrayList<>());
        intent.putExtra("ConcernSingleEdit", modelObj);

        startActivity(intent);
        finish();
    }


    @OnClick(R.id.submit)
    public void submit() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        writeToObject();

        // A blank message means every check passed. Any other text is shown as a toast.
        String validationMsg = CommonUtils.checkAllFields(modelObj);

        if (validationMsg != null && validationMsg.trim().length() == 0) {


            // Only a record that already carries a reference number from an earlier save can be
            // submitted.
            if (modelObj != null && modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0) {

                // The dialog cannot be cancelled by the user; it is dismissed only by the save or
                // submit response callbacks.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Submitting record....");
                progressDialog.show();

                // Submit once the save has answered with its RefNO
                saveOnSubmit(progressDialog, new Runnable() {
                    @Override
                    public void run() {
                        // The payload is built from modelObj as it stands when the save answers.
                        final List<PropertyInfo> propertyInfoArrayList = new ConcernCreation().createConcernSubmit(modelObj);

                        // An empty payload sends nothing.
                        if (propertyInfoArrayList != null && propertyInfoArrayList.size() > 0) {

                            // The SOAP call runs on an IO thread, and the answer is handled on the
                            // main thread because dropDownListResult shows alerts and changes
                            // views.
                            Observable.fromCallable(() ->
                                    submitConcern(propertyInfoArrayList, CommonUtils.readSharedPreference("USER_TOKEN", context),
                                            CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        // A successful submit answer carries instance_id, which
                                        // clears the stored preferences and returns to
                                        // MainActivity.
                                        dropDownListResult(response);
                                        progressDialog.dismiss();
                                    });
                        }
                    }
                });
            } else {
                Toast.makeText(context, "Please save record before submit", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(FormatActivity.this, validationMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the current model just before a submit, which runs once the save has answered with its
     * RefNO. Any other answer goes to dropDownListResult and closes the submit's dialog.
     */
    private void saveOnSubmit(ProgressDialog progressDialog, Runnable submit) {
        ConcernCreation concernCreation = new ConcernCreation();
        // The creator id is taken from the stored USER_TOKEN before the payload is built from the
        // model.
        modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference("USER_TOKEN", context));
        final List<PropertyInfo> propertyInfoArrayList = concernCreation.createConcern(modelObj, false);

        if (propertyInfoArrayList != null && propertyInfoArrayList.size() > 0) {
            Observable.fromCallable(() -> saveConcern(propertyInfoArrayList, CommonUtils.readSharedPreference("USER_TOKEN", context),
                    CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // This is a plain substring test on the raw answer. On this path the save
                        // answer is never parsed, so its Status alert is not shown and the model
                        // keeps the reference number it already had.
                        if (response.contains("RefNO")) {
                            submit.run();
                        } else {
                            dropDownListResult(response);
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Runs the main-process flow call with a 60 × 1000 = 60000 ms timeout and returns the raw
     * answer string. It is called only from the IO thread.
     */
    private String submitConcern(List<PropertyInfo> propertyInfoArrayList, String userName, String password) {
        return ConcernSoaphelper.callSOAP_Flow(userName,
                password, "CMS_Main_Process", propertyInfoArrayList, 60 * 1000, "CMS_Main_ProcessResponse", "http://schemas.cordys.com/default");
    }

    @OnClick(R.id.save)
    public void save() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        writeToObject();

        // Save uses its own check set rather than the checkAllFields set used by submit.
        String validationMsg = CommonUtils.checkForSaveValidation(modelObj);

        if (validationMsg != null && validationMsg.trim().length() == 0) {

            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Updating record....");
            progressDialog.show();

            ConcernCreation concernCreation = new ConcernCreation();
            // Same payload building as saveOnSubmit, so a plain save and the save before a submit
            // send the same request.
            modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference("USER_TOKEN", context));
            final List<PropertyInfo> propertyInfoArrayList = concernCreation.createConcern(modelObj, false);

            if (propertyInfoArrayList != null && propertyInfoArrayList.size() > 0) {
                Observable.fromCallable(() -> saveConcern(propertyInfoArrayList, CommonUtils.readSharedPreference("USER_TOKEN", context),
                        CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            // An Inserted_Successfully or Updated_Success answer stores the
                            // returned RefNO in the model, which lets a later submit pass its
                            // check.
                            dropDownListResult(response);
                            progressDialog.dismiss();
                        });
            }
        } else {
            Toast.makeText(FormatActivity.this, validationMsg, Toast.LENGTH_LONG).show();
        }
    }

    private String saveConcern(List<PropertyInfo> propertyInfoArrayList, String userName, String password) {
        // Sends the model through the NTLM call with a 60000 ms timeout and returns the raw
        // response text.
        return ConcernSoaphelper.callSOAP_NTLM(userName,
                password, "Create_Concern_Management_Details", propertyInfoArrayList, 60 * 1000, "Create_Concern_Management_Details");
    }

    /**
     * The three dropdowns get the model's text here, but their picked-value fields stay unset.
     * Showing a stored value therefore never counts as a pick.
     */
    private void readFromObject() {
        if (modelObj != null) {

            concernDesView.setText(modelObj.getCMD_CONCERN_DESCRIPTION());
            severityView.setText(modelObj.getCMD_SEVERITY());

            whatIsWrong.setText(modelObj.getCMD_SHORT_DESCRIPTION1());
            whenItNotice.setText(modelObj.getCMD_SHORT_DESCRIPTION2());
            whereItNoticed.setText(modelObj.getCMD_SHORT_DESCRIPTION3());
            whoNoticedIt.setText(modelObj.getCMD_SHORT_DESCRIPTION4());
            whichAreaAffect.setText(modelObj.getCMD_SHORT_DESCRIPTION5());
            howItHappend.setText(modelObj.getCMD_SHORT_DESCRIPTION6());
            icaMandM.setText(modelObj.getCMD_ICA());
            attribution.setText(modelObj.getCMD_ATTRIBUTION());
            sqa.setText(modelObj.getCMD_ACCEPTANCE_PERSON());

            title.setText(modelObj.getCMD_CONCERN_NAME());
        }
    }

    /**
     * Free-text fields are copied exactly as typed. Severity, attribution and approver take a
     * picked value only when it is non-blank. For example, with a stored severity of "High" and
     * "Low" typed but never picked, serverityVal is null and the model keeps "High".
     */
    private void writeToObject() {
        if (modelObj != null) {
            modelObj.setCMD_CONCERN_DESCRIPTION(concernDesView.getText().toString());
            modelObj.setCMD_SEVERITY(serverityVal != null && serverityVal.trim().length() > 0 ? serverityVal : modelObj.getCMD_SEVERITY());

            modelObj.setCMD_SHORT_DESCRIPTION1(whatIsWrong.getText().toString());
            modelObj.setCMD_SHORT_DESCRIPTION2(whenItNotice.getText().toString());
            modelObj.setCMD_SHORT_DESCRIPTION3(whereItNoticed.getText().toString());
            modelObj.setCMD_SHORT_DESCRIPTION4(whoNoticedIt.getText().toString());
            modelObj.setCMD_SHORT_DESCRIPTION5(whichAreaAffect.getText().toString());
            modelObj.setCMD_SHORT_DESCRIPTION6(howItHappend.getText().toString());

            modelObj.setCMD_ICA(icaMandM.getText().toString());

            modelObj.setCMD_ATTRIBUTION(attributionVal != null && attributionVal.trim().length() > 0 ? attributionVal : modelObj.getCMD_ATTRIBUTION());
            modelObj.setCMD_ACCEPTANCE_PERSON(approverVal != null && approverVal.trim().length() > 0 ? approverVal : modelObj.getCMD_ACCEPTANCE_PERSON());
        }
    }

    /**
     * Binds the current result lists. It must run after dropDownListResult has swapped in new
     * lists, because each adapter holds a list object and not the field. A threshold of 1 shows
     * suggestions after one typed character.
     */
    private void makeDropdownAdapter() {

        adapter = new ArrayAdapter<String>(context, R.layout.list_item,
                        R.id.product_name, concernDescResult);

        concernDesView.setThreshold(1);
        concernDesView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item,
                R.id.product_name, severityResult);

        severityView.setThreshold(1);
        severityView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item,
                R.id.product_name, attributionResult);

        attribution.setThreshold(1);
        attribution.setAdapter(adapter);
    }


    private void pageLoadService() {
        // Both credentials are read from shared preferences on the IO thread, inside the callable.
        Observable.fromCallable(() -> getDropdownListValues(CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Parsing comes first so that makeDropdownAdapter binds the new severity and
                    // attribution lists.
                    dropDownListResult(response);
                    makeDropdownAdapter();
                });

    }

    private String getDropdownListValues(String userName, String password) {
        // Passes a null property list, since this request takes no parameters.
        return ConcernSoaphelper.callSOAP_NTLM(userName,
                password, "GetDropdown_Values_for_Create_CMS", null, 60 * 1000, "getDropdown_Values_for_Create_CMS");
    }

    private void approverService(String attribution) {

        System.out.println("Attribute list:"+attribution);
        // Only the answer handler touches the approver dropdown; the dropdown is not cleared here.
        Observable.fromCallable(() -> getApproverList(attribution, CommonUtils.readSharedPreference("USER_TOKEN", context),
                CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dropDownListResult(response);

                });
    }

    private String getApproverList(String attribute, String userName, String password) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("attribute");
        // The attribution goes out with a "CM_" prefix, so a picked "X" is sent as "CM_X".
        propertyInfo.setValue("CM_" + attribute);
        propertyInfo.setType(String.class);

        List<PropertyInfo> propertyInfos = new ArrayList<>();
        propertyInfos.add(propertyInfo);

        return ConcernSoaphelper.callSOAP_NTLM(userName,
                password, "GetApprover_List_Basedon_Attribution", propertyInfos, 60 * 1000, "getApprover_List_Basedon_Attribution");
    }

    /**
     * Every server answer on this screen comes through here. A null answer is ignored. The known
     * error codes show an alert and skip parsing. Otherwise the branch is chosen by the first key
     * found, in the order DropDown, Approver_List, instance_id, Status.
     */
    private void dropDownListResult(String response) {

        if (response != null) {
            boolean result = true;
            // Error codes returned by the SOAP helper instead of a JSON response
            switch (response) {
                case Constants.RESPONSE_HTTP_UNKNOWN_HOST:

                    result = false;
                    FragmentManager fm = getSupportFragmentManager();
                    Alert alert = Alert.newInstance(R.string.err_unknown_host);
                    alert.show(fm, "alert");
                    break;
                case Constants.RESPONSE_INVALID_CREDENTIALS:
                    result = false;
                    FragmentManager fm1 = getSupportFragmentManager();
                    Alert alert1 = Alert.newInstance(R.string.err_invalid_username_password);
                    alert1.show(fm1, "alert");
                    break;
                case Constants.RESPONSE_ACCESS_DENIED:
                    result = false;
                    FragmentManager fm2 = getSupportFragmentManager();
                    Alert alert2 = Alert.newInstance(R.string.err_access_denied);
                    alert2.show(fm2, "alert");
                    break;
            }

            if (result) {
                try {
                    System.out.println("Holiday List code " + response);
                    // An answer that is not a JSON object throws, and the catch shows the raw
                    // answer in an alert.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (jsonObject.has("DropDown")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("DropDown");
                            if (jsonObject1 != null) {

                                // All seven keys must be present as arrays, or getJSONArray throws
                                // and the raw answer is shown. Only Severity and Attribution are
                                // read further.
                                JSONArray jsonPlant = jsonObject1.getJSONArray("Plant");
                                JSONArray jsonCommodity = jsonObject1.getJSONArray("Commodity");
                                JSONArray jsonPlatform = jsonObject1.getJSONArray("Platform");
                                JSONArray jsonSevirity = jsonObject1.getJSONArray("Severity");
                                JSONArray jsonSource = jsonObject1.getJSONArray("Source");
                                JSONArray jsonBusness = jsonObject1.getJSONArray("Busness_Division");
                                JSONArray jsonAttribution = jsonObject1.getJSONArray("Attribution");

                                // A missing or empty array leaves the previous list in place.
                                if (jsonSevirity != null && jsonSevirity.length() > 0) {
                                    severityResult = new ArrayList<>();
                                    for (int i = 0; i < jsonSevirity.length(); i++) {
                                        severityResult.add(jsonSevirity.getString(i));
                                    }

                                }

                                if (jsonAttribution != null && jsonAttribution.length() > 0) {
                                    attributionResult = new ArrayList<>();
                                    for (int i = 0; i < jsonAttribution.length(); i++) {
                                        attributionResult.add(jsonAttribution.getString(i));
                                    }

                                }

                            }

                        } else if (jsonObject.has("Approver_List")) {
                            JSONArray jsonApproversList = jsonObject.getJSONArray("Approver_List");
                            System.out.println("json1" + jsonApproversList);
                            // The list is replaced even when the answer is empty, so an
                            // attribution with no approvers clears the earlier suggestions.
                            approverList = new ArrayList<>();
                            if (jsonApproversList != null && jsonApproversList.length() > 0) {
                                for (int i = 0; i < jsonApproversList.length(); i++) {
                                    JSONObject jsonObject1 = jsonApproversList.getJSONObject(i);
                                        System.out.println("list11"+jsonObject1.getString("ID"));
                                    // Each approver entry is an object, and only its ID string is
                                    // offered in the dropdown.
                                    approverList.add(jsonObject1.getString("ID"));
                                }

                            }

                            System.out.println("Approver List:"+approverList.size());
                            // The approver dropdown is bound here rather than in
                            // makeDropdownAdapter, because its list comes only from this answer.
                            adapter = new ArrayAdapter<String>(context, R.layout.list_item,
                                    R.id.product_name, approverList);

                            sqa.setThreshold(1);
                            sqa.setAdapter(adapter);

                        } else if (jsonObject.has("instance_id") && jsonObject.getString("instance_id").trim().length() > 0) {

                            FragmentManager fm1 = getSupportFragmentManager();
                            Alert alert1 = Alert.newInstance("Submitted Successfully");
                            alert1.show(fm1, "alert");

                            new ConcernCreation().clearPreference(FormatActivity.this);
                            // MainActivity opens 1000 ms after the success alert has been shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(FormatActivity.this, MainActivity.class));
                                    finish();
                                }
                            }, 1000);
                        }  else if (jsonObject.has("Status")) {
                                // Status values are compared without regard to letter case. Both
                                // success statuses store RefNO when the answer includes it.
                                if ("Inserted_Successfully".equalsIgnoreCase(jsonObject.getString("Status"))) {

                                    FragmentManager fm1 = getSupportFragmentManager();
                                    Alert alert1 = Alert.newInstance(jsonObject.getString("Status"));
                                    alert1.show(fm1, "alert");

                                    if (jsonObject.has("RefNO"))
                                    modelObj.setCMD_REF_NO(jsonObject.getString("RefNO"));

                                } else if("Updated_Success".equalsIgnoreCase(jsonObject.getString("Status"))){
                                    FragmentManager fm1 = getSupportFragmentManager();
                                    Alert alert1 = Alert.newInstance(jsonObject.getString("Status"));
                                    alert1.show(fm1, "alert");

                                    if (jsonObject.has("RefNO"))
                                        modelObj.setCMD_REF_NO(jsonObject.getString("RefNO"));

                                } else {
                                    // Any other status is shown as the whole JSON text.
                                    FragmentManager fm2 = getSupportFragmentManager();
                                    Alert alert2 = Alert.newInstance(jsonObject.toString());
                                    alert2.show(fm2, "alert");
                                }
                        }else {
                            // JSON with none of the expected keys is also shown as its full text.
                            FragmentManager fm2 = getSupportFragmentManager();
                            Alert alert2 = Alert.newInstance(jsonObject.toString());
                            alert2.show(fm2, "alert");
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON or key error ends here, and the raw answer is shown unchanged.
                    FragmentManager fm2 = getSupportFragmentManager();
                    Alert alert2 = Alert.newInstance(response);
                    alert2.show(fm2, "alert");
                }
            }
        }
    }

}
