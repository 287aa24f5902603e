/*
 * Edits the plan currently held by DataManager and saves or updates it in the database. It shows
 * the plan's name, period, item counts and price breakdown, and lists its packages, pay channels,
 * optional free-to-air channels and mandatory channels in four expandable sections. onViewCreated
 * binds the views, builds the sections through showSectionList, then renders everything with
 * handlePlanChange, which rebuilds the sections again. Changes in the section adapter reach
 * AdapterChangeObserver, which re-renders and toggles the empty view; the base-price and GST
 * checkboxes flip flags on the shared plan and refresh the totals. expanedState outlives each
 * rebuilt adapter, so sections keep their expanded state.
 */
package com.galdeto.scanner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdeto.scanner.R;
import com.galdeto.scanner.customrecycleview.ExpandableRecyclerAdapter;
import com.galdeto.scanner.customrecycleview.Section;
import com.galdeto.scanner.customrecycleview.SectionAdapter;
import com.galdeto.scanner.models.BaseModel;
import com.galdeto.scanner.models.Channel;
import com.galdeto.scanner.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    public TextView txtTitle,txtCount, txtMonth;
    RecyclerView recyclerView;
    AppCompatButton selectChannel;
    SectionAdapter adapter;
    AppCompatButton btnSave;
    TextView txtBasePackagePrice,txtSelectedChannelCost, txtSelectedPackageCost, txtGST, txtTotal;
    View viewBasePlan, viewGST, viewChannel, viewPackage;
    CheckBox checkBoxBasePrice, checkBoxGST;
    View emptyView;
    View channeAndPackageView;
    /**
     * Set from the "type" argument: true for "create", in which case the button inserts the plan;
     * otherwise the button updates it. Cleared after a successful insert.
     */
    boolean createPlan = false;
    /**
     * Expanded flag per section, keyed 0 to 3 in the order sections are added in showSectionList;
     * it is read on every rebuild, so a new adapter opens the same sections the user left open.
     */
    SparseArray<Boolean> expanedState;

    /**
     * The type string sets the save button's mode: "create" selects insert, and any other value
     * selects update.
     */
    public static PlanDetailsFragment getInstance(String type){
        PlanDetailsFragment planDetailsFragment = new PlanDetailsFragment();
        Bundle b = new Bundle();
        b.putSerializable("type",type);
        planDetailsFragment.setArguments(b);
        return planDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four sections start collapsed each time the view is created.
        expanedState = new SparseArray<>();
        expanedState.put(0,false);
        expanedState.put(1,false);
        expanedState.put(2,false);
        expanedState.put(3,false);
        emptyView = view.findViewById(R.id.empty_view);
        channeAndPackageView = view.findViewById(R.id.channelpackageview);
        selectChannel = view.findViewById(R.id.selectChannel);
        btnSave = view.findViewById(R.id.btnSavePlan);
        recyclerView = view.findViewById(R.id.PlanPackages);


        txtTitle = view.findViewById(R.id.txtTitle);
        txtCount = view.findViewById(R.id.txtCount);
        txtMonth = view.findViewById(R.id.txtMonth);

        txtBasePackagePrice = view.findViewById(R.id.txtBasePackagePrice);
        txtSelectedChannelCost = view.findViewById(R.id.txtSelectedChannelCost);
        txtSelectedPackageCost  = view.findViewById(R.id.txtSelectedPackageCost);
        txtGST= view.findViewById(R.id.txtGST);
        txtTotal= view.findViewById(R.id.txtTotal);

        //Plan view
        viewBasePlan = view.findViewById(R.id.viewBasePlan);
        viewGST = view.findViewById(R.id.viewGST);
        viewChannel =  view.findViewById(R.id.viewChannel);
        viewPackage =  view.findViewById(R.id.viewPackage);
        checkBoxBasePrice = view.findViewById(R.id.checkBoxBasePrice);
        checkBoxGST = view.findViewById(R.id.checkBoxGST);

        // Sections are built before handlePlanChange, which builds them once more after filling in
        // the texts.
        showSectionList();

        // This button closes the host activity rather than saving.
        selectChannel.setOnClickListener(new FinishClickListener());
        btnSave.setOnClickListener(this);
        handlePlanChange();
        // Read after handlePlanChange; it only affects the save button's label and the branch
        // taken in onClick.
        createPlan = getArguments().getString("type").equals("create");
        if (createPlan){
            btnSave.setText(R.string.save);
        }else{
            btnSave.setText(R.string.update);
        }

    }


    /**
     * Collects the four section lists from the shared plan and DataManager, wraps them in a new
     * SectionAdapter and attaches it to the list, replacing any earlier adapter.
     */
    private void showSectionList(){

        List<BaseModel> packages = new ArrayList<>();
        // Packages come from getUniquePackages, not getPackages.
        packages.addAll(DataManager.getInstance().getPlan().getUniquePackages());

        List<BaseModel> payChannels = new ArrayList<>();
        payChannels.addAll(DataManager.getInstance().getPlan().getChannels());

        List<BaseModel> ftaChannels = new ArrayList<>();
        // Mandatory free-to-air channels are skipped here because they get their own section from
        // DataManager's mandatory list.
        for (Channel channel  : DataManager.getInstance().getPlan().getFTAChannles()){

            if (!channel.isManditory())
                ftaChannels.add(channel);
        }

        List<BaseModel> ftaManditoryChannels = new ArrayList<>();
        ftaManditoryChannels.addAll(DataManager.getInstance().getFTAManditoryList());

        final ArrayList<Section> sectionList = new ArrayList<>();
        // Section order must match the expanedState keys 0 to 3, because getIndexByName maps a
        // section name back to its position in this list.
        sectionList.add(new Section("Packages",packages,expanedState.get(0)));
        sectionList.add(new Section("PayChannels", payChannels, expanedState.get(1)));
        sectionList.add(new Section("Free To Air Channels",ftaChannels,expanedState.get(2)));
        sectionList.add(new Section("Mandatory Channels",ftaManditoryChannels,expanedState.get(3)));

        adapter = new SectionAdapter(getActivity(), sectionList);
        // Registered before the list's own observer, so it is told last and may replace the
        // adapter (handlePlanChange) once the list has seen the change.
        adapter.registerAdapterDataObserver(new AdapterChangeObserver());
        adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(String name) {
                // Expansion events carry the section name, which is mapped back to its index so
                // the state survives the next rebuild.
                expanedState.put(getIndexByName(sectionList,name), true);
            }

            @Override
            public void onListItemCollapsed(String name) {
                expanedState.put(getIndexByName(sectionList,name), false);
            }

        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Linear search by exact name; it returns -1 when no section matches, and the state is then
     * stored under key -1, which is never read.
     */
    private int getIndexByName(ArrayList<Section> sections, String name){

        for (int i=0; i<sections.size(); i++){
            if (sections.get(i).getName().equals(name))
                return i;
        }

        return -1;
    }
    /**
     * Renders the shared plan into the header and price views, sets both checkboxes to the plan's
     * flags, then rebuilds the sections.
     */
    void handlePlanChange(){

        if (!DataManager.getInstance().getPlan().isIncludeBasePrice()){
            viewBasePlan.setVisibility(View.GONE);
        }

        if (!DataManager.getInstance().getPlan().isIncludeGSTPrice()){
            viewGST.setVisibility(View.GONE);
        }

        if (DataManager.getInstance().getPlan().getChannels().isEmpty()){
            viewChannel.setVisibility(View.GONE);
        }

        if (DataManager.getInstance().getPlan().getPackages().isEmpty()){
            viewPackage.setVisibility(View.GONE);
        }



        // Count text: 3 channels and 2 packages give the channels plural, a space, then the
        // packages plural; with only packages there is no leading text; with neither, the
        // base-plan string is shown instead.
        String count ="";

        if (!DataManager.getInstance().getPlan().getChannels().isEmpty())
            count =  getResources().getQuantityString(R.plurals.channels,DataManager.getInstance().getPlan().getChannels().size(),DataManager.getInstance().getPlan().getChannels().size())+" ";

        if (!DataManager.getInstance().getPlan().getPackages().isEmpty())
            count += getResources().getQuantityString(R.plurals.packages,DataManager.getInstance().getPlan().getPackages().size(),DataManager.getInstance().getPlan().getPackages().size());


        txtTitle.setText(DataManager.getInstance().getPlan().getName());

        if (count.isEmpty()){
            txtCount.setText(getString(R.string.base_plan));
        }else{
            txtCount.setText(count);
        }

        // Month and year go on separate lines.
        txtMonth.setText(DataManager.getInstance().getPlan().getMonth()+" \n"+DataManager.getInstance().getPlan().getYear());

        txtBasePackagePrice.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getBasePrice()));
        txtSelectedChannelCost.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getChannelPrice()));
        txtSelectedPackageCost.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPackagePrice()));
        txtGST.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPriceGST()));
        txtTotal.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPriceIncludingGST()));


        // The listener is removed while the box is set, because setChecked would otherwise fire
        // onCheckedChanged and flip the plan's flag back.
        if (DataManager.getInstance().getPlan().isIncludeGSTPrice()){
            viewGST.setVisibility(View.VISIBLE);
            checkBoxGST.setOnCheckedChangeListener(null);
            checkBoxGST.setChecked(true);
            checkBoxGST.setOnCheckedChangeListener(this);
        }else{
            viewGST.setVisibility(View.GONE);
            checkBoxGST.setOnCheckedChangeListener(null);
            checkBoxGST.setChecked(false);
            checkBoxGST.setOnCheckedChangeListener(this);
        }

        // The base-price box follows the same pattern: it mirrors the flag without toggling it.
        if (DataManager.getInstance().getPlan().isIncludeBasePrice()){
            viewBasePlan.setVisibility(View.VISIBLE);
            checkBoxBasePrice.setOnCheckedChangeListener(null);
            checkBoxBasePrice.setChecked(true);
            checkBoxBasePrice.setOnCheckedChangeListener(this);
        }else {
            viewBasePlan.setVisibility(View.GONE);
            checkBoxBasePrice.setOnCheckedChangeListener(null);
            checkBoxBasePrice.setChecked(false);
            checkBoxBasePrice.setOnCheckedChangeListener(this);
        }

        // Rebuilding the sections creates a new adapter, with its own observer.
        showSectionList();
    }

    /**
     * Reacts to changes reported by the section adapter; only a full onChanged re-renders the
     * plan, while range inserts and removals just update the empty state.
     */
    class AdapterChangeObserver extends RecyclerView.AdapterDataObserver{

        @Override
        public void onChanged() {
            // An item was deleted from the plan: show the sections and totals again.
            handlePlanChange();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    }


    /**
     * emptyView and adapter are both null after onDestroy, so the method then does nothing.
     */
    void checkIfEmpty(){

        if (emptyView != null && adapter != null){
            // With no rows the empty view is shown in place of the list.
            final boolean isEmptyChannel = adapter.getItemCount() == 0;
            emptyView.setVisibility(isEmptyChannel ? View.VISIBLE : View.GONE);
            channeAndPackageView.setVisibility(isEmptyChannel ? View.GONE : View.VISIBLE);

            // With neither channels nor unique packages left, the count line falls back to the
            // base-plan text.
            if (DataManager.getInstance().getPlan().getChannels().isEmpty() && DataManager.getInstance().getPlan().getUniquePackages().isEmpty()){
                txtCount.setText(R.string.base_plan);
            }
        }
    }

    /**
     * Checkbox events are routed by identity. Each handler toggles the plan's current flag rather
     * than reading isChecked; flag and box stay matched because handlePlanChange sets the boxes
     * with the listener detached.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == checkBoxBasePrice){
            handleBasePriceClick();
        }else if (buttonView == checkBoxGST){
            handleGSTPriceClick();
        }

    }

    /**
     * Flips whether the base price is included, shows or hides its row, and refreshes the total,
     * base and GST texts; the total here comes from getPrice.
     */
    private void handleBasePriceClick() {

        if (DataManager.getInstance().getPlan().isIncludeBasePrice()){

            DataManager.getInstance().getPlan().setIncludeBasePrice(false);
            viewBasePlan.setVisibility(View.GONE);
        }else{
            DataManager.getInstance().getPlan().setIncludeBasePrice(true);
            viewBasePlan.setVisibility(View.VISIBLE);
        }

        txtTotal.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPrice()));
        txtBasePackagePrice.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getBasePrice()));
        txtGST.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPriceGST()));

    }

    /**
     * GST counterpart: flips the GST flag, shows or hides its row, and refreshes the same three
     * amounts.
     */
    private void handleGSTPriceClick() {

        if (DataManager.getInstance().getPlan().isIncludeGSTPrice()){

            DataManager.getInstance().getPlan().setIncludeGSTPrice(false);
            viewGST.setVisibility(View.GONE);
        }else{
            DataManager.getInstance().getPlan().setIncludeGSTPrice(true);
            viewGST.setVisibility(View.VISIBLE);
        }

        txtTotal.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPrice()));

        txtGST.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getPriceGST()));
        txtBasePackagePrice.setText("₹ "+ String.format("%.2f",DataManager.getInstance().getPlan().getBasePrice()));

    }

    class FinishClickListener  implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    }


    /**
     * Releases view and adapter references, after which checkIfEmpty does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        checkBoxBasePrice = null;
        checkBoxGST = null;
        txtBasePackagePrice = null;
        txtSelectedChannelCost= null;
        txtSelectedPackageCost = null;
        txtGST = null;
        txtTotal = null;
        recyclerView.setAdapter(null);
        adapter.clear();
        adapter = null;
        btnSave = null;
        viewBasePlan = null;
        viewGST = null;
        viewChannel  = null;
        viewPackage  = null;
        emptyView = null;
        channeAndPackageView = null;
        selectChannel = null;
        // Expansion state is lost with the fragment, so a new instance starts collapsed.
        expanedState.clear();
        expanedState=null;
    }

    /**
     * Save button handler: it inserts in create mode and updates otherwise; a toast appears only
     * on success, and nothing is shown on failure.
     */
    @Override
    public void onClick(View v) {

        if (createPlan){

            // savePlanToDataBase signals failure with -1.
            if (DataManager.getInstance().savePlanToDataBase(getActivity(),DataManager.getInstance().getPlan()) != -1){
                Toast.makeText(getActivity(),getString(R.string.plan_saved),Toast.LENGTH_LONG).show();
                // Cleared once the insert succeeded, so every later press goes through update
                // instead of inserting again; after a failed insert the next press tries again.
                createPlan = false;
            }
        }else{
            if (DataManager.getInstance().updatePlanToDataBase(getActivity(),DataManager.getInstance().getPlan())){
                Toast.makeText(getActivity(),getString(R.string.plan_updated),Toast.LENGTH_LONG).show();
            }
        }
    }
}
