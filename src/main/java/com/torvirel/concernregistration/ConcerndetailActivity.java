/*
 * Shows one concern fetched by its reference number and lets the user act on it according to its
 * stage: approve or reject a task, or save the concern and forward it as initiator or PO head with
 * a chosen attribution and approver. Each server call goes through ConcernSoaphelper.callSOAP_NTLM
 * on an RxJava io thread, using credentials read from shared preferences. Every reply comes back
 * on the main thread to concernSingleObjResponse, which picks its handling from the JSON keys
 * present. modelObj is the shared state: it starts as the intent extra, is replaced by the parsed
 * detail while six list-screen fields are kept, and is then read by edit, submit and the task
 * actions. Approve, reject and submit share one one-second tap guard, and each finished task
 * action returns to MainActivity one second after its reply.
 */
package com.torvirel.concernregistration;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.torvirel.concernregistration.model.DocumentModel;
import com.torvirel.concernregistration.service.ConcernSoaphelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Must be started with a ConcernCreateModel under the "ConcernSingle" extra, because onCreate
 * reads that model's attribution without a null check.
 */
public class ConcerndetailActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before any request starts. The dialogs, adapters,
     * preference reads and the permission request all use it.
     */
    Context context;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.edit)
    ImageView edit;

    @BindView(R.id.submit)
    ImageView submit;

    @BindView(R.id.platform_model)
    TextView platform;
    @BindView(R.id.source)
    TextView businesssource;
    @BindView(R.id.commodity)
    TextView commodity;
    @BindView(R.id.business_division)
    TextView business_division;
    @BindView(R.id.modelvarient)
    TextView modelVarient;
    @BindView(R.id.plant)
    TextView plant;
    @BindView(R.id.partnumber)
    TextView partNumber;
    @BindView(R.id.partdescription)
    TextView partDescription;
    @BindView(R.id.vendercode)
    TextView vendorCode;
    @BindView(R.id.vendordescription)
    TextView vendorDescription;
    @BindView(R.id.concernDescription)
    TextView concernDescription;
    @BindView(R.id.severity)
    TextView severity;
    @BindView(R.id.ica)
    TextView ica;
    @BindView(R.id.documentList)
    ListView documentList;
    @BindView(R.id.approve)
    Button approve;
    @BindView(R.id.reject)
    Button reject;
    @BindView(R.id.approverBox)
    TextInputLayout approverBox;
    @BindView(R.id.esqaLayout)
    TextInputLayout esqaLayout;
    @BindView(R.id.approverli)
    AutoCompleteTextView approverli;
    @BindView(R.id.attributionBox)
    TextInputLayout attributionBox;
    @BindView(R.id.attribution)
    AutoCompleteTextView attribution;
    @BindView(R.id.esqaText)
    AutoCompleteTextView esqaText;
    @BindView(R.id.title_page)
    TextView pageTitle;
    @BindView(R.id.whatiswrong)
    TextView whatiswrong;
    @BindView(R.id.whenitwasnoticed)
    TextView whenitwasnoticed;
    @BindView(R.id.whereitwasnoticed)
    TextView whereitwasnoticed;
    @BindView(R.id.whonoticed)
    TextView whonoticedit;
    @BindView(R.id.whichareaaffected)
    TextView whichareaaffected;
    @BindView(R.id.howithappened)
    TextView howithappened;

    DocumentAdapter adapter;

    private ArrayAdapter<String> attributionAdapter;
    private ArrayAdapter<String> approverAdapter;

    Intent intent;


    /**
     * The concern on screen. onCreate replaces this initial instance with the intent extra, and a
     * detail reply replaces it again with the parsed server object. Edit, submit and the task
     * actions read whichever instance is current at that moment.
     */
    ConcernCreateModel modelObj = new ConcernCreateModel();
    /**
     * Approver IDs from the latest Approver_List reply. The list is rebuilt for each reply, so
     * choosing a new attribution replaces the earlier suggestions.
     */
    List<String> approverList;
    /**
     * Attribution strings from the DropDown reply. The list is set only when that array is
     * non-empty.
     */
    List<String> attributionList;


    /**
     * Documents listed under the concern, parsed from the CMD_IMAGE JSON. The item click handler
     * indexes into this field, so it has to stay in step with the list the adapter holds.
     */
    List<DocumentModel> docModelList;

    /**
     * Elapsed-realtime stamp of the last accepted approve, reject or submit tap. All three
     * handlers share it, so a tap on any of them within 1000 ms of an accepted tap on another is
     * ignored. For example, an accepted tap at 5000 ms stores 5000; a tap at 5600 gives 600 and is
     * dropped; a tap at 6100 gives 1100 and proceeds. It starts at 0, so the first tap passes once
     * the device has been up for more than a second.
     */
    private long mLastClickTime = 0;


    /**
     * Wires up the screen and starts up to three requests together: the concern detail when a
     * reference number is present, the dropdown values, and the approver list for the attribution
     * carried in the extra. Their replies can arrive in any order, and concernSingleObjResponse
     * tells them apart by JSON key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concerndetail);

        // ButterKnife.bind below sets every @BindView field again. These manual lookups matter for
        // views used before bind runs, such as documentList, which gets its adapter next.
        platform = findViewById(R.id.platform_model);
        businesssource = findViewById(R.id.source);
        commodity = findViewById(R.id.commodity);
        business_division = findViewById(R.id.business_division);
        modelVarient = findViewById(R.id.modelvarient);
        plant = findViewById(R.id.plant);
        partNumber = findViewById(R.id.partnumber);
        partDescription = findViewById(R.id.partdescription);
        vendorCode = findViewById(R.id.vendercode);
        vendorDescription = findViewById(R.id.vendordescription);
        concernDescription = findViewById(R.id.concernDescription);
        severity = findViewById(R.id.severity);
        ica = findViewById(R.id.ica);
        documentList = findViewById(R.id.documentList);
        pageTitle = findViewById(R.id.title_page);

        whatiswrong = findViewById(R.id.whatiswrong);
        whenitwasnoticed = findViewById(R.id.whenitwasnoticed);
        whereitwasnoticed = findViewById(R.id.whereitwasnoticed);
        whonoticedit = findViewById(R.id.whonoticed);
        whichareaaffected = findViewById(R.id.whichareaaffected);
        howithappened = findViewById(R.id.howithappened);

        docModelList = new ArrayList<>();
        // The ListView gets an adapter over an empty list up front. Once documents arrive, both
        // the list and the adapter are replaced. The click handler below reads the docModelList
        // field on every tap, so it indexes into the current list.
        adapter = new DocumentAdapter(this, 0, docModelList);
        documentList.setAdapter(adapter);


        context = this;
        // Binding has to follow setContentView. It also attaches the @OnClick handlers and sets
        // fields that are not looked up by hand, such as attribution, approverli and esqaLayout,
        // which onCreate uses further down.
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Only a non-blank CMD_REF_NO triggers the detail fetch. Without one, the detail views and
        // controls keep their layout defaults.
        modelObj = (ConcernCreateModel) getIntent().getSerializableExtra("ConcernSingle");

        if (modelObj != null && modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0) {
            concernSingleLoad(modelObj.getCMD_REF_NO());
        }

        documentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callImageDialog(docModelList.get(position));
            }
        });


        // Fetches the attribution choices. Its reply carries a DropDown key.
        pageLoadService();

        attribution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an attribution clears the chosen approver and shows the attribution as
                // the approver box hint, because approvers are fetched per attribution. For
                // example, picking Quality requests the list for CM_Quality.
                String selectedValue = (String) parent.getItemAtPosition(position);
                approverli.setText("");
                approverBox.setHint(selectedValue);

                approverService(selectedValue);
            }
        });

        // Preloads the approvers for the attribution already on the concern, so the approver field
        // has suggestions before the user picks an attribution again.
        if (modelObj.getCMD_ATTRIBUTION() != null && modelObj.getCMD_ATTRIBUTION().trim().length() > 0) {
            approverService(modelObj.getCMD_ATTRIBUTION());
        }

        // The ESQA/remarks box starts hidden. Approve or reject reveals it, so a first tap on an
        // empty box ends at the fill-in toast.
        esqaLayout.setVisibility(View.GONE);

    }

    @OnClick(R.id.back)
    public void back() {
        // Starts MainActivity afresh and finishes this screen, rather than only closing it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.approve)
    public void approve() {

        // The box is revealed and relabelled before the tap guard runs, so even a tap the guard
        // ignores still shows the box with the ESQA hint.
        esqaText.setVisibility(View.VISIBLE);
        esqaLayout.setVisibility(View.VISIBLE);

        esqaLayout.setHint("ESQA");

        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // The same text field is the ESQA entry for approve and the remarks entry for reject. Its
        // content is sent under the ESQA key in both cases.
        if (esqaText.getText().toString().trim().length() > 0) {

            taskApproveReject(true);
        } else {
            Toast.makeText(this, "Please Fill ESQA Field", Toast.LENGTH_LONG).show();
        }


    }

    @OnClick(R.id.reject)
    public void reject() {

        // Here the guard runs first, so an ignored tap leaves the box and its hint unchanged.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        esqaText.setVisibility(View.VISIBLE);
        esqaLayout.setVisibility(View.VISIBLE);

        esqaLayout.setHint("Remarks");

        if (esqaText.getText().toString().trim().length() > 0) {

            taskApproveReject(false);

        } else {
            Toast.makeText(this, "Please Fill Remarks Field", Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.edit)
    public void edit() {
        // Editing is allowed only for a concern whose task id is non-null and blank, which is the
        // same test that shows the edit icon. A null task id falls through to the toast.
        if (modelObj.getTaskId() != null && modelObj.getTaskId().trim().length() == 0) {
            // CMD_IMAGE is cleared on the model handed to NewConcernActivity, so that screen
            // receives no image JSON.
            modelObj.setCMD_IMAGE("");
            Intent intent = new Intent(this, NewConcernActivity.class);
            intent.putExtra("ConcernSingleEdit", modelObj);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(context, "You can't Edit Inbox Task", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a non-cancellable spinner and fetches the detail on an io thread. It then hands the
     * reply to concernSingleObjResponse on the main thread and dismisses the spinner after the
     * reply is handled.
     */
    private void concernSingleLoad(String refNo) {


        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.setMessage("Fetching record....");
        pDialog.show();

        Observable.fromCallable(() -> getSingleConcernBasedOnRefNo(CommonUtils.readSharedPreference("USER_TOKEN", context),
                CommonUtils.readSharedPreference("USER_PASSWORD", context), refNo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(concernSingleObj -> {
                    concernSingleObjResponse(concernSingleObj);
                    pDialog.dismiss();
                });
    }


    /**
     * Java picks this overload when the third argument is a String. It sends the reference number
     * as refNO to GetConcern_Values_Basedon_RefNo and returns the raw reply string.
     */
    private String getSingleConcernBasedOnRefNo(String strEnteredUserName, String strEnteredPassword, String strRef_No) {


        List<PropertyInfo> propertyInfo = new ArrayList<>();

        PropertyInfo info = new PropertyInfo();
        info.setName("refNO");
        info.setValue(strRef_No);
        info.setType(String.class);
        propertyInfo.add(info);


        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "GetConcern_Values_Basedon_RefNo", propertyInfo, 60000, "getConcern_Values_Basedon_RefNo");

    }

    /**
     * The single handler for every reply this screen receives. A null reply does nothing, and each
     * of the three sentinel strings from Constants shows its own alert. Any other reply is parsed
     * as JSON and routed by key: DropDown fills the attribution suggestions, Data is a task action
     * result, Approver_List fills the approver suggestions, and anything else is treated as the
     * concern detail. Keys are checked in that order, so a reply that has both DropDown and Data
     * is handled only as a dropdown.
     */
    private void concernSingleObjResponse(String result) {
        if (result != null) {
            boolean valid = false;
            switch (result) {
                case Constants.RESPONSE_HTTP_UNKNOWN_HOST:
                    FragmentManager fmo = getSupportFragmentManager();
                    Alert alert = Alert.newInstance(R.string.err_unknown_host);
                    alert.show(fmo, "alert");
                    break;
                case Constants.RESPONSE_INVALID_CREDENTIALS:
                    FragmentManager fmw = getSupportFragmentManager();
                    Alert alert3 = Alert.newInstance(R.string.err_invalid_username_password);
                    alert3.show(fmw, "alert");
                    break;
                case Constants.RESPONSE_ACCESS_DENIED:
                    FragmentManager fma = getSupportFragmentManager();
                    Alert alert6 = Alert.newInstance(R.string.err_access_denied);
                    alert6.show(fma, "alert");
                    break;
                default:

                    valid = true;
            }

            if (valid) {
                try {
                    System.out.println("REsult" + result);
                    // A reply that is not valid JSON, or that lacks an expected nested key, lands
                    // in the catch, and the raw reply text becomes the alert message.
                    JSONObject jsonResult = new JSONObject(result);
                    if (jsonResult.has("DropDown")) {
                        // DropDown.Attribution is expected to be an array of plain strings. The
                        // adapter is replaced only when the array is non-empty, so an empty array
                        // keeps the earlier suggestions. A threshold of 1 makes suggestions appear
                        // after one typed character.
                        JSONArray attributionArray = jsonResult.getJSONObject("DropDown").getJSONArray("Attribution");
                        if (attributionArray != null && attributionArray.length() > 0) {
                            attributionList = new ArrayList<>();
                            for (int i = 0; i < attributionArray.length(); i++) {
                                attributionList.add(attributionArray.getString(i));
                            }
                            attributionAdapter = new ArrayAdapter<>(context, R.layout.list_item, R.id.product_name, attributionList);
                            attribution.setThreshold(1);
                            attribution.setAdapter(attributionAdapter);
                        }
                        System.out.println("Attribution List:" + attributionArray.length());
                    } else if (jsonResult.has("Data")) {

                        approveRejectResultHandle(jsonResult);
                    } else if (jsonResult.has("Approver_List")) {
                        // Each element has to be an object with an ID string. The list and adapter
                        // are rebuilt even when the array is empty, which clears the previous
                        // suggestions.
                        JSONArray approverArray = jsonResult.getJSONArray("Approver_List");
                        approverList = new ArrayList<>();
                        if (approverArray != null && approverArray.length() > 0) {

                            for (int i = 0; i < approverArray.length(); i++) {
                                JSONObject jsonObject = approverArray.getJSONObject(i);
                                System.out.println("list11" + jsonObject.getString("ID"));
                                approverList.add(jsonObject.getString("ID"));
                            }

                        }
                        System.out.println("Approver List:" + approverList.size());
                        approverAdapter = new ArrayAdapter<>(context, R.layout.list_item, R.id.product_name, approverList);
                        approverli.setThreshold(1);
                        approverli.setAdapter(approverAdapter);
                    } else {

                        makeConcernSingleObject(jsonResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentManager fm1 = getSupportFragmentManager();
                    Alert alert8 = Alert.newInstance(result);
                    alert8.show(fm1, "alert");
                }
            }
        }
    }

    /**
     * Compares Status inside Data with Constants.RESPONSE_HTTP_OK, ignoring case. A match shows
     * Success; a different or missing Status shows Failed. When Data is not an object, the
     * exception is only logged and no alert appears.
     */
    private void approveRejectResultHandle(JSONObject jsonResult) {
        try {
            JSONObject retJSONObject = jsonResult.getJSONObject("Data");
            if (retJSONObject.has("Status")) {
                if (retJSONObject.getString("Status").equalsIgnoreCase(Constants.RESPONSE_HTTP_OK)) {
                    FragmentManager fm1 = getSupportFragmentManager();
                    Alert alert8 = Alert.newInstance("Success");
                    alert8.show(fm1, "alert");
                } else {
                    FragmentManager fm1 = getSupportFragmentManager();
                    Alert alert8 = Alert.newInstance("Failed");
                    alert8.show(fm1, "alert");
                }
            } else {
                FragmentManager fm1 = getSupportFragmentManager();
                Alert alert8 = Alert.newInstance("Failed");
                alert8.show(fm1, "alert");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the detail JSON into a model through ConcernCreation and fills the views from it. It
     * then decides which controls appear, based on STAGE, REJECT_STATUS and the task id.
     */
    private void makeConcernSingleObject(JSONObject jsonObject) {
        ConcernCreation concernCreation = new ConcernCreation();
        // These six values come from the model passed in by the list screen. They are saved before
        // modelObj is replaced and written back afterwards, so the title, description, reference
        // number, task id, stage and reject status keep the list screen's values rather than the
        // parsed ones.
        String existingConcernName = modelObj.getCMD_CONCERN_NAME(), existingConcernDescription = modelObj.getCMD_CONCERN_DESCRIPTION(),
                existingRefno = modelObj.getCMD_REF_NO(), taskId = modelObj.getTaskId(),
                stage = modelObj.getSTAGE(), reject_status = modelObj.getREJECT_STATUS();


        modelObj = concernCreation.createConcernObject(jsonObject);
        if (modelObj != null) {

            // handleNull turns the text null, in any letter case, into an empty string. Every
            // other value passes through as it is.
            platform.setText(handleNull(modelObj.getCMD_PLATFORM()));
            businesssource.setText(handleNull(modelObj.getCMD_SOURCE()));
            commodity.setText(handleNull(modelObj.getCMD_COMMODITY()));
            business_division.setText(handleNull(modelObj.getCMD_BUSINESS_DIVISION()));
            modelVarient.setText(handleNull(modelObj.getCMD_MODEL()));
            plant.setText(handleNull(modelObj.getCMD_PLANT()));
            partNumber.setText(handleNull(modelObj.getCMD_PART_NUMBER()));
            partDescription.setText(handleNull(modelObj.getCMD_PART_DESCRIPTION()));
            vendorCode.setText(handleNull(modelObj.getCMD_VENDOR_CODE()));
            vendorDescription.setText(handleNull(modelObj.getCMD_VENDOR_DESCRIPTION()));
            concernDescription.setText(handleNull(existingConcernDescription));
            severity.setText(handleNull(modelObj.getCMD_SEVERITY()));
            ica.setText(handleNull(modelObj.getCMD_ICA()));
            pageTitle.setText(handleNull(existingConcernName));
            modelObj.setCMD_CONCERN_NAME(handleNull(existingConcernName));
            modelObj.setCMD_CONCERN_DESCRIPTION(handleNull(existingConcernDescription));
            modelObj.setCMD_REF_NO(handleNull(existingRefno));
            modelObj.setTaskId(handleNull(taskId));
            modelObj.setSTAGE(handleNull(stage));
            modelObj.setREJECT_STATUS(handleNull(reject_status));

            whatiswrong.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION1()));
            whenitwasnoticed.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION2()));
            whereitwasnoticed.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION3()));
            whonoticedit.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION4()));
            whichareaaffected.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION5()));
            howithappened.setText(handleNull(modelObj.getCMD_SHORT_DESCRIPTION6()));
            // Setting approverli and attribution here replaces any text the user typed before this
            // reply arrived.
            approverli.setText(handleNull(modelObj.getCMD_ACCEPTANCE_PERSON()));
            attribution.setText(handleNull(modelObj.getCMD_ATTRIBUTION()));

            if (modelObj.getCMD_IMAGE() != null && modelObj.getCMD_IMAGE().trim().length() > 0) {
                try {
                    // CMD_IMAGE holds a JSON array of objects with the keys fileName,
                    // Encoded_Data, created_on, Remarks and created_by. A missing key throws, and
                    // the catch only logs it, so the ListView keeps its previous adapter. The
                    // adapter is replaced only when the array has entries.
                    JSONArray jsonImageArray = new JSONArray(modelObj.getCMD_IMAGE());
                    docModelList = new ArrayList<>();
                    if (jsonImageArray.length() > 0) {
                        for (int i = 0; i < jsonImageArray.length(); i++) {
                            DocumentModel dModel = new DocumentModel();
                            JSONObject retJSONObject = jsonImageArray.getJSONObject(i);
                            dModel.setDocumentName(retJSONObject.getString("fileName"));
                            dModel.setDocumentContent(retJSONObject.getString("Encoded_Data"));
                            dModel.setDocumentCreatedOn(retJSONObject.getString("created_on"));
                            dModel.setRemarks(retJSONObject.getString("Remarks"));
                            dModel.setDocumentCreatedBy(retJSONObject.getString("created_by"));
                            docModelList.add(dModel);
                        }
                        adapter = new DocumentAdapter(this, 0, docModelList);
                        documentList.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The edit icon is shown only for a non-null, blank task id, matching the check in
            // edit().
            if (modelObj.getTaskId() != null && modelObj.getTaskId().trim().length() == 0) {
                edit.setVisibility(View.VISIBLE);
            } else {
                edit.setVisibility(View.GONE);
            }

            // Visibility by stage. TASK shows approve and reject and hides approver, attribution
            // and submit. INITIATOR or PO_HEAD shows approver, attribution and submit and hides
            // approve, reject and the ESQA box. Any other non-blank stage leaves these controls as
            // they were.
            if (modelObj.getSTAGE() != null && modelObj.getSTAGE().trim().length() > 0) {

                if (modelObj.getSTAGE().equalsIgnoreCase(Constants.TASK)) {
                    approve.setVisibility(View.VISIBLE);
                    reject.setVisibility(View.VISIBLE);
                    approverBox.setVisibility(View.GONE);
                    approverli.setVisibility(View.GONE);
                    attributionBox.setVisibility(View.GONE);
                    attribution.setVisibility(View.GONE);

                    submit.setVisibility(View.GONE);

                } else if (modelObj.getSTAGE().equalsIgnoreCase(Constants.INITIATOR) || modelObj.getSTAGE().equalsIgnoreCase(Constants.PO_HEAD)) {
                    approverBox.setVisibility(View.VISIBLE);
                    approverli.setVisibility(View.VISIBLE);
                    attributionBox.setVisibility(View.VISIBLE);
                    attribution.setVisibility(View.VISIBLE);

                    approve.setVisibility(View.GONE);
                    reject.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);

                    esqaText.setVisibility(View.GONE);
                    esqaLayout.setVisibility(View.GONE);
                }

                // A TASK whose REJECT_STATUS is 3 or 4 overrides the block above and offers
                // approve alone. For example, STAGE TASK with REJECT_STATUS 4 shows approve and
                // hides reject, while REJECT_STATUS 1 keeps both buttons.
                if (modelObj.getSTAGE().equalsIgnoreCase(Constants.TASK) &&
                        ("3".equalsIgnoreCase(modelObj.getREJECT_STATUS()) || "4".equalsIgnoreCase(modelObj.getREJECT_STATUS()))) {
                    approve.setVisibility(View.VISIBLE);
                    reject.setVisibility(View.GONE);
                    approverBox.setVisibility(View.GONE);
                    approverli.setVisibility(View.GONE);
                    attributionBox.setVisibility(View.GONE);
                    attribution.setVisibility(View.GONE);

                    submit.setVisibility(View.GONE);
                }

            } else {

                // With no stage, every action control is hidden except submit, which this branch
                // does not touch, and edit, which is set above.
                approverBox.setVisibility(View.GONE);
                approverli.setVisibility(View.GONE);
                attributionBox.setVisibility(View.GONE);
                attribution.setVisibility(View.GONE);
                approve.setVisibility(View.GONE);
                reject.setVisibility(View.GONE);
                esqaText.setVisibility(View.GONE);
                esqaLayout.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Shows one document in a dialog with a Close button. The image view is looked up in onShow
     * because the views set on an AlertDialog exist only once the dialog has been shown.
     */
    private void callImageDialog(DocumentModel docModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setView(getLayoutInflater().inflate(R.layout.fullimage_view, null));
        // requestWindowFeature must be called before the dialog is shown, which is why it comes
        // before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ImageView dialogImageView = dialog.findViewById(R.id.goDialogImage);
                try {
                    // The image is Base64 text in memory, so it is decoded whatever the storage
                    // permission. On API 23 and above without READ_EXTERNAL_STORAGE granted the
                    // permission is still requested with request code 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                },
                                1);
                    }
                    // Blank content leaves the view empty. Null content, or text that is not valid
                    // Base64, throws inside the try and is only logged. BitmapFactory returns null
                    // for bytes it cannot decode, which leaves the view with no image.
                    if (docModel.getDocumentContent().trim().length() > 0) {
                        byte[] decodedString = Base64.decode(docModel.getDocumentContent().getBytes(), Base64.DEFAULT);
                        Bitmap dBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        dialogImageView.setImageBitmap(dBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the approve or reject action for a task. A true status means approve and is sent as
     * Status 3 with Remark Approved. False means reject, and its Status is derived from the
     * current REJECT_STATUS. Whatever the reply says, the screen returns to MainActivity one
     * second after the reply arrives.
     */
    private void taskApproveReject(boolean status) {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.setMessage("Submitting record....");
        pDialog.show();

        int rejectStatus = 0;

        System.out.println("Reject Status on reject model:" + modelObj.getREJECT_STATUS());
        // REJECT_STATUS must be null, blank or an integer string that parseInt accepts. Null or
        // blank counts as 0.
        if (modelObj.getREJECT_STATUS() != null && modelObj.getREJECT_STATUS().trim().length() > 0) {
            rejectStatus = Integer.parseInt(modelObj.getREJECT_STATUS());
        }

        System.out.println("Reject Status on reject:" + rejectStatus);

        // Map the current reject level to the next reject status code
        String rejectStatusCode;
        // For example, REJECT_STATUS 1 gives rejectStatus 1 and sends Status 5 on reject. A value
        // of 3 or more, or a negative one, sends an empty Status. Approve ignores this code and
        // always sends 3.
        if (rejectStatus == 0) {
            rejectStatusCode = "4";
        } else if (rejectStatus == 1) {
            rejectStatusCode = "5";
        } else if (rejectStatus == 2) {
            rejectStatusCode = "6";
        } else {
            rejectStatusCode = "";
        }


        System.out.println("Reject Status on reject cal:" + rejectStatus);

        try {
            JSONObject jsonObjectTask = new JSONObject();
            jsonObjectTask.put("task_ID", modelObj.getTaskId());
            jsonObjectTask.put("Status", status ? "3" : rejectStatusCode);
            jsonObjectTask.put("Remark", status ? "Approved" : "Rejected");
            jsonObjectTask.put("Ref_No", modelObj.getCMD_REF_NO());
            jsonObjectTask.put("concern_Name", modelObj.getCMD_CONCERN_NAME());
            jsonObjectTask.put("Role", "Approvar");
            // removeName cuts the approver text down to its ID part before it is sent; the cases
            // are worked through at removeName.
            jsonObjectTask.put("User_ID", removeName(approverli.getText().toString()));
            jsonObjectTask.put("ESQA", esqaText.getText().toString());
            // Performer is the user token and the user name from shared preferences, joined by
            // space-hyphen-space.
            jsonObjectTask.put("Performer", CommonUtils.readSharedPreference("USER_TOKEN", context) + " - " + CommonUtils.readSharedPreference("USER_NAME", context));


            // The JSONObject argument selects the overload that posts to CMS_PerformTaskAction,
            // not the detail lookup. The reply's Data key routes it to approveRejectResultHandle.
            Observable.fromCallable(() -> getSingleConcernBasedOnRefNo(CommonUtils.readSharedPreference("USER_TOKEN", context),
                    CommonUtils.readSharedPreference("USER_PASSWORD", context), jsonObjectTask))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(concernSingleObj -> {
                        concernSingleObjResponse(concernSingleObj);
                        pDialog.dismiss();
                        // The move to MainActivity comes one second after the result alert is
                        // raised, and it happens on success and failure alike.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(ConcerndetailActivity.this, MainActivity.class));
                                finish();
                            }
                        }, 1000);

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks this overload when the third argument is a JSONObject. It sends the task JSON as
     * text under performReq to CMS_PerformTaskAction.
     */
    private String getSingleConcernBasedOnRefNo(String strEnteredUserName, String strEnteredPassword, JSONObject taskObj) {

        List<PropertyInfo> propertyInfo = new ArrayList<>();

        PropertyInfo info = new PropertyInfo();
        info.setName("performReq");
        info.setValue(String.valueOf(taskObj));
        info.setType(String.class);
        propertyInfo.add(info);


        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "CMS_PerformTaskAction", propertyInfo, 60000, "CMS_PerformTaskAction");

    }

    /**
     * Fetches approvers for one attribution off the main thread. The reply's Approver_List key
     * routes it to the approver suggestions. Earlier requests are not cancelled, so when several
     * picks overlap, the reply that arrives last sets the list.
     */
    private void approverService(String attribution) {
        System.out.println("Attribute list:" + attribution);

        Observable.fromCallable(() -> getApproverList(attribution, CommonUtils.readSharedPreference("USER_TOKEN", context),
                CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(concernSingleObj -> {
                    concernSingleObjResponse(concernSingleObj);
                });
    }

    private String getApproverList(String attribution, String strEnteredUserName, String strEnteredPassword) {

        List<PropertyInfo> propertyInfo = new ArrayList<>();

        PropertyInfo propertyInfo1 = new PropertyInfo();
        propertyInfo1.setName("attribute");
        // The attribution is prefixed with CM_ before it is sent; for example, Quality goes out as
        // CM_Quality.
        propertyInfo1.setValue("CM_" + attribution);
        propertyInfo1.setType(String.class);
        propertyInfo.add(propertyInfo1);


        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "GetApprover_List_Basedon_Attribution", propertyInfo, 60000, "getApprover_List_Basedon_Attribution");
    }

    /**
     * Loads the dropdown values with no request properties. The reply's DropDown key routes it to
     * the attribution suggestions.
     */
    private void pageLoadService() {

        Observable.fromCallable(() -> getDropdownListValues(CommonUtils.readSharedPreference("USER_TOKEN", context),
                CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(concernListObj -> {
                    concernSingleObjResponse(concernListObj);
                });
    }

    private String getDropdownListValues(String strEnteredUserName, String strEnteredPassword) {
        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "GetDropdown_Values_for_Create_CMS", null, 60000, "getDropdown_Values_for_Create_CMS");
    }

    /**
     * Runs only when STAGE is non-blank. The task action follows once the save has answered with
     * its RefNO.
     */
    @OnClick(R.id.submit)
    public void submit() {//for only initiator Transaction

        // This uses the same tap guard as approve and reject.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // With a null or blank stage, the tap only updates the guard stamp.
        if (modelObj.getSTAGE() != null && modelObj.getSTAGE().trim().length() > 0) {

            ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.setMessage("Submitting record....");
            pDialog.show();
            saveOnSubmit(pDialog, new Runnable() {
                public void run() {
                    // The stage is read again once the save has answered. INITIATOR goes to the
                    // initiator endpoint and PO_HEAD to the PQ head endpoint; any other stage runs
                    // no task action.
                    if (modelObj.getSTAGE().equalsIgnoreCase(Constants.INITIATOR)) {
                        taskApproveRejectInitiator(pDialog);
                    } else if (modelObj.getSTAGE().equalsIgnoreCase(Constants.PO_HEAD)) {
                        taskApproveRejectPQHead(pDialog);
                    }
                }
            });

        }
    }


    /**
     * The current attribution and approver text are copied into the model before the save
     * properties are built. The creator id is set to the user token. No request is sent when
     * createConcern returns a null or empty list. A reply without RefNO is shown and closes the
     * dialog; the task action then does not run.
     */
    private void saveOnSubmit(ProgressDialog pDialog, Runnable taskAction) {
        ConcernCreation concernCreation = new ConcernCreation();
        modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference("USER_TOKEN", context));
        modelObj.setCMD_ATTRIBUTION(attribution.getText().toString());
        modelObj.setCMD_ACCEPTANCE_PERSON(approverli.getText().toString());
        List<PropertyInfo> propertyList = concernCreation.createConcern(modelObj, false);

        if (propertyList != null && propertyList.size() > 0) {

            Observable.fromCallable(() -> saveConcern(propertyList, CommonUtils.readSharedPreference("USER_TOKEN", context),
                    CommonUtils.readSharedPreference("USER_PASSWORD", context)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(concernApiObj -> {
                        // This is a plain substring test on the raw reply, so any reply that
                        // contains RefNO anywhere counts as saved. On that path the spinner stays
                        // up until the task action dismisses it.
                        if (concernApiObj.contains("RefNO")) {
                            taskAction.run();
                        } else {
                            concernSingleObjResponse(concernApiObj);
                            pDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Posts the save properties to Create_Concern_Management_Details and returns the raw reply.
     */
    private String saveConcern(List<PropertyInfo> propertyInfo, String strEnteredUserName, String strEnteredPassword) {
        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "Create_Concern_Management_Details", propertyInfo, 60000, "Create_Concern_Management_Details");

    }

    /**
     * Sends the initiator action with an empty Status and the Remark Initiated. The spinner from
     * submit is dismissed here once the reply is handled, and the screen returns to MainActivity
     * one second later, whatever the reply holds.
     */
    private void taskApproveRejectInitiator(ProgressDialog progressDialog) {
        try {
            JSONObject jsonObjectTask = new JSONObject();
            jsonObjectTask.put("task_ID", modelObj.getTaskId());
            jsonObjectTask.put("Status", "");
            jsonObjectTask.put("Remark", "Initiated");
            jsonObjectTask.put("Ref_No", modelObj.getCMD_REF_NO());
            jsonObjectTask.put("concern_Name", modelObj.getCMD_CONCERN_NAME());
            jsonObjectTask.put("Role", "Initiator");
            jsonObjectTask.put("User_ID", removeName(approverli.getText().toString()));
            jsonObjectTask.put("Performer", CommonUtils.readSharedPreference("USER_TOKEN", context) + " - " + CommonUtils.readSharedPreference("USER_NAME", context));

            Observable.fromCallable(() -> submitForInitiatorchanges(CommonUtils.readSharedPreference("USER_TOKEN", context),
                    CommonUtils.readSharedPreference("USER_PASSWORD", context), jsonObjectTask))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(concernSingleObj -> {
                        concernSingleObjResponse(concernSingleObj);
                        progressDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(ConcerndetailActivity.this, MainActivity.class));
                                finish();
                            }
                        }, 1000);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other task calls, this one sends the JSON under approveReq. The endpoint name is
     * passed exactly as spelled.
     */
    private String submitForInitiatorchanges(String strEnteredUserName, String strEnteredPassword, JSONObject taskJsonObj) {

        List<PropertyInfo> propertyInfo = new ArrayList<>();

        PropertyInfo info = new PropertyInfo();
        info.setName("approveReq");
        info.setValue(String.valueOf(taskJsonObj));
        info.setType(String.class);
        propertyInfo.add(info);


        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "CMS_initiaor_Perform_Task", propertyInfo, 60000, "CMS_initiaor_Perform_Task");
    }

    /**
     * Same flow as the initiator action, but Role and Remark are PQ_Head and the request goes to
     * its own endpoint.
     */
    private void taskApproveRejectPQHead(ProgressDialog progressDialog) {
        try {
            JSONObject jsonObjectTask = new JSONObject();
            jsonObjectTask.put("task_ID", modelObj.getTaskId());
            jsonObjectTask.put("Status", "");
            jsonObjectTask.put("Remark", "PQ_Head");
            jsonObjectTask.put("Ref_No", modelObj.getCMD_REF_NO());
            jsonObjectTask.put("concern_Name", modelObj.getCMD_CONCERN_NAME());
            jsonObjectTask.put("Role", "PQ_Head");
            jsonObjectTask.put("User_ID", removeName(approverli.getText().toString()));
            jsonObjectTask.put("Performer", CommonUtils.readSharedPreference("USER_TOKEN", context) + " - " + CommonUtils.readSharedPreference("USER_NAME", context));

            Observable.fromCallable(() -> submitForPQHeadchanges(CommonUtils.readSharedPreference("USER_TOKEN", context),
                    CommonUtils.readSharedPreference("USER_PASSWORD", context), jsonObjectTask))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(concernSingleObj -> {
                        concernSingleObjResponse(concernSingleObj);
                        progressDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(ConcerndetailActivity.this, MainActivity.class));
                                finish();
                            }
                        }, 1000);

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the task JSON as text under performReq to CMS_PQ_Head_Perform_Task.
     */
    private String submitForPQHeadchanges(String strEnteredUserName, String strEnteredPassword, JSONObject taskJsonObj) {
        List<PropertyInfo> propertyInfo = new ArrayList<>();

        PropertyInfo info = new PropertyInfo();
        info.setName("performReq");
        info.setValue(String.valueOf(taskJsonObj));
        info.setType(String.class);
        propertyInfo.add(info);


        return ConcernSoaphelper.callSOAP_NTLM(strEnteredUserName, strEnteredPassword, "CMS_PQ_Head_Perform_Task", propertyInfo, 60000, "CMS_PQ_Head_Perform_Task");
    }


    /**
     * Maps the text null, in any letter case, to an empty string; every other value, including a
     * Java null, is returned unchanged. For example, NULL becomes empty, while Null123 stays as it
     * is.
     */
    private String handleNull(String value) {
        return "null".equalsIgnoreCase(value) ? "" : value;
    }

    /**
     * Keeps the first two hyphen-separated parts when there are three or more, and the first part
     * when there are two. A-B-C and A-B-C-D both give A-B, A-B gives A, and text with no hyphen is
     * returned as is. Spaces are kept, so E1 - Name gives E1 with a trailing space. split drops
     * trailing empty parts, so A- yields one part and is returned unchanged.
     */
    private String removeName(String value) {
        String[] ary = value.split("-");
        if (ary.length > 2) {
            value = ary[0] + "-" + ary[1];
        } else if (ary.length > 1) {
            value = ary[0];
        }
        return value;
    }
}
