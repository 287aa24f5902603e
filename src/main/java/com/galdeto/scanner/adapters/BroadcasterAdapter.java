/*
 * Binds a list of Broadcaster records to RecyclerView rows. Each row shows the upper-cased
 * formatted name, a pluralised package count and a drawable looked up by name. A row tap passes
 * the broadcaster at that position to the OnItemClickListener given through setListener. The
 * adapter keeps the caller's list itself, not a copy. clear empties that list and drops every
 * reference, so the adapter must not be bound again afterwards.
 */
package com.galdeto.scanner.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.models.Broadcaster;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.List;

public class BroadcasterAdapter extends RecyclerView.Adapter<BroadcasterAdapter.MyViewHolder> {

    private List<Broadcaster> broadcasters;
    private Context mContext;
    OnItemClickListener listener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtBroadcaterName);
            count = view.findViewById(R.id.txtPackgeCount);
            thumbnail = view.findViewById(R.id.thumbnailB);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current place in
                    // the list. A listener must be set before rows can be tapped.
                    listener.onItemClick(broadcasters.get(getAdapterPosition()));
                }
            });
        }

        public void bind(Broadcaster broadcaster) {
            title.setText(broadcaster.getFormatedName().toUpperCase());
            // The count both picks the plural form and fills its format placeholder.
            count.setText(mContext.getResources().getQuantityString(R.plurals.packages, broadcaster.getPackageCount(), broadcaster.getPackageCount()));
            if (broadcaster.getImagePath() != null && !broadcaster.getImagePath().isEmpty()) {
                // getIdentifier resolves the stored name to a drawable id in the app's package and
                // yields 0 when no drawable has that name.
                thumbnail.setImageResource(thumbnail.getResources().getIdentifier(broadcaster.getImagePath(), "drawable", "com.galdeto.scanner"));
            } else {
                thumbnail.setImageResource(R.drawable.ic_pk);
            }
        }
    }


    public BroadcasterAdapter(Context mContext, List<Broadcaster> broadcasters) {
        this.mContext = mContext;
        this.broadcasters = broadcasters;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.broadcaster_line_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(broadcasters.get(position));
    }

    @Override
    public int getItemCount() {
        return broadcasters.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear(){
        this.listener=null;
        this.mContext=null;
        broadcasters.clear();
        this.broadcasters=null;
    }
}
