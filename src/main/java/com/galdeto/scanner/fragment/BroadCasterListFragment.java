/*
 * Shows all broadcasters with their package details in a two-column grid. The list is queried from
 * DataManager and a new adapter built on every onStart, and onStop detaches and clears it, so each
 * return to the screen reloads the data. Tapping a broadcaster opens DetailsActivity with the
 * broadcasterId, name and image keys, the same keys BroadCasterDetailsFragment reads from its
 * arguments.
 */
package com.galdeto.scanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;
import com.galdeto.scanner.adapters.BroadcasterAdapter;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Broadcaster;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.List;

public class BroadCasterListFragment extends Fragment {

    BroadcasterAdapter adapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;

    public static BroadCasterListFragment getInstance() {
        return new BroadCasterListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categorys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        // The shared fragment_categorys layout has a fab that this screen hides.
        view.findViewById(R.id.fab).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    private void loadData() {
        // Queried on the UI thread, before the adapter is built.
        List<Broadcaster> broadcasterList = DataManager.getInstance().getBroadcasterWithPackageDetails(getActivity());

        adapter = new BroadcasterAdapter(getActivity(), broadcasterList);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setListener(new ItemClickHandler());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the adapter before clearing it; the next onStart builds a new one.
        recyclerView.setAdapter(null);
        adapter.clear();
        adapter = null;
        mLayoutManager = null;
    }

    /**
     * After onStop the adapter is already null; the RecyclerView reference is dropped as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null);
        adapter = null;
        mLayoutManager = null;
        recyclerView = null;
    }

    class ItemClickHandler implements OnItemClickListener {

        @Override
        public void onItemClick(BaseModel obj) {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "broadCasterDetails");
            Broadcaster broadcaster = (Broadcaster) obj;
            // Concatenating with an empty string turns the broadcaster number into the String form
            // the arguments hold, e.g. 7 becomes "7".
            bundle.putString("broadcasterId", "" + broadcaster.getBroadcasterNumber());
            bundle.putString("name", broadcaster.getFormatedName());
            bundle.putString("image", broadcaster.getImagePath());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }
}
