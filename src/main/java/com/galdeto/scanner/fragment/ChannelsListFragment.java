/*
 * Shows one page of channels, loaded through DataManager for either a category or a package name
 * given at creation, in a RecyclerView that switches between a two-column grid and a single list.
 * A search view filters the adapter after a pause in typing, and the options menu and a sort
 * dialog reorder it. A button or the floating button opens a full-screen filter dialog whose
 * result arrives through showFilteredChannels, which replaces the adapter. Adapter state changes
 * refresh the action-bar subtitle with the channel count and advance a shared counter that shows a
 * full-screen ad. onDestroy drops the views, adapter and handler and cancels pending filter tasks.
 */
package com.galdeto.scanner.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.galdeto.scanner.R;
import com.galdeto.scanner.adapters.AdapterStateListener;
import com.galdeto.scanner.adapters.ChannelAdapter;
import com.galdeto.scanner.events.ChannelFilterEvent;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.utils.DataManager;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelsListFragment extends Fragment{

    /**
     * Static, so the count is shared by every instance of this fragment, and changes on any page
     * move toward the same ad.
     */
    static int adCounter;

    RecyclerView recyclerView;
    ChannelAdapter adapter;
    List<Channel> channels;
    FloatingActionButton fab;
    View emptyView;
    View channeAndPackageView;
    AppCompatButton btnSelect;
    boolean allowRefresh;
    /**
     * Starts in grid mode, matching the two-column layout set in onViewCreated; the menu toggle
     * flips it and passes it to the adapter.
     */
    boolean isGrid = true;
    SearchView.OnQueryTextListener queryTextListener;
    /**
     * The pending debounced filter task, kept so the next keystroke can cancel it.
     */
    Runnable runnable;
    /**
     * Index checked in the sort dialog, 0-based; oldSelected keeps the last confirmed index so
     * Cancel can restore it.
     */
    int itemSelected = 0;
    Handler mHandler = new Handler();
    int oldSelected = 0;
    private InterstitialAd interstitialAd;

    public ChannelsListFragment() {
        // Required empty public constructor
    }

    private StartAppAd startAppAd;

    /**
     * Shows the interstitial from the ad object made in onCreate; the listener ignores every
     * display event, so nothing here reacts to the ad being shown, hidden, clicked or not
     * displayed.
     */
    public void showFullAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
    }

    /**
     * Stores both strings as arguments so they survive re-creation; onViewCreated expects category
     * to be either "category" or "packageName" and uses value as the name to look up.
     */
    public static ChannelsListFragment getInstance(String category, String value) {
        ChannelsListFragment fragment = new ChannelsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("value", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is only available once the fragment is attached
        startAppAd = new StartAppAd(getActivity().getApplicationContext());
        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categorys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_view);
        channeAndPackageView = view.findViewById(R.id.channelpackageview);
        btnSelect = view.findViewById(R.id.selectChannel);
        btnSelect.setOnClickListener(new SelectClickListener());
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener());
        // The category argument picks the DataManager query: "category" loads a category's
        // channels, "packageName" a package's channels.
        if (getArguments().getString("category").equals("category")) {
            adapter = new ChannelAdapter(getActivity(), DataManager.getInstance().getChannelsForCategory(getActivity(), getArguments().getString("value")), isGrid);
        } else if (getArguments().getString("category").equals("packageName")) {
            adapter = new ChannelAdapter(getActivity(), DataManager.getInstance().getChannelsForPackage(getActivity(), getArguments().getString("value")), isGrid);
        }
        // Called before the listener is attached, so the subtitle shows the initial count even if
        // the adapter never reports a change.
        updateSubTitle();
        adapter.setListener(new AdapterStateChangeListener());
        // Two columns; the span lookup lets items of view type 1 take a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new ViewCreatedSpanSizeLookup());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swaps between the empty view and the list by the adapter count; the null guard makes it do
     * nothing before the views exist or after teardown.
     */
    void checkIfEmpty() {
        if (emptyView == null || adapter == null)
            return;
        boolean empty = adapter.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void updateSubTitle() {
        // The pages beside the shown one are loaded too; only the shown page sets the subtitle.
        if (!getUserVisibleHint()) {
            return;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.channels, adapter.getCount(), adapter.getCount()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes the shown one puts its own count into the subtitle.
        if (isVisibleToUser && adapter != null) {
            updateSubTitle();
        }
    }

    /**
     * Runs from onResume; when allowRefresh is set it clears the adapter's filtered list once and
     * resets the flag, so later resumes leave the filter alone.
     */
    private void showData() {
        if (adapter != null && allowRefresh) {
            adapter.clearFilteredList();
            allowRefresh = false;
        }
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't reach this field.
     */
    public void setChannels(ArrayList<Channel> channels) {
        this.channels = new ArrayList<>();
        this.channels.addAll(channels);
    }

    SearchView searchView = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added before, so only this fragment's filter menu appears.
        menu.clear();
        inflater.inflate(R.menu.menu_channels_filter, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        // If the menu item has no action view, no search listener is attached.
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
            // Typing "a" then "ab" within 500 ms removes the first task, so only "ab" is filtered.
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
            // Submitting filters at once, without waiting for the delay.
            adapter.getFilter().filter(query);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_grid_list:
                // After switching, the icon and title name the other mode, so leaving grid mode
                // makes the item offer the grid again.
                if (isGrid) {
                    item.setIcon(R.drawable.ic_view_grid_white_48dp);
                    item.setTitle(R.string.action_show_grid);
                    isGrid = false;
                    adapter.setGrid(isGrid);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // Re-attaching the adapter after the layout manager change, then
                    // notifyDataSetChanged, redraws every item with the new grid flag.
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return true;
                } else {
                    isGrid = true;
                    item.setIcon(R.drawable.ic_view_list_white_48dp);
                    item.setTitle(R.string.action_show_list);
                    adapter.setGrid(isGrid);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    gridLayoutManager.setSpanSizeLookup(new ToggleSpanSizeLookup());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            case R.id.action_sort:
                showFilterOption();
                return true;


            // The submenu picks sort modes 1 and 2 directly; the sort dialog reaches the same
            // modes through its index plus one.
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

    private void showFullScreenDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FullScreenDialog fragment = FullScreenDialog.newInstance(true);
        // Setting this fragment as target, with request code 0, lets the dialog reach it through
        // getTargetFragment.
        fragment.setTargetFragment(this, 0);
        fragment.show(ft, FullScreenDialog.TAG);
    }

    /**
     * Shows the channels that the filter dialog's choices select, in the current grid or list mode.
     */
    public void showFilteredChannels(ChannelFilterEvent filterEvent) {
        // A new adapter replaces the old one rather than filtering it, so the listener must be
        // attached again; the span lookups read the adapter field at call time and so follow the
        // new one.
        adapter = new ChannelAdapter(getActivity(), DataManager.getInstance().getFilteredChanel(getActivity(), filterEvent), isGrid);
        adapter.setListener(new AdapterStateChangeListener());
        recyclerView.setAdapter(adapter);
        updateSubTitle();
        checkIfEmpty();
    }

    private void showFilterOption() {
        String[] list = getResources().getStringArray(R.array.filter_options);
        // Opens with the last index checked; the item listener only records a tap and Ok applies
        // it.
        new AlertDialog.Builder(getActivity()).setTitle("Sort Channels By").setSingleChoiceItems(list, itemSelected, new ItemSelectListener()).setPositiveButton("Ok", new PositiveClickListener()).setNegativeButton("Cancel", new NegativeClickListener()).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        showData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeReference();
    }

    /**
     * Order matters: the RecyclerView lets go of the adapter before it is cleared, and the handler
     * drops every pending task so a delayed filter cannot run after adapter is set to null.
     */
    private void removeReference() {
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter.clear();
        adapter = null;
        searchView = null;
        queryTextListener = null;
        if (channels != null) {
            channels.clear();
        }
        channels = null;
        fab = null;
        emptyView = null;
        channeAndPackageView = null;
        btnSelect = null;
        mHandler.removeCallbacksAndMessages(null);
        runnable = null;
        mHandler = null;
    }

    class ToggleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return adapter.getItemViewType(position) == 1 ? 2 : 1; // view type 1 spans both columns
        }
    }

    class ViewCreatedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return adapter.getItemViewType(position) == 1 ? 2 : 1; // view type 1 spans both columns
        }
    }

    class SelectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showFullScreenDialog();
        }
    }

    class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showFullScreenDialog();
        }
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
            // Dialog indexes are 0-based and sort modes 1-based: the first option (index 0) calls
            // sorList(1), the same as the name-ascending menu item.
            adapter.sorList(itemSelected + 1);
            adapter.notifyDataSetChanged();
            // Recorded as confirmed only on Ok, so Cancel goes back to this value.
            oldSelected = itemSelected;
        }
    }

    class NegativeClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Restores the last confirmed choice: confirmed 1, then tapped 0 and Cancel, and the
            // dialog reopens with 1 checked.
            itemSelected = oldSelected;
        }
    }

    class AdapterStateChangeListener implements AdapterStateListener {
        @Override
        public void onAdapterStateChanged() {
            // Show a full-screen ad on every fourth change
            if (adCounter == 3) {
                adCounter = 0;
                showFullAd();
            } else
                adCounter++;
            updateSubTitle();
        }
    }
}
