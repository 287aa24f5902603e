/*
 * Shows the free-to-air channels from DataManager in a fixed two-column grid, with a search view
 * that filters the adapter after a pause in typing and a menu and dialog that sort it. The sort
 * dialog keeps a checked index and a last confirmed index, applied as sort mode index plus one.
 * onDestroy detaches and clears the adapter and cancels pending handler tasks.
 */
package com.galdeto.scanner.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.adapters.FTAChannelAdapter;
import com.galdeto.scanner.utils.DataManager;

public class FTAChannelsFragment extends Fragment  {
    private RecyclerView recyclerView;
    private FTAChannelAdapter adapter;
    private SearchView.OnQueryTextListener queryTextListener;
    private TextView txtFTAMessage;
    /**
     * Gates showData: the filtered list is cleared only while this is true.
     */
    private boolean allowRefresh = false;
    Runnable runnable;
    /**
     * Checked index of the sort dialog, 0-based; oldSelected is the last index confirmed with Ok.
     */
    int itemSelected = 0;
    Handler mHandler = new Handler();
    int oldSelected = 0;
    public FTAChannelsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no parameters, so the argument bundle stays empty.
     */
    public static FTAChannelsFragment getInstance() {
        FTAChannelsFragment fragment = new FTAChannelsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the framework call this fragment's menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fta_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        // Loads the full list on each view creation; the grid has no span lookup, so every item
        // takes one column.
        adapter = new FTAChannelAdapter(getActivity(), DataManager.getInstance().getFTAChannels(getActivity()));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs after the adapter exists, since showData does nothing while adapter is null.
        showData();

    }

    private void showData() {
        if (adapter != null && allowRefresh) {
            adapter.clearFilteredList();
            allowRefresh = false;
        }
    }

    private SearchView searchView = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added before, so only the items from fta_filters show.
        menu.clear();
        inflater.inflate(R.menu.fta_filters, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            queryTextListener = new QueryTextListener();
            searchView.setOnQueryTextListener(queryTextListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    class QueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(final String newText) {
            // Filter only once typing has paused for half a second.
            mHandler.removeCallbacks(runnable);
            // Typing "tv" within 500 ms cancels the task queued for "t", so only "tv" reaches the
            // filter.
            runnable = new Runnable() {
                @Override
                public void run() {
                    adapter.getFilter().filter(newText);
                }
            };
            mHandler.postDelayed(runnable, 500);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Filters at once, skipping the delay.
            adapter.getFilter().filter(query);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_sort:
                showFilterOption();
                return true;


            // Sort modes 1 and 2 are applied directly, the same modes the dialog's first two
            // options give.
            case R.id.submenu_name_asc:
                item.setChecked(true);
                adapter.sorList(1);
                adapter.notifyDataSetChanged();
                return true;
            case R.id.submenu_price_desc:
                item.setChecked(true);
                adapter.sorList(2);
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_search:
                // Not consumed, so the default handling can expand the search view.
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showFilterOption() {
        String[] list = getResources().getStringArray(R.array.filter_options);
        // Opens with the last index checked; a tap only records it and Ok applies it.
        new  AlertDialog.Builder(getActivity()).setTitle("Sort Channels By").setSingleChoiceItems(list, itemSelected, new ItemSelectListener()).setPositiveButton("Ok", new PositiveClickListener()).setNegativeButton("Cancel", new NegativeClickListener()).show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter before clearing it; removing all handler callbacks stops a pending
        // filter task from running once adapter is null.
        recyclerView.setAdapter(null);
        adapter.clear();
        adapter = null;
        searchView = null;
        queryTextListener = null;
        txtFTAMessage = null;
        mHandler.removeCallbacksAndMessages(null);
        runnable = null;
        mHandler = null;

    }
    class ItemSelectListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            itemSelected = i;
        }
    }

    class PositiveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Index 0 becomes sort mode 1 and index 1 becomes mode 2.
            adapter.sorList(itemSelected + 1);
            adapter.notifyDataSetChanged();
            oldSelected = itemSelected;
        }
    }

    class NegativeClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel restores the last confirmed index, so the next dialog shows that choice.
            itemSelected = oldSelected;
        }
    }
}
