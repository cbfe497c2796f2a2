/*
 * Lists uploaded images, each with uploader, upload time, an editable remark and a thumbnail, and
 * lets the user remove an entry or view its image full size. The image comes from the content URI
 * when the model has both a file path and an image name; otherwise it is decoded from Base64 text
 * in the description. Remark edits are written straight into the model through a TextWatcher kept
 * per holder. The close button removes the model from the same list object the constructor
 * received, so a caller holding that list sees both kinds of change.
 */
package com.torvirel.concernregistration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvirel.concernregistration.model.upload_model;

import java.util.List;

public class upload_adaptor extends RecyclerView.Adapter<upload_adaptor.MyViewHolder> {
    Intent intent;
    private Context mContext;
    private List<upload_model> uploadlist;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView uploadedImg;
        ImageView closeImg;
        public TextView upload_by;
        public TextView upload_on;
        EditText remark;
        RelativeLayout relaLayout;
        public TextView txtDesc;
        /**
         * Watcher from the latest bind, kept so that the next bind of a recycled holder can detach
         * it before changing the text.
         */
        TextWatcher remarkWatcher;

        public MyViewHolder(View view) {
            super(view);
            this.upload_on = view.findViewById(R.id.upload_on1);
            this.upload_on.setPaintFlags(this.upload_on.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.upload_by = view.findViewById(R.id.upload_by1);
            this.upload_by.setPaintFlags(this.upload_by.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.remark = view.findViewById(R.id.remark1);
            this.remark.setPaintFlags(this.remark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.txtDesc = view.findViewById(R.id.txtDesc);
            this.txtDesc.setPaintFlags(this.txtDesc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.uploadedImg = view.findViewById(R.id.btn_capture_photo);
            this.relaLayout = view.findViewById(R.id.add_button);
            this.closeImg = view.findViewById(R.id.btn_close);
        }
    }

    public upload_adaptor(Context mContext, List<upload_model> uploadlist) {
        this.mContext = mContext;
        this.uploadlist = uploadlist;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_card, parent, false));
    }

    /**
     * Images load only on API 23 and above, and only with READ_EXTERNAL_STORAGE granted. Without
     * the permission, every bind of such a row requests it with code 1, which requires mContext to
     * be an Activity.
     */
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final upload_model upload = this.uploadlist.get(position);
        holder.upload_on.setText(upload.getUpload_on());
        holder.upload_by.setText(upload.getUpload_by());
        // The row's watcher from an earlier bind goes first, so this setText writes no other model.
        holder.remark.removeTextChangedListener(holder.remarkWatcher);
        // A remark stored as the text "null", in any case, is shown as empty. getRemark must not
        // return null.
        holder.remark.setText(upload.getRemark().equalsIgnoreCase("null") ? "" : upload.getRemark());
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            } else if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Bitmap originalBitmap;
                // A blank path or a blank image name sends the row to the Base64 branch. Only when
                // both are non-blank is the URI used.
                if (upload.getFilePath().trim().length() <= 0 || upload.getImageName().trim().length() <= 0) {
                    // No local file: the description holds the image as Base64
                    if (upload.getDescription().trim().length() > 0) {
                        // Text that is not valid Base64 throws IllegalArgumentException, which the
                        // catch below absorbs. decodeByteArray returns null for bytes that are not
                        // an image, and that clears the view.
                        byte[] decodedString = Base64.decode(upload.getDescription().getBytes(), Base64.DEFAULT);
                        originalBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        holder.uploadedImg.setImageBitmap(originalBitmap);
                        holder.txtDesc.setText("");
                    }
                } else {
                    // getBitmap reads the full-size image on the main thread while the row binds.
                    originalBitmap = MediaStore.Images.Media.getBitmap(this.mContext.getContentResolver(), upload.getUri());
                    holder.uploadedImg.setImageBitmap(originalBitmap);
                    holder.txtDesc.setText(upload.getDescription());
                }
            } else {
                ActivityCompat.requestPermissions((Activity) this.mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.uploadedImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callImageDialog(upload);
            }
        });
        holder.closeImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is the value captured at bind time. Example: with 4 items, closing
                // position 1 leaves 3, and notifyItemRangeChanged rebinds from position 1 onward,
                // so the former third row now captures position 1.
                uploadlist.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, uploadlist.size());
            }
        });
        // Attached after setText so the initial text does not trigger a write. From then on, every
        // edit is stored in the bound model.
        holder.remark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                upload.setRemark(s.toString());
            }
        });
    }

    public int getItemCount() {
        return this.uploadlist.size();
    }

    /**
     * Shows fullimage_view with a Close button and applies the same source rule as the row: the
     * URI when path and name are both non-blank, otherwise Base64 from the description. The image
     * is set in the show listener because dialog.findViewById finds the inflated view only once
     * the dialog is showing.
     */
    private void callImageDialog(final upload_model up) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setView(((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fullimage_view, null));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                ImageView dialogImageView = dialog.findViewById(R.id.goDialogImage);
                try {
                    Bitmap originalBitmap;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (up.getFilePath().trim().length() <= 0 || up.getImageName().trim().length() <= 0) {
                            if (up.getDescription().trim().length() > 0) {
                                byte[] decodedString = Base64.decode(up.getDescription().getBytes(), Base64.DEFAULT);
                                originalBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                dialogImageView.setImageBitmap(originalBitmap);
                            }
                        } else {
                            originalBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), up.getUri());
                            dialogImageView.setImageBitmap(originalBitmap);
                        }
                    } else {
                        // Same permission request as in binding, so mContext must be an Activity
                        // here too.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
