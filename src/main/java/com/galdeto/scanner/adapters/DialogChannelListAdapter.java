/*
 * ArrayAdapter that fills each row with a channel's name, category and type. It adds the
 * description in parentheses followed by an asterisk when the channel has one. Rows are recycled
 * through convertView, so every view is set again on each call.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class DialogChannelListAdapter extends ArrayAdapter<Channel> {
    private Context mContext;
    private List<Channel> list = new ArrayList<>();

    public DialogChannelListAdapter(@NonNull Context context, List<Channel> list) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default text view.
        super(context, 0, list);
        mContext = context;
        this.list = list;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_channel, parent, false);
        }
        TextView type = convertView.findViewById(R.id.txtType);
        TextView category = convertView.findViewById(R.id.txtCategory);
        TextView descriptionView = convertView.findViewById(R.id.txtDescription);

        TextView txtName = convertView.findViewById(R.id.txtname);
        txtName.setText(list.get(position).getName());
        if (list.get(position).getDesciption() != null) {
            String description = "(" + list.get(position).getDesciption() + ")*";
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setText("");
            descriptionView.setVisibility(View.GONE);
        }
        category.setText(list.get(position).getCategory());
        type.setText(list.get(position).getType());

        return convertView;
    }

}
