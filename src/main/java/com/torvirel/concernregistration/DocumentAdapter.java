/*
 * Builds list rows for DocumentModel items by inflating documentlist_view afresh for every
 * position and filling four text fields from the item at that position. The list given to the
 * constructor is kept both by the ArrayAdapter base and in docModel, and getView reads from
 * docModel.
 */
package com.torvirel.concernregistration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvirel.concernregistration.model.DocumentModel;

import java.util.List;

public class DocumentAdapter extends ArrayAdapter<DocumentModel> {

    Context context;
    List<DocumentModel> docModel;

    public DocumentAdapter(Context context, int resource, List<DocumentModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.docModel = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Takes the inflater from the stored context rather than from the parent, so rows use the
        // context given at construction.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = layoutInflater.inflate(R.layout.documentlist_view,null,true);

        TextView docName = (TextView) rowView.findViewById(R.id.docname);
        TextView docById = (TextView) rowView.findViewById(R.id.updatedby);
        TextView updateDate = (TextView) rowView.findViewById(R.id.updatedon);
        TextView remarks = (TextView) rowView.findViewById(R.id.remarksdata);


        docName.setText(docModel.get(position).getDocumentName());
        docById.setText(docModel.get(position).getDocumentCreatedBy());
        updateDate.setText(docModel.get(position).getDocumentCreatedOn());
        // Remarks holding the literal text "null", in any letter case, show as blank; any other
        // text is shown as it is.
        remarks.setText(docModel.get(position).getRemarks().equalsIgnoreCase("null") ? "" : docModel.get(position).getRemarks());
        return rowView;
    }
}
