/*
 * Shows the user's saved plans on the home screen and, when one is tapped, an interstitial ad
 * followed by a dialog that breaks the plan's price into base, channel, package, GST and total.
 * onViewCreated binds the views and calls refreshLayout. That either fills the list from
 * DataManager or shows an empty view whose button reports to the FragmentListener set through
 * setListener. Item taps arrive through ItemClickHandler, which the list adapter holds. onStop and
 * onDestroy drop the view, adapter and listener references, so the listener has to be set again
 * before the create button does anything after a stop.
 */
package com.galdeto.scanner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.galdeto.scanner.R;
import com.galdeto.scanner.adapters.MyPlanAdapter;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Plan;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.FragmentListener;
import com.galdeto.scanner.utils.OnItemClickListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class HomeFragment extends Fragment {

    RecyclerView recyclerView;
    View emptyView;
    TextView txtEmptyMessage;
    Button btnCreate;
    MyPlanAdapter adapter;
    /**
     * Receives the create-plan request; it is null until setListener is called and again after
     * onStop, and while it is null the create button does nothing.
     */
    FragmentListener listener;

    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;

    /**
     * Shows a full-screen ad through the StartApp library; every display callback is left empty,
     * so whether the ad appears has no effect on the caller, and showList runs either way.
     */
    public void showFullAd(){
        // Created on first use, since no activity is attached while fields are initialized
        if (startAppAd == null) {
            startAppAd = new StartAppAd( getActivity().getApplicationContext() );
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

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Plain factory that stores no arguments, so the listener must be supplied separately with
     * setListener.
     */
    public static HomeFragment getInstance(){
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.emptyView);
        txtEmptyMessage = view.findViewById(R.id.txtEmptyMessage);
        btnCreate = view.findViewById(R.id.btnCreatePackage);
        recyclerView = view.findViewById(R.id.myList);
        View fab  =view.findViewById(R.id.fab);
        // The layout's floating button is not used on this screen.
        fab.setVisibility(View.GONE);
        // The list is built once per created view; onResume does not rebuild it.
        refreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void refreshLayout(){

        // Chooses between the list and the empty view depending on whether any saved plan exists
        // for this activity's context.
        if(DataManager.getInstance().checkPlanListExist(getActivity())){

            emptyView.setVisibility(View.GONE);
            // A new adapter is made each time, loaded with the plans DataManager returns, and
            // given ItemClickHandler so that a tap opens the detail dialog.
            adapter = new MyPlanAdapter(getActivity() , DataManager.getInstance().getMyPlans(getActivity()));
            adapter.setListener(new ItemClickHandler());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

        }else{
            emptyView.setVisibility(View.VISIBLE);
            // The create button is wired only in the empty state, and its click forwards to the
            // listener.
            btnCreate.setOnClickListener(new CreatePlanClickListener());
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Detaching first lets the list drop its hold on the adapter before the adapter's data is
        // cleared.
        recyclerView.setAdapter(null);
        btnCreate = null;
        txtEmptyMessage = null;
        emptyView = null;
        if (adapter != null) {
            adapter.clear();
        }
        adapter = null;
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView = null;
        listener = null;
    }

    /**
     * Builds and shows a cancelable dialog with the price breakdown of one saved plan; model must
     * be a Plan, because it is cast without a check.
     */
    private void showList(BaseModel model){


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Plan Details");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, because the dialog itself hosts the view.
        View view = inflater.inflate(R.layout.content_price_distribution,null,false);
        builder.setView(view);

        View basePlanView = view.findViewById(R.id.viewBasePlan);
        View gstView =  view.findViewById(R.id.viewGST);
        View channelView =  view.findViewById(R.id.viewChannel);
        View packageView =  view.findViewById(R.id.viewPackage);

        //BasePlanView
        TextView txtBasePackagePriceLabel = view.findViewById(R.id.txtBasePackaagePriceTXT);
        TextView txtBasePackagePrice = view.findViewById(R.id.txtBasePackagePrice);
        //ChannelView
        TextView txtSelectedChannelCostLabel = view.findViewById(R.id.txtSelectedChannelCostTXT);
        TextView txtSelectedChannelCost = view.findViewById(R.id.txtSelectedChannelCost);
        //PackageView
        TextView txtSelectedPackageCostLabel  = view.findViewById(R.id.txtSelectedPackageCostTXT);
        TextView txtSelectedPackageCost = view.findViewById(R.id.txtSelectedPackageCost);
        //GST
        TextView txtGSTLabel= view.findViewById(R.id.txtGSTTXT);
        TextView txtGST= view.findViewById(R.id.txtGST);
        //Total
        TextView txtTotalLabel= view.findViewById(R.id.txtTotalTXT);
        TextView txtTotal= view.findViewById(R.id.txtTotal);

        Plan plan = (Plan) model;

        // A row is hidden when the plan excludes the base price or GST, or has no channels or
        // packages; all five amounts are still filled in below.
        if (!plan.isIncludeBasePrice()){
            basePlanView.setVisibility(View.GONE);
        }

        if (!plan.isIncludeGSTPrice()){
            gstView.setVisibility(View.GONE);
        }

        if (plan.getChannels().isEmpty()){
            channelView.setVisibility(View.GONE);
        }

        if (plan.getPackages().isEmpty()){
            packageView.setVisibility(View.GONE);
        }

        // Amounts are shown with two decimals after the rupee sign, so 153.4 becomes "₹ 153.40";
        // String.format uses the default locale, so the decimal separator follows the device.
        txtBasePackagePrice.setText("₹ "+ String.format("%.2f",plan.getBasePrice()));
        txtSelectedChannelCost.setText("₹ "+ String.format("%.2f",plan.getChannelPrice()));
        txtSelectedPackageCost.setText("₹ "+ String.format("%.2f",plan.getPackagePrice()));
        txtGST.setText("₹ "+ String.format("%.2f",plan.getPriceGST()));
        txtTotal.setText("₹ "+ String.format("%.2f",plan.getPriceIncludingGST()));

        builder.setCancelable(true);
        builder.create().show();
    }

    class CreatePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onCreatePlanCalled();
        }
    }

    /**
     * Plan-tap handler: it requests the ad first, then opens the dialog for the tapped plan.
     */
    class ItemClickHandler implements OnItemClickListener{

        @Override
        public void onItemClick(BaseModel model) {
            showFullAd();
            showList(model);
        }
    }



}
