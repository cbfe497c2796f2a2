/*
 * Binds inbox tasks to cards that show name, description, created date, division, plant and part
 * number. At first it shows the list passed to the constructor. After filter, it shows a private
 * copy instead, so later changes to the fragment's list no longer reach the screen.
 */
package com.torvirel.concernregistration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvirel.concernregistration.model.ConcernCreateModel;

import java.util.ArrayList;
import java.util.List;

public class concren_adaptor extends RecyclerView.Adapter<concren_adaptor.MyViewHolder> {
    private Context mContext;
    /**
     * Package-visible so that the fragment's click handler can read the row shown, possibly
     * filtered, at a tapped position.
     */
    List<ConcernCreateModel> concernlist;

    public concren_adaptor(Context mContext, List<ConcernCreateModel> concernlist) {
        this.mContext = mContext;
        this.concernlist = concernlist;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.concern_cardview, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        ConcernCreateModel con = this.concernlist.get(position);
        holder.concern_name.setText(con.getCMD_CONCERN_NAME());
        holder.concern_description.setText(con.getCMD_CONCERN_DESCRIPTION());
        holder.createdDate.setText(con.getCMD_CREATED_ON());
        holder.division.setText(con.getCMD_BUSINESS_DIVISION());
        holder.plant.setText(con.getCMD_PLANT());
        holder.partNumber.setText(con.getCMD_PART_NUMBER());
    }

    public int getItemCount() {
        return this.concernlist.size();
    }

    /**
     * Copies into a new list so later changes to the argument do not affect what is shown.
     * notifyDataSetChanged redraws every row, and an empty argument clears the screen.
     */
    public void filter(ArrayList<ConcernCreateModel> filteredLists) {
        this.concernlist = new ArrayList<>();
        this.concernlist.addAll(filteredLists);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView concern_description;
        public TextView concern_name;
        public TextView createdDate;
        public TextView division;
        public TextView partNumber;
        public TextView plant;

        public MyViewHolder(View view) {
            super(view);
            this.concern_name = view.findViewById(R.id.concern_name);
            this.concern_description = view.findViewById(R.id.concern_description);
            this.createdDate = view.findViewById(R.id.Date);
            this.division = view.findViewById(R.id.division);
            this.plant = view.findViewById(R.id.plant);
            this.partNumber = view.findViewById(R.id.part_number);
        }
    }
}
