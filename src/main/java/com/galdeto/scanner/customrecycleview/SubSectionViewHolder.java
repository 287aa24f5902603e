/*
 * Child row that shows either a Package or a Channel, with a name, a detail line, a price in
 * rupees and a delete button. bind chooses what goes on the detail line by the model's type and
 * hides the delete button only for mandatory channels.
 */
package com.galdeto.scanner.customrecycleview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;

public class SubSectionViewHolder extends ChildViewHolder {
    TextView txtName;
    TextView txtMessage;
    TextView txtType;
    TextView txtPrice;
    ImageView ivDelete;

    public SubSectionViewHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txtname);
        txtName = itemView.findViewById(R.id.txtName);
        txtMessage = itemView.findViewById(R.id.txtMessage);
        txtType = itemView.findViewById(R.id.txtType);
        txtPrice = itemView.findViewById(R.id.txtPrice);
        ivDelete = itemView.findViewById(R.id.ivDelete);
    }

    public void bind(BaseModel baseModel) {
        if (baseModel instanceof Package) {
            Package pkg = (Package) baseModel;
            txtName.setText(pkg.getName());
            // getQuantityString chooses the plural form by the channel count and also passes that
            // count in as the format argument.
            txtMessage.setText(txtMessage.getResources().getQuantityString(R.plurals.channels, pkg.getChannelCount(), pkg.getChannelCount()));
            // A package whose name contains HD, such as "Sports HD", is labelled HD; every other
            // package is labelled SD.
            String type = pkg.getName().contains("HD") ? "HD" : "SD";
            txtMessage.setText(txtMessage.getText() + " | " + type);
            // %.2f always prints two decimals, so a price of 49 shows as "₹ 49.00".
            txtPrice.setText("\u20b9 " + String.format("%.2f", pkg.getPrice()));
            // The holder may have shown a mandatory channel, which hides the button.
            ivDelete.setVisibility(View.VISIBLE);

        } else {
            Channel channel = (Channel) baseModel;
            txtName.setText(channel.getName());
            txtMessage.setText(channel.getCategory());
            // A null type appends nothing, so the line shows only the category.
            txtMessage.setText(txtMessage.getText() + (channel.getType() == null ? "" : (" | " + channel.getType())));
            txtPrice.setText("\u20b9 " + String.format("%.2f", channel.getMRP()));
            // Mandatory channels get no delete button; other channels set it back to visible,
            // since a recycled holder keeps the visibility from its last bind.
            if (channel.isManditory())
                ivDelete.setVisibility(View.GONE);
            else
                ivDelete.setVisibility(View.VISIBLE);

        }
    }
}
