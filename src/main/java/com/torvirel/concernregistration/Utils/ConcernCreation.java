/*
 * Converts between a ConcernCreateModel and the shapes the service exchanges. createConcern turns
 * a model into ksoap2 PropertyInfo request parameters, createConcernObject builds a model from a
 * JSON record, and createConcernSubmit builds a parameter list holding only the reference number.
 * Every parameter is a String property named after its model field. Fields loaded through
 * handleNull turn a JSON null into "", which CommonUtils.checkAllFields then reports as blank.
 */
package com.torvirel.concernregistration.Utils;

import android.content.Context;

import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ConcernCreation {

    /**
     * Builds 26 String properties, one per model field, in the order they are added below. Null
     * values pass straight through, except the vendor description: it goes through
     * handleSplCharacter and so must not be null. isFirstTime is unboxed, so a null Boolean throws
     * NullPointerException.
     */
    public List<PropertyInfo> createConcern(ConcernCreateModel model, Boolean isFirstTime) {
        List<PropertyInfo> propertyInfoList = new ArrayList<>();
        PropertyInfo info = new PropertyInfo();
        info.setName("CMD_REF_NO");
        info.setValue(model.getCMD_REF_NO());
        info.setType(String.class);

        PropertyInfo info2 = new PropertyInfo();
        info2.setName("CMD_PLATFORM");
        info2.setValue(model.getCMD_PLATFORM());
        info2.setType(String.class);

        PropertyInfo info3 = new PropertyInfo();
        info3.setName("CMD_SOURCE");
        info3.setValue(model.getCMD_SOURCE());
        info3.setType(String.class);

        PropertyInfo info4 = new PropertyInfo();
        info4.setName("CMD_COMMODITY");
        info4.setValue(model.getCMD_COMMODITY());
        info4.setType(String.class);

        PropertyInfo info5 = new PropertyInfo();
        info5.setName("CMD_CONCERN_DESCRIPTION");
        info5.setValue(model.getCMD_CONCERN_DESCRIPTION());
        info5.setType(String.class);

        PropertyInfo info6 = new PropertyInfo();
        info6.setName("CMD_SEVERITY");
        info6.setValue(model.getCMD_SEVERITY());
        info6.setType(String.class);

        PropertyInfo info7 = new PropertyInfo();
        info7.setName("CMD_BUSINESS_DIVISION");
        info7.setValue(model.getCMD_BUSINESS_DIVISION());
        info7.setType(String.class);

        PropertyInfo info8 = new PropertyInfo();
        info8.setName("CMD_PLANT");
        info8.setValue(model.getCMD_PLANT());
        info8.setType(String.class);

        PropertyInfo info9 = new PropertyInfo();
        info9.setName("CMD_MODEL");
        info9.setValue(model.getCMD_MODEL());
        info9.setType(String.class);

        PropertyInfo info10 = new PropertyInfo();
        info10.setName("CMD_PART_NUMBER");
        info10.setValue(model.getCMD_PART_NUMBER());
        info10.setType(String.class);

        PropertyInfo info11 = new PropertyInfo();
        info11.setName("CMD_PART_DESCRIPTION");
        info11.setValue(model.getCMD_PART_DESCRIPTION());
        info11.setType(String.class);

        PropertyInfo info12 = new PropertyInfo();
        info12.setName("CMD_VENDOR_CODE");
        info12.setValue(model.getCMD_VENDOR_CODE());
        info12.setType(String.class);

        PropertyInfo info13 = new PropertyInfo();
        info13.setName("CMD_VENDOR_DESCRIPTION");
        info13.setValue(handleSplCharacter(model.getCMD_VENDOR_DESCRIPTION()));
        info13.setType(String.class);

        PropertyInfo info14 = new PropertyInfo();
        info14.setName("CMD_DEFECTIVE_QUANTITY");
        info14.setValue(model.getCMD_DEFECTIVE_QUANTITY());
        info14.setType(String.class);

        PropertyInfo info15 = new PropertyInfo();
        info15.setName("CMD_SHORT_DESCRIPTION1");
        info15.setValue(model.getCMD_SHORT_DESCRIPTION1());
        info15.setType(String.class);

        PropertyInfo info16 = new PropertyInfo();
        info16.setName("CMD_SHORT_DESCRIPTION2");
        info16.setValue(model.getCMD_SHORT_DESCRIPTION2());
        info16.setType(String.class);

        PropertyInfo info17 = new PropertyInfo();
        info17.setName("CMD_SHORT_DESCRIPTION3");
        info17.setValue(model.getCMD_SHORT_DESCRIPTION3());
        info17.setType(String.class);

        PropertyInfo info18 = new PropertyInfo();
        info18.setName("CMD_SHORT_DESCRIPTION4");
        info18.setValue(model.getCMD_SHORT_DESCRIPTION4());
        info18.setType(String.class);

        PropertyInfo info19 = new PropertyInfo();
        info19.setName("CMD_SHORT_DESCRIPTION5");
        info19.setValue(model.getCMD_SHORT_DESCRIPTION5());
        info19.setType(String.class);

        PropertyInfo info20 = new PropertyInfo();
        info20.setName("CMD_SHORT_DESCRIPTION6");
        info20.setValue(model.getCMD_SHORT_DESCRIPTION6());
        info20.setType(String.class);

        PropertyInfo info21 = new PropertyInfo();
        info21.setName("CMD_ICA");
        info21.setValue(model.getCMD_ICA());
        info21.setType(String.class);

        PropertyInfo info22 = new PropertyInfo();
        info22.setName("CMD_ATTRIBUTION");
        info22.setValue(model.getCMD_ATTRIBUTION());
        info22.setType(String.class);

        PropertyInfo info23 = new PropertyInfo();
        info23.setName("CMD_ACCEPTANCE_PERSON");
        info23.setValue(model.getCMD_ACCEPTANCE_PERSON());
        info23.setType(String.class);

        PropertyInfo info24 = new PropertyInfo();
        info24.setName("CMD_CREATER_ID");
        info24.setValue(model.getCMD_CREATER_ID());
        info24.setType(String.class);

        PropertyInfo info25 = new PropertyInfo();
        info25.setName("CMD_CREATER_NAME");
        info25.setValue(model.getCMD_CREATER_NAME());
        info25.setType(String.class);

        PropertyInfo info26 = new PropertyInfo();
        info26.setName("CMD_CONCERN_NAME");
        info26.setValue(model.getCMD_CONCERN_NAME());
        info26.setType(String.class);

        propertyInfoList.add(info);
        propertyInfoList.add(info2);
        propertyInfoList.add(info3);
        propertyInfoList.add(info4);
        propertyInfoList.add(info5);
        propertyInfoList.add(info6);
        propertyInfoList.add(info7);
        propertyInfoList.add(info8);
        propertyInfoList.add(info9);
        propertyInfoList.add(info10);
        propertyInfoList.add(info11);
        propertyInfoList.add(info12);
        propertyInfoList.add(info13);
        propertyInfoList.add(info14);
        propertyInfoList.add(info15);
        propertyInfoList.add(info16);
        propertyInfoList.add(info17);
        propertyInfoList.add(info18);
        propertyInfoList.add(info19);
        propertyInfoList.add(info20);
        propertyInfoList.add(info21);
        propertyInfoList.add(info22);
        propertyInfoList.add(info23);
        propertyInfoList.add(info24);
        propertyInfoList.add(info25);
        propertyInfoList.add(info26);

        // When isFirstTime is false, two more properties follow: docContent and removeImg. Each
        // holds the JSON text of an array with one object whose fields are all empty strings; for
        // example, removeImg becomes [{"FileName":""}].
        if (!isFirstTime) {
            PropertyInfo info27 = new PropertyInfo();
            PropertyInfo info28 = new PropertyInfo();

            try {
                JSONObject image = new JSONObject();
                image.put("file_Content", "");
                image.put("fileName", "");
                image.put("remarks", "");

                JSONArray dataArrayImage = new JSONArray();
                dataArrayImage.put(image);

                info27.setName("docContent");
                info27.setValue(String.valueOf(dataArrayImage));
                info27.setType(String.class);

                // set remove image name
                JSONObject removeObj = new JSONObject();
                removeObj.put("FileName", "");

                JSONArray dataRemoveArray = new JSONArray();
                dataRemoveArray.put(removeObj);

                info28.setName("removeImg");
                info28.setValue(String.valueOf(dataRemoveArray));
                info28.setType(String.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // These two are appended even if building the JSON threw, in which case a property may
            // lack its name or value.
            propertyInfoList.add(info27);
            propertyInfoList.add(info28);
        }

        return propertyInfoList;
    }

    public void clearPreference(Context con) {
        // Stores an empty FILE_PATH rather than removing the key; readSharedPreference returns ""
        // either way.
        CommonUtils.saveSharedPreference("FILE_PATH", "", con);
    }

    /**
     * Reads each field with getString, so a record missing any of these keys throws JSONException.
     * That exception is caught and the whole result becomes null, so callers must check for null.
     * A JSON null value comes back from getString as the text "null", and handleNull turns it into
     * "".
     */
    public ConcernCreateModel createConcernObject(JSONObject data) {
        ConcernCreateModel model;
        try {
            model = new ConcernCreateModel();
            model.setCMD_CREATER_NAME(handleNull(String.valueOf(data.getString("CMD_CREATER_NAME"))));
            model.setCMD_CONCERN_DESCRIPTION(handleNull(String.valueOf(data.getString("CMD_CONCERN_DESCRIPTION"))));
            model.setCMD_SHORT_DESCRIPTION2(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION2"))));
            model.setCMD_SHORT_DESCRIPTION3(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION3"))));
            model.setCMD_SHORT_DESCRIPTION1(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION1"))));
            model.setCMD_ATTRIBUTION(handleNull(String.valueOf(data.getString("CMD_ATTRIBUTION"))));
            model.setCMD_SOURCE(handleNull(String.valueOf(data.getString("CMD_SOURCE"))));
            model.setCMD_ICA(handleNull(String.valueOf(data.getString("CMD_ICA"))));
            model.setCMD_PLANT(handleNull(String.valueOf(data.getString("CMD_PLANT"))));
            model.setCMD_PART_NUMBER(handleNull(String.valueOf(data.getString("CMD_PART_NUMBER"))));
            model.setCMD_ACCEPTANCE_PERSON(handleNull(String.valueOf(data.getString("CMD_ACCEPTANCE_PERSON"))));
            model.setCMD_COMMODITY(handleNull(String.valueOf(data.getString("CMD_COMMODITY"))));
            model.setCMD_DEFECTIVE_QUANTITY(handleNull(String.valueOf(data.getString("CMD_DEFECTIVE_QUANTITY"))));
            model.setCMD_BUSINESS_DIVISION(handleNull(String.valueOf(data.getString("CMD_BUSINESS_DIVISION"))));
            model.setCMD_VENDOR_CODE(handleNull(String.valueOf(data.getString("CMD_VENDOR_CODE"))));
            model.setCMD_PLATFORM(handleNull(String.valueOf(data.getString("CMD_PLATFORM"))));
            model.setCMD_CREATED_ON(handleNull(String.valueOf(data.getString("CMD_CREATED_ON"))));
            model.setCMD_MODEL(handleNull(String.valueOf(data.getString("CMD_MODEL"))));

            // Image_Date must be a JSON array, or the whole read fails; its JSON text is stored in
            // CMD_IMAGE, so an empty array is stored as "[]".
            model.setCMD_IMAGE(handleNull(String.valueOf(data.getJSONArray("Image_Date"))));

            model.setCMD_SEVERITY(handleNull(String.valueOf(data.getString("CMD_SEVERITY"))));
            model.setCMD_SHORT_DESCRIPTION6(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION6"))));
            model.setCMD_VENDOR_DESCRIPTION(handleNull(String.valueOf(data.getString("CMD_VENDOR_DESCRIPTION"))));
            model.setCMD_SHORT_DESCRIPTION4(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION4"))));
            model.setCMD_SHORT_DESCRIPTION5(handleNull(String.valueOf(data.getString("CMD_SHORT_DESCRIPTION5"))));
            model.setCMD_PART_DESCRIPTION(handleNull(String.valueOf(data.getString("CMD_PART_DESCRIPTION"))));
            model.setCMD_REF_NO(handleNull(String.valueOf(data.getString("CMD_REF_NO"))));
            model.setCMD_CREATER_ID(handleNull(String.valueOf(data.getString("CMD_CREATER_ID"))));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return model;
    }

    /**
     * Returns a list holding only CMD_REF_NO when the model has a non-blank reference number. A
     * null model, a null reference or a whitespace-only reference gives an empty list, never null.
     */
    public List<PropertyInfo> createConcernSubmit(ConcernCreateModel model) {

        List<PropertyInfo> propertyInfoList = new ArrayList<>();

        if (model != null) {
            if (model.getCMD_REF_NO() != null && (model.getCMD_REF_NO().trim().length() != 0)) {
                PropertyInfo info = new PropertyInfo();
                info.setName("CMD_REF_NO");
                info.setValue(model.getCMD_REF_NO());
                info.setType(String.class);
                propertyInfoList.add(info);
            }
        }
        return propertyInfoList;
    }

    /**
     * The comparison ignores case, so a real value spelled "NULL" or "Null" also becomes "". A
     * Java null input is returned unchanged as null.
     */
    private String handleNull(String input) {
        if ("null".equalsIgnoreCase(input)) {
            return "";
        }

        return input;
    }

    /**
     * Replaces six characters with fixed text, one whole-string pass per character. The
     * replacements contain only digits and letters, so no later pass touches an earlier pass's
     * output. Trace for "A&B (X-1)": the ( pass gives "A&B 040X-1)", the ) pass gives "A&B
     * 040X-1041", the & pass gives "AampB 040X-1041", and the - pass gives "AampB 040X0451041". A
     * null ref throws NullPointerException.
     */
    private String handleSplCharacter(String ref) {
        String fn = ref;

        fn = fn.replace(";", "059");
        fn = fn.replace("(", "040");
        fn = fn.replace(")", "041");
        fn = fn.replace("&", "amp");
        fn = fn.replace("-", "045");
        fn = fn.replace("_", "095");

        return fn;
    }

    /**
     * Returns the text before the first hyphen when splitting gives more than one piece; otherwise
     * it returns the whole input. "ABC-12-X" gives "ABC", and "-ABC" gives "". "ABC-" splits to
     * just ["ABC"], because split drops trailing empty strings, so "ABC-" is returned unchanged.
     */
    private String removeName(String ref) {

        String cmd;
        String [] chunks= ref.split("-");
        if (chunks.length > 1) {
            cmd = chunks[0];
        } else {
            cmd = ref;
        }

        return cmd;
    }
}
