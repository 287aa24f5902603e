/*
 * Static helpers built around the plan held by the DataManager singleton: membership checks for
 * packages and channels, and a summary banner that shows the plan's counts and price and opens
 * PlanDetailsActivity. There are also a drawable lookup by name and an all-true check on a flag
 * array. Each plan method reads the plan from DataManager again on every access rather than
 * keeping a reference.
 */
package com.galdeto.scanner.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.PlanDetailsActivity;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;

public class Helper {

    /**
     * Matches on package id using equals; getPlan() is dereferenced directly here, so a plan must
     * exist before this is called.
     */
    public static boolean searchPackageInPlan(Package package1) {
        boolean packageIn = false;
        for (Package packageAdded : DataManager.getInstance().getPlan().getPackages()) {
            if (packageAdded.getPackageId().equals(package1.getPackageId())) {
                packageIn = true;
                break;
            }
        }
        return packageIn;
    }

    public static boolean searchChannelInPlan(Channel channel) {
        boolean channelIn = false;
        // With no plan the channel counts as absent; otherwise channels match on getId() compared
        // with ==.
        if (DataManager.getInstance().getPlan() == null)
            return false;
        for (Channel chInPack : DataManager.getInstance().getPlan().getChannels()) {
            if (chInPack.getId() == channel.getId()) {
                channelIn = true;
                break;
            }
        }
        return channelIn;
    }


    public static boolean searchChannelInFTAChannel(Channel channel) {
        boolean channelIn = false;
        if (DataManager.getInstance().getPlan() == null)
            return false;
        // Same search as searchChannelInPlan, but over getFTAChannles().
        for (Channel chInPack : DataManager.getInstance().getPlan().getFTAChannles()) {
            if (chInPack.getId() == channel.getId()) {
                channelIn = true;
                break;
            }
        }
        return channelIn;
    }


    public static void showPlanDetails(final Context context, final View view) {

        // With no plan the method returns at once and leaves the view's visibility as it was.
        if (DataManager.getInstance().getPlan() != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        // The message starts as "Base Plan +". A non-empty channel list replaces it, and package
        // and FTA counts are appended; with only packages, the packages plural text follows "Base
        // Plan +" directly.
        String planMessage = "Base Plan +";
        if (!DataManager.getInstance().getPlan().getChannels().isEmpty()) {
            planMessage = context.getResources().getQuantityString(R.plurals.channels, DataManager.getInstance().getPlan().getChannels().size(),DataManager.getInstance().getPlan().getChannels().size()) + " ";
        }
        if (!DataManager.getInstance().getPlan().getPackages().isEmpty()) {
            planMessage += context.getResources().getQuantityString(R.plurals.packages, DataManager.getInstance().getPlan().getPackages().size(),DataManager.getInstance().getPlan().getPackages().size());
        }

        if (!DataManager.getInstance().getPlan().getFTAChannles().isEmpty()) {
            planMessage += (" "+context.getResources().getQuantityString(R.plurals.fta_channels, DataManager.getInstance().getPlan().getFTAChannles().size(),DataManager.getInstance().getPlan().getFTAChannles().size()));
        }
        // When channels, unique packages and FTA channels are all empty, the message is reset to
        // "Base Plan ".
        if(DataManager.getInstance().getPlan().getChannels().isEmpty()&&
                DataManager.getInstance().getPlan().getUniquePackages().isEmpty() &&
                DataManager.getInstance().getPlan().getFTAChannles().isEmpty() ){
            planMessage = "Base Plan ";
        }
        TextView tvPlanPrice = view.findViewById(R.id.txtPlanPrice);
        TextView tvPlanMessage = view.findViewById(R.id.txtPlanMessage);
        tvPlanMessage.setText(planMessage);
        // The price gets the rupee sign, two decimals and a trailing asterisk, so 150 is shown as
        // "₹ 150.00*".
        tvPlanPrice.setText("\u20B9 " + String.format("%.2f", DataManager.getInstance().getPlan().getPrice()) + "*");

        TextView btnDetails = view.findViewById(R.id.btnDetails);

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show plan details
                Intent intent = new Intent(context, PlanDetailsActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("type", "create");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    public static int getImageResouceId(Context context, String imageName) {
        // Resolves a drawable by name within the com.galdeto.scanner package; getIdentifier
        // returns 0 when no such drawable exists.
        return context.getResources().getIdentifier(imageName, "drawable", "com.galdeto.scanner");
    }

    public static boolean allItemsSelected(boolean[] booleans) {

        // Scans the whole array without stopping early; an empty array yields true.
        boolean allSelected = true;

        for (boolean aBoolean : booleans) {
            if (!aBoolean)
                allSelected = false;
        }

        return allSelected;
    }


}
