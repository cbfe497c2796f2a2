package com.torvirel.concernregistration.model;

import android.net.Uri;

/**
 * One image row of the upload page. A picked image has a file path, an image name and its Uri; a
 * row without them carries the image as Base64 in the description.
 */
public class upload_model {

    private String upload_on = "";
    private String upload_by = "";
    private String remark = "";
    private String filePath = "";
    private String imageName = "";
    private String description = "";
    private Uri uri;

    public String getUpload_on() {
        return upload_on;
    }

    public void setUpload_on(String upload_on) {
        this.upload_on = upload_on;
    }

    public String getUpload_by() {
        return upload_by;
    }

    public void setUpload_by(String upload_by) {
        this.upload_by = upload_by;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
