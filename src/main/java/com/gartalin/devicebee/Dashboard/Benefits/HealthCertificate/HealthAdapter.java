/*
 * Shows each dependant as a name and relation card with a checkbox in a RecyclerView, and keeps
 * the chosen ids as one comma-separated string. The string starts as the employee's id taken from
 * the first bound row. It grows or shrinks as boxes are clicked, and after every change it is
 * pushed to the hosting HealthCertificate activity through setCheckBoxId, so the activity holds
 * the latest selection.
 */
package com.gartalin.devicebee.Dashboard.Benefits.HealthCertificate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartalin.devicebee.R;

import java.util.ArrayList;
import java.util.List;

public class HealthAdapter extends RecyclerView.Adapter<HealthAdapter.ViewHolder> {

    private final List<HealthListData> attach;
    Context context;
    List<String> transid = new ArrayList<>();
    /**
     * Comma-separated selected ids shared by all rows; null until the first bind.
     */
    String checkedIds ;

    public HealthAdapter(List<HealthListData> attach, Context context) {
        this.attach = attach;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View heldlist = LayoutInflater.from(parent.getContext()).inflate(R.layout.dependentview, parent, false);
        return new ViewHolder(heldlist);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final HealthListData result = attach.get(position);
        holder.depName.setText(result.getDep());
        holder.depRelation.setText(result.getRelation());

        holder.check_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card can only check the box. performClick runs the checkbox listener
                // below, so the id is still added; unchecking needs a tap on the box itself.
                if (!holder.checkBox.isChecked()) holder.checkBox.performClick();
            }
        });

        // The selection is seeded only once, from the first bound row's primary id, which the
        // activity sets to the employee's own id for every row.
        if (this.checkedIds == null) this.checkedIds = result.getPrimaryId();
        // Wrapping both sides in commas matches whole ids only. With checkedIds "E1,D2", ",E1,D2,"
        // contains ",D2,", so that row is checked, while an id "D" finds no ",D," and stays
        // unchecked.
        holder.checkBox.setChecked(("," + checkedIds + ",").contains("," + result.getTrans() + ","));
        if (context instanceof HealthCertificate) {

            ((HealthCertificate) context).setCheckBoxId(checkedIds);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;

                // Checking D3 turns "E1,D2" into "E1,D2,D3". On uncheck, the regex removes the
                // comma and id only where the id ends at a comma or the end of the string, so
                // unchecking D2 turns "E1,D2,D3" into "E1,D3".
                if ( checkBox.isChecked()) {

                    if(checkedIds != null){
                        checkedIds = checkedIds + "," + result.getTrans();
                    }else {
                        checkedIds = result.getTrans();
                    }

                    if (context instanceof HealthCertificate) {

                        ((HealthCertificate) context).setCheckBoxId(checkedIds);
                    }

                } else {
                    // unchecked: this dependant's id leaves the list
                    checkedIds = checkedIds.replaceFirst("," + result.getTrans() + "(?=,|$)", "");
                    if (context instanceof HealthCertificate) {

                        ((HealthCertificate) context).setCheckBoxId(checkedIds);
                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return attach.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView depName, depRelation;
        public CheckBox checkBox;
        public LinearLayout check_card;

        public ViewHolder(View view) {
            super(view);

            depName = view.findViewById(R.id.dep_name);
            depRelation = view.findViewById(R.id.dep_relation);
            checkBox = view.findViewById(R.id.dep_check);
            check_card = view.findViewById(R.id.check_card);

        }


    }

}
