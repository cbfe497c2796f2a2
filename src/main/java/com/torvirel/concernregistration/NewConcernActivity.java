/*
 * Runs the first page of a concern form: dropdown fields are filled from a SOAP service at load,
 * the vendor code field queries vendors as the user types, and the rest are plain text fields.
 * Items picked from the dropdowns are kept in string fields, and writeToObject merges them with
 * the typed text into the shared modelObj, which save, submit and next then send on. Every service
 * call runs on the RxJava io scheduler and hands its raw reply, on the main thread, to
 * dropDownListResult. That method sorts replies into dropdown lists, vendor lists, submit success
 * and save status, and stores any returned RefNO in modelObj. Submit requires a RefNO from an
 * earlier save; it saves again and sends the submit call only after that save's reply mentions
 * RefNO.
 */
package com.torvirel.concernregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Field views are bound by ButterKnife in onCreate, so none of them may be touched before
 * ButterKnife.bind has run.
 */
public class NewConcernActivity extends AppCompatActivity {

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.prev)
    Button prev;

    @BindView(R.id.platform)
    AutoCompleteTextView platformView;
    /**
     * Holds only the last item picked from the platform list; text typed without picking is never
     * stored here, so writeToObject then keeps the model's earlier platform value.
     */
    String platformVal;

    @BindView(R.id.source)
    AutoCompleteTextView sourcestageView;
    String sourceVal;

    @BindView(R.id.commodity)
    AutoCompleteTextView commodityView;
    String commodityVal;

    @BindView(R.id.buz_div)
    AutoCompleteTextView businessView;
    String businessDivisionVal;

    @BindView(R.id.plant)
    AutoCompleteTextView plantView;
    String plantVal;

    @BindView(R.id.vendor_code)
    AutoCompleteTextView vendorCodeView;
    @BindView(R.id.vendor_desc)
    AutoCompleteTextView vendorDescription;

    /**
     * Set from vendorMap when a vendor code is picked, so it is the description half of the chosen
     * vendor entry.
     */
    String vendorNameVal;

    @BindView(R.id.model_var)
    AutoCompleteTextView modelVarient;
    String modelVal;

    @BindView(R.id.part_num)
    AutoCompleteTextView partNumber;
    @BindView(R.id.part_desc)
    AutoCompleteTextView partDescription;

    @BindView(R.id.defect_qty)
    AutoCompleteTextView defectiveQty;

    /**
     * Reassigned for each view in turn; every dropdown keeps its own adapter, and this field only
     * ends up holding the last one built.
     */
    private ArrayAdapter<String> adapter;


    @BindView(R.id.title_bar)
    TextView title;

    @BindView(R.id.ic_clear)
    ImageView close;

    /**
     * dropDownListResult replaces these with new list objects rather than filling the old ones,
     * and an ArrayAdapter keeps the list it was built with, so adapters must be built after the
     * lists are refilled for new values to show.
     */
    List<String> platformResult, sourceStageResult, commodityResult, businessDivisionResult, plantResult, vendorCodeResult, modelResult;
    Intent intent;

    /**
     * Maps each vendor code (the text before the first hyphen of a service entry) to the text
     * after that hyphen, and is rebuilt on every vendor reply.
     */
    Map<String, String> vendorMap;

    /**
     * Starts as an empty model for a new concern and is replaced by the record passed in the
     * intent when one is being edited.
     */
    ConcernCreateModel modelObj = new ConcernCreateModel();

    /**
     * Shared by save and submit, so a submit tapped within 1000 ms of a save, or of another
     * submit, is ignored.
     */
    private long mLastClickTime = 0;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.concern_detail);
        ButterKnife.bind(this);
        getSupportActionBar().hide();


        platformResult = new ArrayList<>();
        sourceStageResult = new ArrayList<>();
        commodityResult = new ArrayList<>();
        businessDivisionResult = new ArrayList<>();

        plantResult = new ArrayList<>();
        vendorCodeResult = new ArrayList<>();
        modelResult = new ArrayList<>();

        vendorMap = new HashMap<>();

        context = NewConcernActivity.this;

        // Registered before readFromObject runs, so filling the vendor code from a stored record
        // also fires a vendor lookup.
        vendorCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires a service call on every change; typing "AB" sends one lookup for "A" and
                // one for "AB", and whichever reply is handled last sets the suggestion list.
                vendorCodeService(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vendorCodeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = (String) parent.getItemAtPosition(position);

                // An empty map means no vendor reply has been parsed yet, so a pick then leaves
                // the description untouched; a code missing from the map clears it to "".
                if (vendorMap != null && vendorMap.size() > 0) {
                    vendorDescription.setText(vendorMap.get(selectedItem) != null ? vendorMap.get(selectedItem) : "");
                    vendorNameVal = vendorMap.get(selectedItem) != null ? vendorMap.get(selectedItem) : "";
                    System.out.println("vendorNameVal:" + vendorNameVal);
                }
            }
        });

        // Each dropdown listener below only records the picked string; nothing reaches modelObj
        // until writeToObject runs.
        platformView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                platformVal = (String) parent.getItemAtPosition(position);
                System.out.println("Platform:" + platformVal);
            }
        });

        sourcestageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sourceVal = (String) parent.getItemAtPosition(position);
                System.out.println("sourceVal:" + sourceVal);
            }
        });

        commodityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commodityVal = (String) parent.getItemAtPosition(position);
                System.out.println("commodityVal:" + commodityVal);
            }
        });

        businessView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                businessDivisionVal = (String) parent.getItemAtPosition(position);
                System.out.println("businessDivisionVal:" + businessDivisionVal);
            }
        });

        plantView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                plantVal = (String) parent.getItemAtPosition(position);
                System.out.println("plantVal:" + plantVal);
            }
        });

        modelVarient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modelVal = (String) parent.getItemAtPosition(position);
                System.out.println("ModelVal:" + modelVal);

            }
        });



        // An edit launch passes the record under ConcernSingleEdit; when present it replaces the
        // empty default model before the fields are filled.
        if (getIntent().getSerializableExtra("ConcernSingleEdit") != null) {
            modelObj = (ConcernCreateModel) getIntent().getSerializableExtra("ConcernSingleEdit");
            if (modelObj != null && modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0) {
                readFromObject();
            }
        }
        // Runs whether or not an extra was found, so a new concern fills the fields from the empty
        // default model.
        readFromObject();

        // Asynchronous: the dropdown adapters exist only once this reply arrives, so until then
        // the dropdown fields show no suggestions.
        pageLoadService();

        makeDisablePreButton();
    }

    /**
     * Starts MainActivity and finishes this one, so nothing entered here is saved on leaving.
     */
    public void close() {
        startActivity(new Intent(NewConcernActivity.this, MainActivity.class));
        finish();
    }

    /**
     * The shared click guard drops a second tap within 1000 ms; writeToObject then refreshes
     * modelObj so the field check sees the current form.
     */
    public void submit() {
        // Preventing multiple clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        writeToObject();
        String validation = CommonUtils.checkAllFields(modelObj);
        // An empty string from checkAllFields means every field passed; any other text is shown to
        // the user as a toast instead.
        if (validation != null && validation.trim().length() == 0) {
            // Submitting needs the RefNO that a save stores in modelObj; a form never saved gets
            // only the toast below.
            if (modelObj != null && modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0) {

                // The dialog cannot be cancelled by the user; it is dismissed only in the reply
                // handlers of saveOnSubmit or the submit call.
                final ProgressDialog progress = new ProgressDialog(context);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.setMessage("Submitting record....");
                progress.show();
                // The submit runs once the save started by saveOnSubmit has answered with its RefNO.
                saveOnSubmit(progress, new Runnable() {
                    public void run() {

                        // On this path the save reply is not parsed, so modelObj still carries the
                        // RefNO it held before the save.
                        ConcernCreation creation = new ConcernCreation();
                        final List<PropertyInfo> createConcernList = creation.createConcernSubmit(modelObj);
                        if (createConcernList != null && createConcernList.size() > 0) {
                            // A reply with a non-blank instance_id is taken by dropDownListResult
                            // as success, which clears stored preferences and returns to
                            // MainActivity after 1000 ms.
                            Observable.fromCallable(() -> {
                                return submitConcern(createConcernList, CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));

                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                dropDownListResult(response);
                                progress.dismiss();

                            });
                        }
                    }
                });

            } else {
                Toast.makeText(context, "Please save record before submit", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(NewConcernActivity.this, validation, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same guard and refresh as submit, but checked with checkForSaveValidation, and no RefNO is
     * needed because this call creates or updates the record.
     */
    public void save() {
        // Preventing multiple clicks, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        writeToObject();

        String validation = CommonUtils.checkForSaveValidation(modelObj);
        if (validation != null && validation.trim().length() == 0) {

            final ProgressDialog progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.setMessage("Fetching record....");
            progress.show();

            ConcernCreation creation = new ConcernCreation();
            // The creator id is set from the stored USER_TOKEN preference before the properties
            // are built, so the request carries it.
            modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference("USER_TOKEN", context));
            final List<PropertyInfo> createConcernList = creation.createConcern(modelObj, false);
            if (createConcernList != null && createConcernList.size() > 0) {
                Observable.fromCallable(() -> {
                    return saveConcern(createConcernList, CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // An Inserted_Successfully or Updated_Success status in the reply stores its
                    // RefNO in modelObj, which is what later lets submit pass its RefNO check.
                    dropDownListResult(response);
                    progress.dismiss();

                });
            }
        } else {
            Toast.makeText(NewConcernActivity.this, validation, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends the same save request as save(), without validation or a progress dialog of its own.
     * The submit runs once the reply carries RefNO.
     */
    private void saveOnSubmit(ProgressDialog progress, Runnable submit) {
        // Builds and sends the request the same way save does, using the model that submit has
        // already refreshed and validated.
        ConcernCreation creation = new ConcernCreation();
        modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference("USER_TOKEN", context));
        final List<PropertyInfo> createConcernList = creation.createConcern(modelObj, false);
        if (createConcernList != null && createConcernList.size() > 0) {
            Observable.fromCallable(() -> {
                return saveConcern(createConcernList, CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                // A reply without RefNO is shown as a save's would be, and the submit stops there.
                if (response.contains("RefNO")) {
                    submit.run();
                } else {
                    dropDownListResult(response);
                    progress.dismiss();
                }
            });
        }
    }


    /**
     * Greys the previous button's text and tints its icon with the white colour resource; this
     * only changes how the button looks.
     */
    public void makeDisablePreButton() {
        prev.setTextColor(Color.parseColor("#aaaaaa"));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_skip_previous_black_24dp);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getResources().getColor(R.color.mrv_white));
        prev.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Copies the form into modelObj and clears its image and document list, so the model passed as
     * ConcernSingleEdit to FormatActivity carries neither; this activity then finishes.
     */
    public void next() {
        writeToObject();

        Intent intent = new Intent(NewConcernActivity.this, FormatActivity.class);
        modelObj.setCMD_IMAGE("");
        modelObj.setDocModel(new ArrayList<>());
        intent.putExtra("ConcernSingleEdit", modelObj);

        startActivity(intent);
        finish();
    }

    /**
     * A threshold of 1 shows suggestions after a single typed character; each adapter wraps the
     * list object current at this moment.
     */
    private void makeDropdownAdapter() {
        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, platformResult);
        platformView.setThreshold(1);
        platformView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, sourceStageResult);
        sourcestageView.setThreshold(1);
        sourcestageView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, commodityResult);
        commodityView.setThreshold(1);
        commodityView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, businessDivisionResult);
        businessView.setThreshold(1);
        businessView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, plantResult);
        plantView.setThreshold(1);
        plantView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, vendorCodeResult);
        vendorCodeView.setThreshold(1);
        vendorCodeView.setAdapter(adapter);

        adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, modelResult);
        modelVarient.setThreshold(1);
        modelVarient.setAdapter(adapter);
    }


    /**
     * Fills every field from modelObj; setting the vendor code text also starts a vendor lookup
     * through the text watcher.
     */
    private void readFromObject() {

        if (modelObj != null) {
            platformView.setText(modelObj.getCMD_PLATFORM());
            sourcestageView.setText(modelObj.getCMD_SOURCE());
            commodityView.setText(modelObj.getCMD_COMMODITY());
            businessView.setText(modelObj.getCMD_BUSINESS_DIVISION());
            plantView.setText(modelObj.getCMD_PLANT());
            vendorCodeView.setText(modelObj.getCMD_VENDOR_CODE());
            vendorDescription.setText(modelObj.getCMD_VENDOR_DESCRIPTION());
            modelVarient.setText(modelObj.getCMD_MODEL());
            partNumber.setText(modelObj.getCMD_PART_NUMBER());
            partDescription.setText(modelObj.getCMD_PART_DESCRIPTION());
            defectiveQty.setText(modelObj.getCMD_DEFECTIVE_QUANTITY());

            // Once the record has a RefNO, removing the key listeners stops the commodity and
            // platform fields from being edited by typing.
            if (modelObj != null && modelObj.getCMD_REF_NO() != null && modelObj.getCMD_REF_NO().trim().length() > 0) {
                commodityView.setKeyListener(null);
                platformView.setKeyListener(null);
            }
            title.setText(modelObj.getCMD_CONCERN_NAME());
        }


    }

    /**
     * Dropdown fields take the picked value when it is non-blank and otherwise keep the model's
     * own value, so typed text that was never picked from a list is not saved for them.
     */
    private void writeToObject() {
        if (modelObj != null) {
            modelObj.setCMD_PLATFORM(platformVal != null && platformVal.trim().length() > 0 ? platformVal : modelObj.getCMD_PLATFORM());
            modelObj.setCMD_SOURCE(sourceVal != null && sourceVal.trim().length() > 0 ? sourceVal : modelObj.getCMD_SOURCE());
            modelObj.setCMD_COMMODITY(commodityVal != null && commodityVal.trim().length() > 0 ? commodityVal : modelObj.getCMD_COMMODITY());
            modelObj.setCMD_BUSINESS_DIVISION(businessDivisionVal != null && businessDivisionVal.trim().length() > 0 ? businessDivisionVal : modelObj.getCMD_BUSINESS_DIVISION());
            modelObj.setCMD_PLANT(plantVal != null && plantVal.trim().length() > 0 ? plantVal : modelObj.getCMD_PLANT());
            // Vendor code, part number and part description are always taken straight from the
            // typed text, even when empty.
            modelObj.setCMD_VENDOR_CODE(vendorCodeView.getText().toString());
            modelObj.setCMD_VENDOR_DESCRIPTION(vendorNameVal != null && vendorNameVal.trim().length() > 0 ? vendorNameVal : modelObj.getCMD_VENDOR_DESCRIPTION());
            // Model falls back to the typed text rather than the stored value; for example, typing
            // "X1" without picking gives "X1".
            modelObj.setCMD_MODEL(modelVal != null && modelVal.trim().length() > 0 ? modelVal : modelVarient.getText().toString());
            modelObj.setCMD_PART_NUMBER(partNumber.getText().toString());
            modelObj.setCMD_PART_DESCRIPTION(partDescription.getText().toString());
            // A blank quantity is saved as "0": "  " becomes "0", while "5" is kept as "5".
            if (defectiveQty.getText().toString() != null && defectiveQty.getText().toString().trim().length() != 0) {
                modelObj.setCMD_DEFECTIVE_QUANTITY(defectiveQty.getText().toString());
            } else {
                modelObj.setCMD_DEFECTIVE_QUANTITY("0");
            }
        }

    }

    /**
     * Parses the dropdown reply first and builds the adapters second, so the adapters wrap the
     * freshly filled lists.
     */
    private void pageLoadService() {
        Observable.fromCallable(() -> {
            return getDropdownListValues(CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dropDownListResult(response);
            makeDropdownAdapter();
        });
    }

    /**
     * Each call is independent; nothing cancels an earlier lookup still in flight when a newer one
     * starts.
     */
    private void vendorCodeService(String code) {
        System.out.println("Vendor list:" + code);
        Observable.fromCallable(() -> {
            return getVendorList(code, CommonUtils.readSharedPreference("USER_TOKEN", context), CommonUtils.readSharedPreference("USER_PASSWORD", context));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dropDownListResult(response);
        });
    }


    /**
     * Sends the typed code as the single request property of GetVendor_Values; the reply is parsed
     * in the Vendor branch of dropDownListResult.
     */
    private String getVendorList(String code, String user, String password) {
        PropertyInfo info = new PropertyInfo();
        info.setName("vendor_Id ");
        info.setValue(code);
        info.setType(String.class);

        List<PropertyInfo> attributes = new ArrayList<>();
        attributes.add(info);

        return ConcernSoaphelper.callSOAP_NTLM(user, password, "GetVendor_Values", attributes, 60000, "getVendor_Values");
    }


    /**
     * Takes no request properties; the reply is expected to carry a DropDown object holding every
     * list.
     */
    private String getDropdownListValues(String user, String password) {

        return ConcernSoaphelper.callSOAP_NTLM(user, password, "GetDropdown_Values_for_Create_CMS", null, 60000, "getDropdown_Values_for_Create_CMS");
    }

    private String saveConcern(List<PropertyInfo> attributes, String user, String password) {
        return ConcernSoaphelper.callSOAP_NTLM(user, password, "Create_Concern_Management_Details", attributes, 60000, "Create_Concern_Management_Details");
    }

    /**
     * Goes through callSOAP_Flow instead of callSOAP_NTLM, naming the response element and
     * namespace the helper should read.
     */
    private String submitConcern(List<PropertyInfo> dataList, String user, String password) {
        return ConcernSoaphelper.callSOAP_Flow(user, password, "CMS_Main_Process", dataList, 60000, "CMS_Main_ProcessResponse", "http://schemas.cordys.com/default");
    }

    /**
     * Central handler for every service reply: a null reply is ignored, and the whole reply is
     * first compared with three error constants before any JSON parsing.
     */
    private void dropDownListResult(String result) {
        if (result != null) {
            boolean isValid = true;
            switch (result) {

                case Constants.RESPONSE_INVALID_CREDENTIALS:
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Alert.newInstance(R.string.err_invalid_username_password).show(fragmentManager, "alert");
                    isValid = false;
                    break;
                case Constants.RESPONSE_ACCESS_DENIED:
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    Alert.newInstance(R.string.err_access_denied).show(fragmentManager1, "alert");
                    isValid = false;
                    break;
                case Constants.RESPONSE_HTTP_UNKNOWN_HOST:
                    FragmentManager fragment = getSupportFragmentManager();
                    Alert.newInstance(R.string.err_unknown_host).show(fragment, "alert");
                    isValid = false;
                    break;
            }
            // The branches below are tried in order: DropDown, Vendor, a non-blank instance_id,
            // then two Status values, and anything else is shown as an alert.
            if (isValid) {
                try {
                    System.out.println("REsult from error" + result);
                    JSONObject jObj = new JSONObject(result);

                    if (jObj.has("DropDown")) {
                        JSONObject dropdownObj = jObj.getJSONObject("DropDown");
                        JSONArray plantDataList = dropdownObj.getJSONArray("Plant");
                        JSONArray commodityDataList = dropdownObj.getJSONArray("Commodity");
                        JSONArray platformDataList = dropdownObj.getJSONArray("Platform");
                        JSONArray modelDataList = dropdownObj.getJSONArray("Model");
                        // Severity and Attribution are fetched and discarded; if either key, or
                        // any other listed key, is missing, getJSONArray throws and the outer
                        // catch shows the raw reply, so no list is updated.
                        dropdownObj.getJSONArray("Severity");
                        JSONArray sourceDataList = dropdownObj.getJSONArray("Source");
                        JSONArray busDivisionDataList = dropdownObj.getJSONArray("Busness_Division");
                        dropdownObj.getJSONArray("Attribution");

                        // An empty array keeps the previous list, so a reply with no platforms
                        // leaves the earlier suggestions in place.
                        if (platformDataList != null && platformDataList.length() > 0) {
                            platformResult = new ArrayList<>();

                            for (int i = 0; i < platformDataList.length(); i++) {
                                platformResult.add(platformDataList.getString(i));
                            }
                        }

                        if (sourceDataList != null && sourceDataList.length() > 0) {
                            sourceStageResult = new ArrayList<>();

                            for (int i = 0; i < sourceDataList.length(); i++) {
                                sourceStageResult.add(sourceDataList.getString(i));
                            }
                        }

                        if (commodityDataList != null && commodityDataList.length() > 0) {
                            commodityResult = new ArrayList<>();

                            for (int i = 0; i < commodityDataList.length(); i++) {
                                commodityResult.add(commodityDataList.getString(i));
                            }
                        }

                        if (busDivisionDataList != null && busDivisionDataList.length() > 0) {
                            businessDivisionResult = new ArrayList<>();

                            for (int i = 0; i < busDivisionDataList.length(); i++) {
                                businessDivisionResult.add(busDivisionDataList.getString(i));
                            }
                        }

                        if (plantDataList != null && plantDataList.length() > 0) {
                            plantResult = new ArrayList<>();

                            for (int i = 0; i < plantDataList.length(); i++) {
                                plantResult.add(plantDataList.getString(i));
                            }
                        }


                        if (modelDataList != null && modelDataList.length() > 0) {
                            modelResult = new ArrayList<>();

                            for (int i = 0; i < modelDataList.length(); i++) {
                                modelResult.add(modelDataList.getString(i));
                            }
                        }


                    } else if (jObj.has("Vendor")) {

                        JSONArray vendorDataList = jObj.getJSONArray("Vendor");
                        System.out.println("nan" + vendorDataList);

                        // Both collections are replaced before parsing, so the old vendor codes
                        // are gone even if parsing fails part way.
                        vendorCodeResult = new ArrayList<>();
                        vendorMap = new HashMap<>();

                        try {
                            for (int i = 0; i < vendorDataList.length(); i++) {
                                String vendorVal = vendorDataList.getString(i);
                                // split breaks on every hyphen, so "V100-Steel-Works" gives code
                                // "V100" and description "Steel"; an entry with no hyphen throws
                                // on vn[1] and the catch below ends the loop.
                                String[] vn = vendorVal.split("-");
                                vendorCodeResult.add(vn[0]);
                                vendorMap.put(vn[0], vn[1]);
                            }
                            // The adapter is rebuilt here because the previous one still wraps the
                            // old code list.
                            adapter = new ArrayAdapter<String>(context, R.layout.list_item, R.id.product_name, vendorCodeResult);
                            vendorCodeView.setThreshold(1);
                            vendorCodeView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jObj.has("instance_id") && jObj.getString("instance_id").trim().length() > 0) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Alert.newInstance("Submitted Successfully").show(fragmentManager, "alert");
                        ConcernCreation concern = new ConcernCreation();
                        concern.clearPreference(NewConcernActivity.this);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(NewConcernActivity.this, MainActivity.class));
                                finish();
                            }
                        }, 1000);

                    } else if (jObj.has("Status") && "Inserted_Successfully".equalsIgnoreCase(jObj.getString("Status"))) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Alert.newInstance(jObj.getString("Status")).show(fragmentManager, "alert");
                        if (jObj.has("RefNO")) {
                            modelObj.setCMD_REF_NO(jObj.getString("RefNO"));
                        }

                    } else if (jObj.has("Status") && "Updated_Success".equalsIgnoreCase(jObj.getString("Status"))) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Alert.newInstance(jObj.getString("Status")).show(fragmentManager, "alert");
                        if (jObj.has("RefNO")) {
                            modelObj.setCMD_REF_NO(jObj.getString("RefNO"));
                        }

                    } else {
                        System.out.println("restt" + jObj);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Alert.newInstance(jObj.toString()).show(fragmentManager, "alert");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Alert.newInstance(result).show(fragmentManager, "alert");
                }
            }
        }
    }
}
