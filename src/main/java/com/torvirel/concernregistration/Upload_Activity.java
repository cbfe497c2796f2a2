/*
 * Takes the concern model handed over from the previous page and lets the user pick images, which
 * go into uploadList and are shown by upload_adaptor. A pick goes out through an
 * ACTION_GET_CONTENT intent and comes back in onActivityResult, which adds a row. Saving builds
 * the property list from modelObj with ConcernCreation, replaces its documents property with the
 * encoded images, and calls the gateway on an io thread using the stored credentials. The reply is
 * shown as an alert on the main thread.
 */
package com.torvirel.concernregistration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvirel.concernregistration.Utils.Alert;
import com.torvirel.concernregistration.Utils.CommonUtils;
import com.torvirel.concernregistration.Utils.ConcernCreation;
import com.torvirel.concernregistration.constant.Constants;
import com.torvirel.concernregistration.model.ConcernCreateModel;
import com.torvirel.concernregistration.model.upload_model;
import com.torvirel.concernregistration.service.ConcernSoaphelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Third page of the concern form: images with remarks, saved with the concern as its documents.
 */
public class Upload_Activity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to tell an image pick apart from other results.
     */
    static final int PICK_IMAGE = 2;

    /**
     * Stays an empty model when the intent carries no ConcernSingleEdit extra.
     */
    ConcernCreateModel modelObj = new ConcernCreateModel();
    /**
     * Picked images live only here and not in modelObj, so they don't travel with the extra passed
     * back to FormatActivity.
     */
    List<upload_model> uploadList = new ArrayList<>();
    upload_adaptor adapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        getSupportActionBar().hide();
        context = this;

        if (getIntent().getSerializableExtra("ConcernSingleEdit") != null) {
            modelObj = (ConcernCreateModel) getIntent().getSerializableExtra("ConcernSingleEdit");
        }
        ((TextView) findViewById(R.id.title_upload)).setText(modelObj.getCMD_CONCERN_NAME());

        RecyclerView recyclerView = findViewById(R.id.upload_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new upload_adaptor(context, uploadList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.add_image).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });
        findViewById(R.id.save).setOnClickListener(view -> save());
        findViewById(R.id.prev).setOnClickListener(view -> {
            Intent intent = new Intent(context, FormatActivity.class);
            // Passes the model back so the previous page keeps its values; finish keeps this page
            // off the back stack.
            intent.putExtra("ConcernSingleEdit", modelObj);
            startActivity(intent);
            finish();
        });
        // Leaves without saving; whatever is in uploadList is discarded with the activity.
        findViewById(R.id.close).setOnClickListener(view -> {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives RESULT_CANCELED or no data, and either case adds nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            upload_model upload = new upload_model();
            upload.setUri(uri);
            // The Uri's string form stands as the file path, and its last path segment serves as
            // both name and description.
            upload.setFilePath(uri.toString());
            upload.setImageName(uri.getLastPathSegment());
            upload.setDescription(uri.getLastPathSegment());
            // The upload day is stored as text in day-month-year order, two digits each for day
            // and month and four for the year.
            upload.setUpload_on(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            // USER_NAME is the display name that login stored from the gateway's UserName.
            upload.setUpload_by(CommonUtils.readSharedPreference(Constants.USER_NAME, context));
            uploadList.add(upload);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * upload_adaptor asks for the read permission with request code 1; once granted the rows can
     * load their images.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request returns an empty grantResults, hence the length check
        // before index 0.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.notifyDataSetChanged();
        }
    }

    private void save() {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so save can't be started again while a request is running.
        progress.setCancelable(false);
        progress.setMessage("Updating record....");
        progress.show();
        // The creator is the stored USER_TOKEN, which login set to the user's id.
        modelObj.setCMD_CREATER_ID(CommonUtils.readSharedPreference(Constants.USER_TOKEN, context));
        // Everything in the callable runs on the io thread, including createConcern and the bitmap
        // decoding in withImages, which keeps the main thread free while the images are encoded.
        Observable.fromCallable(() -> ConcernSoaphelper.callSOAP_NTLM(CommonUtils.readSharedPreference(Constants.USER_TOKEN, context),
                CommonUtils.readSharedPreference(Constants.USER_PASSWORD, context), "Create_Concern_Management_Details",
                withImages(new ConcernCreation().createConcern(modelObj, false)), 60000, "Create_Concern_Management_Details"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    progress.dismiss();
                    saveResult(response);
                });
    }

    /**
     * Puts the images in the docContent property that follows the 26 CMD_* values: each one's
     * Base64 content, file name and remark.
     */
    private List<PropertyInfo> withImages(List<PropertyInfo> propertyInfoList) throws Exception {
        JSONArray images = new JSONArray();
        for (upload_model upload : uploadList) {
            // Decodes the full image from its content Uri; an unreadable Uri throws and ends the
            // callable.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), upload.getUri());
            JSONObject image = new JSONObject();
            // PNG is lossless, so the quality value of 100 has no effect on the encoded bytes.
            image.put("file_Content", CommonUtils.encodeToBase64(bitmap, Bitmap.CompressFormat.PNG, 100));
            image.put("fileName", upload.getImageName());
            // The remark is empty unless the row's remark was set after the pick, since
            // upload_model starts it as an empty string.
            image.put("remarks", upload.getRemark());
            images.put(image);
        }
        // Index 26 is the 27th property, the one after the 26 CMD_* values. With no images it
        // receives "[]"; with one it receives an array of one object with file_Content, fileName
        // and remarks.
        propertyInfoList.get(26).setValue(String.valueOf(images));
        return propertyInfoList;
    }

    private void saveResult(String result) {
        // A missing reply, or one that showForResultCode shows as an alert, ends the save here.
        if (result == null || Alert.showForResultCode(result, getSupportFragmentManager())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // RefNO is optional in the reply; when present it is kept on modelObj, which the next
            // save sends through createConcern again.
            if (jsonObject.has("RefNO")) {
                modelObj.setCMD_REF_NO(jsonObject.getString("RefNO"));
            }
            // A reply without Status throws and falls to the catch, which shows the raw text
            // instead.
            Alert.newInstance(jsonObject.getString("Status")).show(getSupportFragmentManager(), "alert");
        } catch (Exception e) {
            e.printStackTrace();
            Alert.newInstance(result).show(getSupportFragmentManager(), "alert");
        }
    }
}
