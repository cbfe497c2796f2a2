/*
 * Holds one attached document as a Serializable bean: its name, creator, creation date text,
 * content and remarks, each a String starting as "". ConcernCreateModel keeps a list of these
 * beside its own fields.
 */
package com.torvirel.concernregistration.model;

import java.io.Serializable;

public class DocumentModel implements Serializable {

    private String documentName = "";
    private String documentCreatedBy = "";
    private String documentCreatedOn = "";
    /**
     * The content is stored as text like the other fields, and the class does no encoding,
     * decoding or size checking of it.
     */
    private String documentContent = "";
    /**
     * Remarks start as "" like the other fields, so the getter returns "" until a value is set.
     */
    private String remarks = "";

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentCreatedBy() {
        return documentCreatedBy;
    }

    public void setDocumentCreatedBy(String documentCreatedBy) {
        this.documentCreatedBy = documentCreatedBy;
    }

    public String getDocumentCreatedOn() {
        return documentCreatedOn;
    }

    public void setDocumentCreatedOn(String documentCreatedOn) {
        this.documentCreatedOn = documentCreatedOn;
    }

    public String getDocumentContent() {
        return documentContent;
    }

    public void setDocumentContent(String documentContent) {
        this.documentContent = documentContent;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
