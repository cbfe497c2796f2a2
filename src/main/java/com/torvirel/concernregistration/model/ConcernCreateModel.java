/*
 * Carries one concern record as a Serializable bean: every field is a String that starts as "",
 * plus a list of attached DocumentModel items that is created on first read. Callers fill the
 * record through the setters and read it back through the getters. A static comparator parses the
 * created-on text with a shared dd-MM-yyyy format so that lists of records can be sorted by date.
 * Static members are not written when an instance is serialized, so only the field values and the
 * document list travel with the object.
 */
package com.torvirel.concernregistration.model;

import android.icu.text.SimpleDateFormat;

import java.io.Serializable;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ConcernCreateModel implements Serializable {

    /**
     * Each String field starts as "", so a getter returns "" rather than null until a setter is
     * called with null.
     */
    private String CMD_REF_NO = "" ;
    private String CMD_PLATFORM = "" ;
    private String CMD_SOURCE = "" ;
    private String CMD_COMMODITY = "" ;
    private String CMD_CONCERN_DESCRIPTION = "" ;
    private String CMD_SEVERITY = "" ;
    private String CMD_BUSINESS_DIVISION = "" ;
    private String CMD_PLANT = "" ;
    private String CMD_MODEL = "" ;
    private  String CMD_PART_NUMBER = "" ;
    private String CMD_PART_DESCRIPTION = "" ;
    private String CMD_VENDOR_CODE = "" ;
    private String CMD_VENDOR_DESCRIPTION = "" ;
    private String CMD_DEFECTIVE_QUANTITY = "" ;
    private String CMD_SHORT_DESCRIPTION1 = "" ;
    private String CMD_SHORT_DESCRIPTION2 = "" ;
    private String CMD_SHORT_DESCRIPTION3 = "" ;
    private String CMD_SHORT_DESCRIPTION4 = "" ;
    private String CMD_SHORT_DESCRIPTION5 = "" ;
    private String CMD_SHORT_DESCRIPTION6 = "" ;
    private String CMD_ICA = "" ;
    private String CMD_ATTRIBUTION = "" ;
    private String CMD_ACCEPTANCE_PERSON = "" ;
    private String CMD_CREATER_ID = "" ;
    private String CMD_CREATER_NAME = "" ;
    private String CMD_CONCERN_NAME = "" ;
    private String CMD_CREATED_ON = "" ;
    private String CMD_IMAGE = "" ;
    /**
     * This field is left null at construction and is filled in by getDocModel on first use.
     */
    private List<DocumentModel> docModel;
    /**
     * Unlike the other fields, this one is named in mixed case, and its setter takes a lower-case
     * parameter.
     */
    private  String TaskId = "" ;
    private String REJECT_STATUS = "" ;
    private String STAGE = "" ;


    public String getCMD_REF_NO() {
        return CMD_REF_NO;
    }

    public void setCMD_REF_NO(String CMD_REF_NO) {
        this.CMD_REF_NO = CMD_REF_NO;
    }

    public String getCMD_PLATFORM() {
        return CMD_PLATFORM;
    }

    public void setCMD_PLATFORM(String CMD_PLATFORM) {
        this.CMD_PLATFORM = CMD_PLATFORM;
    }

    public String getCMD_SOURCE() {
        return CMD_SOURCE;
    }

    public void setCMD_SOURCE(String CMD_SOURCE) {
        this.CMD_SOURCE = CMD_SOURCE;
    }

    public String getCMD_COMMODITY() {
        return CMD_COMMODITY;
    }

    public void setCMD_COMMODITY(String CMD_COMMODITY) {
        this.CMD_COMMODITY = CMD_COMMODITY;
    }

    public String getCMD_CONCERN_DESCRIPTION() {
        return CMD_CONCERN_DESCRIPTION;
    }

    public void setCMD_CONCERN_DESCRIPTION(String CMD_CONCERN_DESCRIPTION) {
        this.CMD_CONCERN_DESCRIPTION = CMD_CONCERN_DESCRIPTION;
    }

    public String getCMD_SEVERITY() {
        return CMD_SEVERITY;
    }

    public void setCMD_SEVERITY(String CMD_SEVERITY) {
        this.CMD_SEVERITY = CMD_SEVERITY;
    }

    public String getCMD_BUSINESS_DIVISION() {
        return CMD_BUSINESS_DIVISION;
    }

    public void setCMD_BUSINESS_DIVISION(String CMD_BUSINESS_DIVISION) {
        this.CMD_BUSINESS_DIVISION = CMD_BUSINESS_DIVISION;
    }

    public String getCMD_PLANT() {
        return CMD_PLANT;
    }

    public void setCMD_PLANT(String CMD_PLANT) {
        this.CMD_PLANT = CMD_PLANT;
    }

    public String getCMD_MODEL() {
        return CMD_MODEL;
    }

    public void setCMD_MODEL(String CMD_MODEL) {
        this.CMD_MODEL = CMD_MODEL;
    }

    public String getCMD_PART_NUMBER() {
        return CMD_PART_NUMBER;
    }

    public void setCMD_PART_NUMBER(String CMD_PART_NUMBER) {
        this.CMD_PART_NUMBER = CMD_PART_NUMBER;
    }

    public String getCMD_PART_DESCRIPTION() {
        return CMD_PART_DESCRIPTION;
    }

    public void setCMD_PART_DESCRIPTION(String CMD_PART_DESCRIPTION) {
        this.CMD_PART_DESCRIPTION = CMD_PART_DESCRIPTION;
    }

    public String getCMD_VENDOR_CODE() {
        return CMD_VENDOR_CODE;
    }

    public void setCMD_VENDOR_CODE(String CMD_VENDOR_CODE) {
        this.CMD_VENDOR_CODE = CMD_VENDOR_CODE;
    }

    public String getCMD_VENDOR_DESCRIPTION() {
        return CMD_VENDOR_DESCRIPTION;
    }

    public void setCMD_VENDOR_DESCRIPTION(String CMD_VENDOR_DESCRIPTION) {
        this.CMD_VENDOR_DESCRIPTION = CMD_VENDOR_DESCRIPTION;
    }

    public String getCMD_DEFECTIVE_QUANTITY() {
        return CMD_DEFECTIVE_QUANTITY;
    }

    public void setCMD_DEFECTIVE_QUANTITY(String CMD_DEFECTIVE_QUANTITY) {
        this.CMD_DEFECTIVE_QUANTITY = CMD_DEFECTIVE_QUANTITY;
    }

    public String getCMD_SHORT_DESCRIPTION1() {
        return CMD_SHORT_DESCRIPTION1;
    }

    public void setCMD_SHORT_DESCRIPTION1(String CMD_SHORT_DESCRIPTION1) {
        this.CMD_SHORT_DESCRIPTION1 = CMD_SHORT_DESCRIPTION1;
    }

    public String getCMD_SHORT_DESCRIPTION2() {
        return CMD_SHORT_DESCRIPTION2;
    }

    public void setCMD_SHORT_DESCRIPTION2(String CMD_SHORT_DESCRIPTION2) {
        this.CMD_SHORT_DESCRIPTION2 = CMD_SHORT_DESCRIPTION2;
    }

    public String getCMD_SHORT_DESCRIPTION3() {
        return CMD_SHORT_DESCRIPTION3;
    }

    public void setCMD_SHORT_DESCRIPTION3(String CMD_SHORT_DESCRIPTION3) {
        this.CMD_SHORT_DESCRIPTION3 = CMD_SHORT_DESCRIPTION3;
    }

    public String getCMD_SHORT_DESCRIPTION4() {
        return CMD_SHORT_DESCRIPTION4;
    }

    public void setCMD_SHORT_DESCRIPTION4(String CMD_SHORT_DESCRIPTION4) {
        this.CMD_SHORT_DESCRIPTION4 = CMD_SHORT_DESCRIPTION4;
    }

    public String getCMD_SHORT_DESCRIPTION5() {
        return CMD_SHORT_DESCRIPTION5;
    }

    public void setCMD_SHORT_DESCRIPTION5(String CMD_SHORT_DESCRIPTION5) {
        this.CMD_SHORT_DESCRIPTION5 = CMD_SHORT_DESCRIPTION5;
    }

    public String getCMD_SHORT_DESCRIPTION6() {
        return CMD_SHORT_DESCRIPTION6;
    }

    public void setCMD_SHORT_DESCRIPTION6(String CMD_SHORT_DESCRIPTION6) {
        this.CMD_SHORT_DESCRIPTION6 = CMD_SHORT_DESCRIPTION6;
    }

    public String getCMD_ICA() {
        return CMD_ICA;
    }

    public void setCMD_ICA(String CMD_ICA) {
        this.CMD_ICA = CMD_ICA;
    }

    public String getCMD_ATTRIBUTION() {
        return CMD_ATTRIBUTION;
    }

    public void setCMD_ATTRIBUTION(String CMD_ATTRIBUTION) {
        this.CMD_ATTRIBUTION = CMD_ATTRIBUTION;
    }

    public String getCMD_ACCEPTANCE_PERSON() {
        return CMD_ACCEPTANCE_PERSON;
    }

    public void setCMD_ACCEPTANCE_PERSON(String CMD_ACCEPTANCE_PERSON) {
        this.CMD_ACCEPTANCE_PERSON = CMD_ACCEPTANCE_PERSON;
    }

    public String getCMD_CREATER_ID() {
        return CMD_CREATER_ID;
    }

    public void setCMD_CREATER_ID(String CMD_CREATER_ID) {
        this.CMD_CREATER_ID = CMD_CREATER_ID;
    }

    public String getCMD_CREATER_NAME() {
        return CMD_CREATER_NAME;
    }

    public void setCMD_CREATER_NAME(String CMD_CREATER_NAME) {
        this.CMD_CREATER_NAME = CMD_CREATER_NAME;
    }

    public String getCMD_CONCERN_NAME() {
        return CMD_CONCERN_NAME;
    }

    public void setCMD_CONCERN_NAME(String CMD_CONCERN_NAME) {
        this.CMD_CONCERN_NAME = CMD_CONCERN_NAME;
    }

    public String getCMD_CREATED_ON() {
        return CMD_CREATED_ON;
    }

    public void setCMD_CREATED_ON(String CMD_CREATED_ON) {
        this.CMD_CREATED_ON = CMD_CREATED_ON;
    }

    public String getCMD_IMAGE() {
        return CMD_IMAGE;
    }

    public void setCMD_IMAGE(String CMD_IMAGE) {
        this.CMD_IMAGE = CMD_IMAGE;
    }

    /**
     * The list is created lazily: the first call, or the first call after setDocModel(null),
     * stores a new empty ArrayList and returns it. Later calls return that same list, so items a
     * caller adds to it stay on this record.
     */
    public List<DocumentModel> getDocModel() {
        if (docModel ==null)
            docModel = new ArrayList<>();
        return docModel;
    }

    /**
     * The given list is stored as it is, with no copy. Passing null is allowed because the next
     * getDocModel call replaces it with an empty list.
     */
    public void setDocModel(List<DocumentModel> docModel) {
        this.docModel = docModel;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        // The parameter differs from the field only in the case of its first letter, which is why
        // the assignment needs no this prefix.
        TaskId = taskId;
    }

    public String getREJECT_STATUS() {
        return REJECT_STATUS;
    }

    public void setREJECT_STATUS(String REJECT_STATUS) {
        this.REJECT_STATUS = REJECT_STATUS;
    }

    public String getSTAGE() {
        return STAGE;
    }

    public void setSTAGE(String STAGE) {
        this.STAGE = STAGE;
    }

    /**
     * A single format object is shared by every comparison. Because this field is static and not
     * final, assigning a new format here changes how all later sorts parse dates.
     */
    static SimpleDateFormat createdOnFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Sorts by creation date with the newest first. Equal dates compare as 0, and a value that
     * fails to parse sorts after every one that parses.
     */
    public static Comparator<ConcernCreateModel> dateWiseComparator = new Comparator<ConcernCreateModel>() {
        // A fresh ParsePosition is made for each value because parse moves the position forward as
        // it reads. With the ParsePosition form, a value that fails to parse gives null instead of
        // an exception.
        public int compare(ConcernCreateModel s1, ConcernCreateModel s2) {
            // newest creation date first
            try {
                // Parsing starts at index 0 and may stop before the end of the text, so
                // "05-03-2021 10:30" is read as the date 05-03-2021 and the time part is ignored.
                Date d1 = createdOnFormat.parse(s1.getCMD_CREATED_ON(), new ParsePosition(0));
                Date d2 = createdOnFormat.parse(s2.getCMD_CREATED_ON(), new ParsePosition(0));
                // Example: d1 = 05-03-2021 and d2 = 12-01-2021 gives d2.compareTo(d1) < 0, so s1
                // sorts first. If only d1 is null, Boolean.compare(true, false) returns 1 and s1
                // sorts after s2. If both are null, the result is 0.
                return d1 == null || d2 == null ? Boolean.compare(d1 == null, d2 == null) : d2.compareTo(d1);
            } catch (Exception e) {
                // Any exception thrown while parsing or comparing is printed and then falls
                // through to the return below.
                e.printStackTrace();
            }

            // This line is reached only after an exception, and the pair is then treated as equal.
            return 0;
        }
    };
}
