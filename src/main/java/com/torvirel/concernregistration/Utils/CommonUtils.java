/*
 * Static helpers: string reads and writes against the app's default SharedPreferences, Base64
 * encoding of a compressed Bitmap, and two validators for a ConcernCreateModel. Each validator
 * returns the message for the first field that fails, or an empty string when none fails. Callers
 * therefore test the result for emptiness, not for null.
 */
package com.torvirel.concernregistration.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    public static void saveSharedPreference(String key, String value, Context mContext) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here.
        editor.commit();
    }

    public static String readSharedPreference(String key, Context mContext) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // An absent key reads as "", the same as a key saved as "" (see
        // ConcernCreation.clearPreference).
        return sharedPref.getString(key, "");
    }

    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        // quality ranges from 0 to 100, and lossless formats such as PNG ignore it.
        image.compress(compressFormat, quality, byteArrayOS);
        // Base64.DEFAULT inserts line breaks into the output, so any encoding longer than 76
        // characters comes back as several lines.
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Checks fields in a fixed order and returns the message for the first failure. Only a field
     * that is present but blank after trim fails; a null field is skipped. For example, a
     * CMD_PLATFORM of "  " trims to length 0 and gives "Please Select Platform from list". A null
     * CMD_PLATFORM passes, and checking moves on to CMD_SOURCE. A null model, or one with no blank
     * fields, gives "".
     */
    public static String checkAllFields(ConcernCreateModel model) {

        if (model != null) {

            if ((model.getCMD_PLATFORM() != null) && (model.getCMD_PLATFORM().trim().length() == 0)){
                return "Please Select Platform from list";
                   }
            if ((model.getCMD_SOURCE() != null) && (model.getCMD_SOURCE().trim().length() == 0)) {
                return "Please Select Source from list";
            }

            if ((model.getCMD_COMMODITY() != null) && (model.getCMD_COMMODITY().trim().length() == 0)) {
                return "Please Select Commodity from list";
            }

            if ((model.getCMD_BUSINESS_DIVISION() != null) && (model.getCMD_BUSINESS_DIVISION().trim().length() == 0))  {
                return "Please Select Business Division from list";
            }

            if ((model.getCMD_PLANT() != null) && (model.getCMD_PLANT().trim().length() == 0)) {
                return "Please Select Plant from list";
            }

            if ((model.getCMD_MODEL() != null) && (model.getCMD_MODEL().trim().length() == 0))  {
                return "Please fill Model Variant field";
            }

            if ((model.getCMD_PART_NUMBER() != null) && (model.getCMD_PART_NUMBER().trim().length() == 0))  {
                return "Please fill Part Number field";
            }

            if ((model.getCMD_PART_DESCRIPTION() != null) && (model.getCMD_PART_DESCRIPTION().trim().length() == 0)) {
                return "Please fill Part Description field";
            }

            if ((model.getCMD_VENDOR_CODE() != null) && (model.getCMD_VENDOR_CODE().trim().length() == 0))  {
                return "Please fill Vendor Code field";
            }

            if ((model.getCMD_VENDOR_DESCRIPTION() != null) && (model.getCMD_VENDOR_DESCRIPTION().trim().length() == 0)) {
                return "Please fill Vendor Description field";
            }

            if ((model.getCMD_DEFECTIVE_QUANTITY() != null) && (model.getCMD_DEFECTIVE_QUANTITY().trim().length() == 0))  {
                return "Please fill Defective Quantity field";
            }

            if ((model.getCMD_CONCERN_DESCRIPTION() != null) && (model.getCMD_CONCERN_DESCRIPTION().trim().length() == 0))  {
                return "Please fill Concern Description field";
            }

            if ((model.getCMD_SEVERITY() != null) && (model.getCMD_SEVERITY().trim().length() == 0)) {
                return "Please Select Severity from list";
            }

            if ((model.getCMD_SHORT_DESCRIPTION1() != null) && (model.getCMD_SHORT_DESCRIPTION1().trim().length() == 0)) {
                return "Please fill What is wrong field";
            }

            if ((model.getCMD_SHORT_DESCRIPTION2() != null) && (model.getCMD_SHORT_DESCRIPTION2().trim().length() == 0)) {
                return "Please fill When it was noticed field";
            }

            if ((model.getCMD_SHORT_DESCRIPTION3() != null) && (model.getCMD_SHORT_DESCRIPTION3().trim().length() == 0)) {
                return "Please fill Where it noticed field";
            }

            if ((model.getCMD_SHORT_DESCRIPTION4() != null) && (model.getCMD_SHORT_DESCRIPTION4().trim().length() == 0)) {
                return "Please fill Who noticed it field";
            }

            if ((model.getCMD_SHORT_DESCRIPTION5() != null) && (model.getCMD_SHORT_DESCRIPTION5().trim().length() == 0)) {
                return "Please fill Which area affected field";
            }

            if ((model.getCMD_SHORT_DESCRIPTION6() != null) && (model.getCMD_SHORT_DESCRIPTION6().trim().length() == 0)) {
                return "Please fill How it happened field";
            }

            if ((model.getCMD_ICA() != null) && (model.getCMD_ICA().trim().length() == 0)) {
                return "Please fill ICA @ M and M field";
            }

            if ((model.getCMD_ATTRIBUTION() != null) && (model.getCMD_ATTRIBUTION().trim().length() == 0)) {
                return "Please Select Attribution from list";
            }

            if ((model.getCMD_ACCEPTANCE_PERSON() != null) && (model.getCMD_ACCEPTANCE_PERSON().trim().length() == 0)) {
                return "Please Select Acceptance Person from list";
            }
        }

        return "";
    }

    /**
     * A lighter check on only commodity, model variant and platform, in that order, using the same
     * rule: null passes, blank after trim fails, and "" means no failure. Its platform message
     * asks the user to fill the field, whereas checkAllFields asks them to select it from the
     * list.
     */
    public static String checkForSaveValidation(ConcernCreateModel model) {

        if (model != null) {

            if ((model.getCMD_COMMODITY() != null) && (model.getCMD_COMMODITY().trim().length() == 0)) {
                return "Please Select Commodity from list";
            }

            if ((model.getCMD_MODEL() != null) && (model.getCMD_MODEL().trim().length() == 0)) {
                return "Please fill Model Variant field";
            }

            if ((model.getCMD_PLATFORM() != null) && (model.getCMD_PLATFORM().trim().length() == 0)){
                return "Please fill Platform field";
            }
        }
        return "";
    }
}
