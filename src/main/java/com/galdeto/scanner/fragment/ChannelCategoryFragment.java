/*
 * Lists channel categories in a two-column grid, running the query and building the adapter again
 * on every resume. Tapping a category opens DetailsActivity with type ChannelsDetails and the
 * category name. A tap counter shared by all instances also shows a full-screen ad on every fourth
 * tap, before the activity starts.
 */
package com.galdeto.scanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.galdeto.scanner.R;
import com.galdeto.scanner.activity.DetailsActivity;
import com.galdeto.scanner.adapters.ChannelCategoryAdapter;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Item;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.OnItemClickListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.List;

public class ChannelCategoryFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ChannelCategoryAdapter adapter;
    /**
     * Static, so the count is shared across instances and survives a new fragment. It stays
     * between 0 and 3: taps one to three raise it to 3, and the fourth resets it to 0 and shows
     * the ad.
     */
    static int clickCount;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;


    /**
     * Shows a full-screen ad with a listener that ignores every callback, so nothing waits on the
     * ad being shown, hidden or clicked.
     */
    public void showFullAd() {
        // Created lazily: no activity is attached while the fragment is being constructed
        if (startAppAd == null) {
            // The application context outlives this fragment's activity, and the ad object is kept
            // for later calls.
            startAppAd = new StartAppAd(getActivity().getApplicationContext());
        }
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


    public static ChannelCategoryFragment getInstance() {
        return new ChannelCategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categorys, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.list);
        // Hides the fab of the shared fragment_categorys layout.
        view.findViewById(R.id.fab).setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from the details screen queries the categories
        // again.
        showData();
    }

    private void showData() {
        List<Item> itemList = DataManager.getInstance().getChannelCategory(getActivity());
        adapter = new ChannelCategoryAdapter(getActivity(), itemList);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setListener(new ChannelClickHandler());
        recyclerView.setAdapter(adapter);
    }


    class ChannelClickHandler implements OnItemClickListener {

        @Override
        public void onItemClick(BaseModel obj) {

            // Show a full-screen ad on every fourth click
            if (clickCount == 3) {
                clickCount = 0;
                showFullAd();

            } else {
                clickCount++;
            }
            // The details screen opens on every tap, whether or not an ad was shown.
            Intent i = new Intent(getActivity(), DetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "ChannelsDetails");
            Item category = (Item) obj;
            bundle.putString("name", category.getName());
            i.putExtras(bundle);
            getActivity().startActivity(i);
        }
    }
}
