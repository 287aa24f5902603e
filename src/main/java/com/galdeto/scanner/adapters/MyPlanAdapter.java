/*
 * Lists plans with their name, item counts, price and month and year, plus two checkboxes that
 * include or exclude the base price and GST in the shown price. The adapter keeps its own list
 * holding the same Plan objects it was given. A checkbox change flips a flag on the Plan itself
 * and rewrites that row's price texts in place. The View button puts the plan into DataManager and
 * opens PlanDetailsActivity in edit mode, Save asks DataManager to store the plan, and a tap on
 * the row goes to the listener.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.PlanDetailsActivity;
import com.galdeto.scanner.models.Plan;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Holds the same Plan objects as the caller's list, so flag changes are shared with the
     * caller, while clear() empties only this list.
     */
    private List<Plan> planList = new ArrayList<>();
    OnItemClickListener listener;

    public MyPlanAdapter(Context mContext, List<Plan> planList) {
        this.mContext = mContext;
        this.planList.addAll(planList);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public TextView txtTitle, txtCount, price, txtBasePrice, txtGSTPrice;
        public Button btnView, btnSave;
        public TextView txtMonth;
        CheckBox checkBoxBasePrice, checkBoxGST;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtCount = view.findViewById(R.id.txtCount);
            price = view.findViewById(R.id.txtPrice);
            txtBasePrice = view.findViewById(R.id.txtBasePrice);
            txtGSTPrice = view.findViewById(R.id.txtGST);
            btnView = view.findViewById(R.id.btnView);
            btnSave = view.findViewById(R.id.btnSave);
            txtMonth = view.findViewById(R.id.txtMonth);
            checkBoxBasePrice = view.findViewById(R.id.checkBoxBasePrice);
            checkBoxGST = view.findViewById(R.id.checkBoxGST);
            // The holder is its own listener, which lets onBindViewHolder detach and reattach it
            // around setChecked.
            checkBoxBasePrice.setOnCheckedChangeListener(this);
            checkBoxGST.setOnCheckedChangeListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the tapped plan, so setListener has to be called before rows can be
                    // tapped.
                    listener.onItemClick(planList.get(getAdapterPosition()));
                }
            });

            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The plan goes into DataManager before the activity starts, because the
                    // intent carries only the "edit" type, not the plan.
                    DataManager.getInstance().setPlan(planList.get(getAdapterPosition()));
                    Intent intent = new Intent(view.getContext(), PlanDetailsActivity.class);
                    Bundle extra = new Bundle();
                    extra.putString("type","edit");
                    intent.putExtras(extra);
                    view.getContext().startActivity(intent);
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    long planID = DataManager.getInstance().savePlanToDataBase(mContext, planList.get(getAdapterPosition()));
                    // -1 is treated as a failed save, and the button then stays visible.
                    if (planID != -1) {
                       btnSave.setVisibility(View.GONE);
                    }
                }
            });

        }


        /**
         * Flips the stored base-price flag, shows or hides its line, and then rewrites all three
         * amounts. The total is read again after the flag changes.
         */
        private void handleBasePriceClick(int adapterPosition) {

            if (planList.get(adapterPosition).isIncludeBasePrice()) {
                planList.get(adapterPosition).setIncludeBasePrice(false);
                txtBasePrice.setVisibility(View.GONE);
            } else {
                planList.get(adapterPosition).setIncludeBasePrice(true);
                txtBasePrice.setVisibility(View.VISIBLE);
            }
            price.setText("₹ " + String.format("%.2f", planList.get(adapterPosition).getPrice()));
            txtBasePrice.setText("Base plan : ₹ " + String.format("%.2f" , planList.get(adapterPosition).getBasePrice()));
            txtGSTPrice.setText("GST amount : ₹ " + String.format("%.2f" , planList.get(adapterPosition).getPriceGST()));
        }

        /**
         * Mirrors handleBasePriceClick for the GST flag. Each handler shows or hides only its own
         * line.
         */
        private void handleGSTPriceClick(int adapterPosition) {

            if (planList.get(adapterPosition).isIncludeGSTPrice()) {
                planList.get(adapterPosition).setIncludeGSTPrice(false);
                txtGSTPrice.setVisibility(View.GONE);
            } else {
                planList.get(adapterPosition).setIncludeGSTPrice(true);
                txtGSTPrice.setVisibility(View.VISIBLE);
            }
            price.setText("₹ " + String.format("%.2f", planList.get(adapterPosition).getPrice()) );
            txtGSTPrice.setText("GST amount : ₹ " + String.format("%.2f" , planList.get(adapterPosition).getPriceGST()));
            txtBasePrice.setText("Base plan : ₹ " + String.format("%.2f" , planList.get(adapterPosition).getBasePrice()));
        }


        /**
         * The new checked value b is ignored and the stored flag is flipped instead. Checkbox and
         * flag stay in step only because onBindViewHolder makes them agree before any user change.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (compoundButton == checkBoxBasePrice) {
                handleBasePriceClick(getAdapterPosition());
            } else if (compoundButton == checkBoxGST) {
                handleGSTPriceClick(getAdapterPosition());
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_plan, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Plan plan = planList.get(position);
        holder.txtTitle.setText(plan.getName());
        // Each count both picks the plural form and fills it in. Packages follow one space and FTA
        // channels follow two.
        holder.txtCount.setText(mContext.getResources().getQuantityString(R.plurals.channels, plan.getChannels().size(), plan.getChannels().size()) + " " +
                mContext.getResources().getQuantityString(R.plurals.packages, plan.getPackages().size(), plan.getPackages().size())
                + "  " + mContext.getResources().getQuantityString(R.plurals.fta_channels, plan.getFTAChannles().size(), plan.getFTAChannles().size())
        );
        holder.price.setText("₹ " + String.format("%.2f", plan.getPrice()));
        // The month and the year appear on separate lines.
        holder.txtMonth.setText(plan.getMonth() + " " + "\n" + plan.getYear());


        // Initialize the value of the checkboxes without triggering their listener


        if (planList.get(position).isIncludeBasePrice()) {

            holder.txtBasePrice.setVisibility(View.VISIBLE);
            // The listener has to be detached here, because onCheckedChanged would otherwise flip
            // the plan's flag and undo the state being shown. The same applies to the three other
            // setChecked calls below.
            holder.checkBoxBasePrice.setOnCheckedChangeListener(null);
            holder.checkBoxBasePrice.setChecked(true);
            holder.checkBoxBasePrice.setOnCheckedChangeListener(holder);
        } else {

            holder.txtBasePrice.setVisibility(View.GONE);
            holder.checkBoxBasePrice.setOnCheckedChangeListener(null);
            holder.checkBoxBasePrice.setChecked(false);
            holder.checkBoxBasePrice.setOnCheckedChangeListener(holder);
        }

        // The text is set even while the line is hidden, so it is current when the checkbox shows
        // it.
        holder.txtBasePrice.setText("Base plan : ₹ " + String.format("%.2f" , planList.get(position).getBasePrice()));

        if (planList.get(position).isIncludeGSTPrice()) {

            holder.txtGSTPrice.setVisibility(View.VISIBLE);
            holder.checkBoxGST.setOnCheckedChangeListener(null);
            holder.checkBoxGST.setChecked(true);
            holder.checkBoxGST.setOnCheckedChangeListener(holder);
        } else {

            holder.txtGSTPrice.setVisibility(View.GONE);
            holder.checkBoxGST.setOnCheckedChangeListener(null);
            holder.checkBoxGST.setChecked(false);
            holder.checkBoxGST.setOnCheckedChangeListener(holder);
        }

        // The GST amount is formatted to two decimals, like the other amounts.
        String gst = String.format("%.2f" , planList.get(position).getPriceGST());
        holder.txtGSTPrice.setText("GST amount : ₹ " + gst);
    }



    @Override
    public int getItemCount() {
        return planList.size();
    }


    /**
     * The plans remain in the caller's list. After this, planList and listener are null, so the
     * adapter cannot be used again.
     */
    public void clear() {
        mContext = null;
        planList.clear();
        planList = null;
        listener = null;
    }
}
