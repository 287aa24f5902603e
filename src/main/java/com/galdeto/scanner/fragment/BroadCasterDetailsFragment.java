/*
 * Shows a list of packages: those of one broadcaster named by the id in the arguments, or every
 * package when no id is given. After the view is built, LoadPackagesTask queries DataManager on a
 * new thread and hands the list to the adapter on the UI thread, which also refreshes the package
 * count in the action bar subtitle. The search box filters the adapter after a 500 ms pause in
 * typing, the sort dialog reorders it, and tapping a package opens a dialog of its channels.
 * onDestroy drops the adapter and handler, so late loads and pending filters are discarded.
 */
package com.galdeto.scanner.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galdeto.scanner.R;
import com.galdeto.scanner.adapters.AdapterStateListener;
import com.galdeto.scanner.adapters.DialogChannelListAdapter;
import com.galdeto.scanner.adapters.PackageAdapter;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Broadcaster;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.models.Package;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.Helper;
import com.galdeto.scanner.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BroadCasterDetailsFragment extends Fragment {

    TextView txtBroadCasterName, txtBroadCasterCategory, txtTotalPackages;
    ImageView thumbnailBroadcaster;
    RecyclerView recyclerView;
    PackageAdapter adapter;
    /**
     * Zero-based index of the sort option ticked in the dialog; oldSelected keeps the last
     * confirmed one so Cancel can roll back.
     */
    int itemSelected = 0;
    /**
     * Handler on the thread that creates the fragment, used to delay search filtering; runnable
     * holds the pending filter so the next keystroke can cancel it.
     */
    Handler mHandler = new Handler();
    Runnable runnable;
    Broadcaster broadcaster;
    int oldSelected = 0;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private boolean allowRefresh;

    /**
     * Builds the fragment with its three argument strings. onViewCreated reads the Bundle without
     * a null check, so the fragment needs these arguments. A null id lists all packages and a null
     * image skips the thumbnail.
     */
    public static BroadCasterDetailsFragment getInstance(String broadCasterId, String name, String imgUrl) {
        BroadCasterDetailsFragment fragment = new BroadCasterDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("broadcasterId", broadCasterId);
        bundle.putString("name", name);
        bundle.putString("image", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the search and sort items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_broadcaster_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtBroadCasterName = view.findViewById(R.id.txtBroadCasterName);
        txtBroadCasterCategory = view.findViewById(R.id.txtBroadCasterCategory);
        txtTotalPackages = view.findViewById(R.id.txtTotalPackages);
        recyclerView = view.findViewById(R.id.packagesList);
        thumbnailBroadcaster = view.findViewById(R.id.thumbnailBroadcaster);

        if (getArguments().getString("image") != null) {
            // Helper turns the image string into a drawable resource id.
            int resId = Helper.getImageResouceId(view.getContext(), getArguments().getString("image"));
            thumbnailBroadcaster.setImageResource(resId);
        }

        // broadcaster stays null when no id was given, which makes LoadPackagesTask load every
        // package instead of one broadcaster's.
        if (getArguments().getString("broadcasterId") != null) {
            broadcaster = DataManager.getInstance().getBroadCasterDetails(getActivity(), getArguments().getString("broadcasterId"));
        } else {
            broadcaster = null;
        }

        // The name is shown even when no broadcaster was loaded.
        txtBroadCasterName.setText(getArguments().getString("name"));

        // With no broadcaster, category and package count keep the layout's text.
        if (broadcaster != null) {
            txtBroadCasterCategory.setText(broadcaster.getCategory());
            txtTotalPackages.setText(String.valueOf(broadcaster.getPackageCount()));
        }

        if (broadcaster != null) {
            // The adapter starts empty either way; LoadPackagesTask fills it.
            adapter = new PackageAdapter(getActivity(), new ArrayList<>());
        } else {
            adapter = new PackageAdapter(getActivity(), new ArrayList<>());
        }

        adapter.setListener(new ItemClickHandler());
        adapter.setListener(new AdapterStateHandler());

        // A grid with span 1 lays the packages out in one column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Started only after the adapter is attached, so the load's UI callback finds it set.
        performActionAsync();
    }

    /**
     * The count both picks the plural form of R.plurals.packages and fills its placeholder, e.g. 1
     * gives the singular text and 12 the plural. The cast needs an AppCompatActivity host with a
     * support action bar.
     */
    private void updateSubTitle() {
        // The pages beside the shown one are loaded too; only the shown page sets the subtitle.
        if (!getUserVisibleHint()) {
            return;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.packages, adapter.getCount(), adapter.getCount()));
    }

    /**
     * Can be called before onViewCreated, when adapter is still null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes the shown one puts its own count into the subtitle.
        if (isVisibleToUser && adapter != null) {
            updateSubTitle();
        }
    }

    /**
     * Each call starts its own thread; if it runs twice, the list whose UI callback is posted last
     * stays in the adapter.
     */
    public void performActionAsync() {
        new Thread(new LoadPackagesTask()).start();
    }

    /**
     * Loads the package's channels on the calling thread and shows them in a dialog titled with
     * the package name plus Package; the local adapter here hides the fragment's package adapter.
     */
    private void showList(Context context, BaseModel baseModel) {
        final Package packageObj = (Package) baseModel;
        final List<Channel> itemList = DataManager.getInstance().getChannelsForPackage(getActivity(), packageObj.getPackageId());

        DialogChannelListAdapter adapter = new DialogChannelListAdapter(getActivity(), itemList);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(packageObj.getName() + " Package").setAdapter(adapter, new ChannelItemClickListener()).setPositiveButton("Close", new CloseClickListener()).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only this fragment's search and
        // sort items remain.
        menu.clear();

        inflater.inflate(R.menu.menu_package_filter, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();
        }
        // The search item may have no SearchView action view, in which case no query listener is
        // attached.
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            queryTextListener = new SearchQueryListener();
            searchView.setOnQueryTextListener(queryTextListener);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // Returning false leaves the search item to default handling.
                return false;
            case R.id.action_sort:
                showFilterOption();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the adapter's filtered list once when allowRefresh is set, then lowers the flag so
     * later resumes skip it.
     */
    private void showData() {
        if (adapter != null && allowRefresh) {
            adapter.clearFilteredList();
            allowRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showData();
        for (int i = 0; i <= adapter.getItems().size(); i += 8) {
            PackageAdapter.MyViewHolder alternateViewHolder = (PackageAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i <= adapter.getItems().size(); i += 8) {
            PackageAdapter.MyViewHolder alternateViewHolder = (PackageAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
        }
        super.onPause();
    }

    /**
     * Releases views, adapter and handler. Setting adapter to null makes a LoadPackagesTask still
     * running drop its result, and pending debounced filters are removed before mHandler is
     * cleared.
     */
    @Override
    public void onDestroy() {
        for (int i = 0; i <= adapter.getItems().size(); i += 8) {
            PackageAdapter.MyViewHolder alternateViewHolder = (PackageAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
        }
        super.onDestroy();
        txtBroadCasterName = null;
        txtBroadCasterCategory = null;
        txtTotalPackages = null;
        // The RecyclerView lets go of the adapter before the adapter's data is cleared.
        recyclerView.setAdapter(null);
        adapter.clear();
        adapter = null;
        thumbnailBroadcaster = null;
        searchView = null;
        queryTextListener = null;
        broadcaster = null;
        mHandler.removeCallbacksAndMessages(null);
        runnable = null;
        mHandler = null;
    }

    /**
     * Preselects itemSelected. Taps in the dialog only change itemSelected, Ok applies it and
     * Cancel restores oldSelected. With option 0 applied, tapping option 2 and then Cancel brings
     * itemSelected back to 0.
     */
    private void showFilterOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort Channels By").setSingleChoiceItems(getResources().getStringArray(R.array.filter_options), itemSelected, new ItemSelectListener()).setPositiveButton("Ok", new OkClickListener()).setNegativeButton("Cancel", new CancelClickListener()).show();
    }

    class ItemClickHandler implements OnItemClickListener {

        @Override
        public void onItemClick(BaseModel obj) {
            showList(getActivity(), obj);
        }
    }

    class AdapterStateHandler implements AdapterStateListener {

        @Override
        public void onAdapterStateChanged() {
            updateSubTitle();
        }
    }

    class ItemSelectListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            itemSelected = which;
        }
    }

    class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextChange(final String query) {
            // Debounce filtering while the user is typing
            mHandler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    adapter.getFilter().filter(query);
                }
            };
            // Only the last keystroke's runnable survives: typing a, ab and abc less than 500 ms
            // apart filters once, with abc, 500 ms after the last key.
            mHandler.postDelayed(runnable, 500);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting filters at once, without the delay.
            adapter.getFilter().filter(query);
            return true;
        }
    }

    class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dialog indexes start at 0 but sorList gets them plus one, so the third option, index
            // 2, sorts with 3.
            adapter.sorList(itemSelected + 1);
            adapter.notifyDataSetChanged();
            oldSelected = itemSelected;
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            itemSelected = oldSelected;
        }
    }

    class ChannelItemClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class CloseClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    /**
     * Runs on the thread made by performActionAsync and picks the broadcaster's packages by its
     * number, or all packages when broadcaster is null.
     */
    class LoadPackagesTask implements Runnable {

        @Override
        public void run() {
            final List<Package> packageList;
            // Runs off the UI thread. The adapter is touched only inside runOnUiThread below. The
            // screen may be left meanwhile, so the activity and broadcaster are read once, and a
            // result that arrives after onDestroy is dropped.
            final FragmentActivity activity = getActivity();
            final Broadcaster shownBroadcaster = broadcaster;
            if (activity == null)
                return;
            if (shownBroadcaster != null)
                packageList = DataManager.getInstance().getPackagesByBroadCaster(activity, shownBroadcaster.getBroadcasterNumber());
            else
                packageList = DataManager.getInstance().getPackages(activity);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter == null)
                        return;
                    adapter.setItems(packageList);
                    // Puts the new item count into the subtitle when this page is the visible one.
                    updateSubTitle();
                }
            });
        }
    }
}
