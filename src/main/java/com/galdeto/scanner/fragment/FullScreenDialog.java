/*
 * Shows a full-screen filter form in one of two modes, picked by the flag that newInstance stores
 * and onCreate reads. Channel mode covers language, category, price and type, while package mode
 * hides the category heading. onViewCreated binds views and listeners and requests a native ad.
 * onStart then fills the window and restores the last applied choices from shared preferences, so
 * it depends on those views. Each list dialog edits a working copy of a selection array and
 * commits it only on Ok. Apply saves the committed choices as preferences and dismisses, first
 * passing a ChannelFilterEvent to the target fragment in channel mode.
 */
package com.galdeto.scanner.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.galdeto.scanner.R;
import com.galdeto.scanner.events.ChannelFilterEvent;
import com.galdeto.scanner.events.PackageFilterEvent;
import com.galdeto.scanner.utils.DataManager;
import com.galdeto.scanner.utils.Helper;
import com.galdeto.scanner.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * onCreate reads the mode from getArguments, which is null unless setArguments has run, so
 * instances must come from newInstance.
 */
public class FullScreenDialog extends DialogFragment {
    public static final String TAG = "FullScreenDialog";
    TextView txtLanguage, txtCategory, txtPrice;
    RadioGroup channelType;
    private NativeAd nativeAd;
    ArrayList<String> language;
    ArrayList<String> genre;
    String[] priceOptions;
    /**
     * Each selection array is parallel to its name list by index: entry i says whether
     * language.get(i) or genre.get(i) is chosen. The committed arrays feed the labels and Apply.
     */
    boolean[] selectedLanguages;
    boolean[] selectedCategory;
    /**
     * The old arrays hold the working copy while a list dialog is open. After Ok or Cancel they
     * point at the same array as the committed field until the next list opens on a fresh clone.
     */
    boolean[] oldSelectedLanguages;
    boolean[] oldSelectedCategory;
    /**
     * Both price fields are indexes into priceOptions. priceRange changes on every tap in the
     * price list, and oldPriceRange keeps the last confirmed index so Cancel can restore it. Zero
     * is the default when nothing was saved.
     */
    int oldPriceRange = 0;
    int priceRange = 0;
    Button btnApplyFilter, btnCancel;
    /**
     * Apply sets these. languageChanged and categoryChanged are false exactly when every item is
     * selected, and priceChanged is only set to true, when the price index is not zero.
     */
    boolean languageChanged, categoryChanged, priceChanged;
    /**
     * Sizes of the name lists, captured when each list is first loaded and compared with the
     * selection counts in Apply.
     */
    int totalLanguageCount, totalGenreCount;
    View vwCategoryHeading;
    boolean isChannelFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, because onViewCreated, onStart and Apply all branch
        // on the mode.
        isChannelFilter = getArguments().getBoolean("isChannelFilter");
        // The style must be set before the dialog is built; onStart additionally stretches the
        // window to match the parent.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.layout_full_screen_dialog, container, false);
        return rootView;
    }

    public static FullScreenDialog newInstance(boolean isChannelFilter) {
        FullScreenDialog frag = new FullScreenDialog();
        Bundle b = new Bundle();
        b.putBoolean("isChannelFilter", isChannelFilter);
        frag.setArguments(b);
        return frag;
    }

    private void showNativeAd(final View view) {
        // The ad is built with the application context and a placement id from a string resource,
        // and each call replaces the nativeAd field.
        nativeAd = new NativeAd(getActivity().getApplicationContext(), getString(R.string.fb_nativ));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // A failed load is only logged, and the form keeps working without the ad.
                Log.i("error", "msg-->" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Add the Ad view into the ad container.
                View adView = NativeAdView.render(getActivity().getApplicationContext(), nativeAd, NativeAdView.Type.HEIGHT_300);
                // The rendered view is appended to the MainContainer layout inside the view passed
                // to showNativeAd, after whatever that container already holds.
                LinearLayout nativeAdContainer = view.findViewById(R.id.MainContainer);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        txtLanguage = view.findViewById(R.id.txtLanguage);
        txtCategory = view.findViewById(R.id.txtCategory);
        txtPrice = view.findViewById(R.id.txtPrice);
        channelType = view.findViewById(R.id.channelType);
        btnApplyFilter = view.findViewById(R.id.btnApplyFilter);
        btnCancel = view.findViewById(R.id.btnCancelFilter);
        vwCategoryHeading = view.findViewById(R.id.vwCategoryHeading);

        // The ad loads asynchronously and inserts itself later through onAdLoaded, so it does not
        // hold up binding the listeners below.
        showNativeAd(view);

        txtLanguage.setOnClickListener(new LanguageClickListener());
        txtCategory.setOnClickListener(new CategoryClickListener());
        txtPrice.setOnClickListener(new PriceClickListener());

        // Package mode loads and saves no categories, so the category heading is hidden there.
        if (!isChannelFilter) {
            vwCategoryHeading.setVisibility(View.GONE);
        }

        toolbar.setNavigationIcon(R.drawable.ic_close_white_36dp);
        toolbar.setNavigationOnClickListener(new CloseClickListener());
        toolbar.setTitle(R.string.apply_filter);
        btnApplyFilter.setOnClickListener(new ApplyClickListener());
        btnCancel.setOnClickListener(new CancelClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the resize is skipped in that case.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

        // Loading runs here, after onViewCreated has bound the text views and radio group that the
        // loaders update. It runs again on every restart and reloads the saved state each time.
        if (isChannelFilter) {
            loadFilterData();
        } else {
            loadPackageFilterData();
        }

    }

    private void loadFilterData() {

        // The name lists and their totals are loaded once and kept in fields, so later calls reuse
        // them.
        if (null == language) {
            language = DataManager.getInstance().getPayChannelsLanguage(getActivity());
            totalLanguageCount = language.size();
        }
        if (null == genre && isChannelFilter) {
            genre = DataManager.getInstance().getPayChannelsCategory(getActivity());
            totalGenreCount = genre.size();
        }
        // Channel mode uses the channel price labels; the package array is the fallback when the
        // mode flag is false.
        if (null == priceOptions && isChannelFilter) {
            priceOptions = getResources().getStringArray(R.array.filter_prices_channel);
        } else if (null == priceOptions) {
            priceOptions = getResources().getStringArray(R.array.filter_prices_packages);
        }


        // The arrays are created once, all false, and sized from the lists just loaded. genre must
        // therefore be loaded before the category arrays are sized.
        if (null == selectedLanguages) {
            selectedLanguages = new boolean[language.size()];
            oldSelectedLanguages = new boolean[language.size()];
        }

        if (null == selectedCategory) {
            selectedCategory = new boolean[genre.size()];
            oldSelectedCategory = new boolean[genre.size()];
        }


        // CHANNEL_FILTER becomes true only after a channel Apply. Until then, every language and
        // category starts selected.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "CHANNEL_FILTER", false)) {

            String languageString = SharedPrefsUtils.getStringPreference(getActivity(), "CHANNEL_LANGUAGE");
            for (int i = 0; i < selectedLanguages.length; i++) {
                // The stored value is the comma-joined list written by createFilterData.
                // Membership is tested against its whole names, and both arrays receive the same
                // value so Cancel has a matching copy.
                if (Arrays.asList(languageString.split(",")).contains(language.get(i))) {
                    selectedLanguages[i] = true;
                    oldSelectedLanguages[i] = true;
                } else {
                    selectedLanguages[i] = false;
                    oldSelectedLanguages[i] = false;
                }
            }


            String genreString = SharedPrefsUtils.getStringPreference(getActivity(), "CHANNEL_GENRE");
            for (int i = 0; i < selectedCategory.length; i++) {
                if (Arrays.asList(genreString.split(",")).contains(genre.get(i))) {
                    selectedCategory[i] = true;
                    oldSelectedCategory[i] = true;
                } else {
                    selectedCategory[i] = false;
                    oldSelectedCategory[i] = false;
                }
            }

            // The saved price is an index into priceOptions and picks its label below, so it must
            // lie within that array.
            priceRange = SharedPrefsUtils.getIntegerPreference(getActivity(), "CHANNEL_PRICE", 0);
            oldPriceRange = priceRange;
            int type = SharedPrefsUtils.getIntegerPreference(getActivity(), "CHANNEL_TYPE", 0);

            // Saved type codes 0, 1 and 2 map to All, SD and HD, the same mapping createFilterData
            // writes. Any other value leaves the radio group as it is.
            if (type == 0) {
                channelType.check(R.id.rbTypeAll);
            } else if (type == 1) {
                channelType.check(R.id.rbTypeSD);
            } else if (type == 2) {
                channelType.check(R.id.rbTypeHD);
            }

            // The label is either the all-languages string or the summary from getSelectedText,
            // chosen the same way as after Ok in the language list.
            if (Helper.allItemsSelected(selectedLanguages)) {
                txtLanguage.setText(R.string.all_language);
            } else {
                txtLanguage.setText(getSelectedText(language, selectedLanguages));
            }

            if (Helper.allItemsSelected(selectedCategory)) {
                txtCategory.setText(R.string.all_category);
            } else {
                txtCategory.setText(getSelectedText(genre, selectedCategory));
            }


            txtPrice.setText(priceOptions[priceRange]);


        } else {
            // With no saved channel filter, every item starts selected in both the committed and
            // backup arrays, so an Apply without edits reports nothing changed.
            for (int i = 0; i < selectedLanguages.length; i++) {
                selectedLanguages[i] = true;
                oldSelectedLanguages[i] = true;
            }

            for (int i = 0; i < selectedCategory.length; i++) {
                selectedCategory[i] = true;
                oldSelectedCategory[i] = true;
            }
        }


    }

    /**
     * Package counterpart of loadFilterData: it runs the same language, price and type restore
     * under PACKAGE_ keys, with no category data.
     */
    private void loadPackageFilterData() {
        if (null == language) {
            language = DataManager.getInstance().getPayChannelsLanguage(getActivity());
            totalLanguageCount = language.size();
        }

        if (null == priceOptions && !isChannelFilter) {
            priceOptions = getResources().getStringArray(R.array.filter_prices_packages);
        }

        if (null == selectedLanguages) {
            selectedLanguages = new boolean[language.size()];
            oldSelectedLanguages = new boolean[language.size()];
        }


        // Only createPackageFilterData writes PACKAGE_FILTER, so the two modes keep separate saved
        // state.
        if (SharedPrefsUtils.getBooleanPreference(getActivity(), "PACKAGE_FILTER", false)) {

            String languageString = SharedPrefsUtils.getStringPreference(getActivity(), "PACKAGE_LANGUAGE");
            for (int i = 0; i < selectedLanguages.length; i++) {
                if (Arrays.asList(languageString.split(",")).contains(language.get(i))) {
                    selectedLanguages[i] = true;
                    oldSelectedLanguages[i] = true;
                } else {
                    selectedLanguages[i] = false;
                    oldSelectedLanguages[i] = false;
                }
            }


            // As in channel mode, the saved index picks its label from the package price array.
            priceRange = SharedPrefsUtils.getIntegerPreference(getActivity(), "PACKAGE_PRICE", 0);
            oldPriceRange = priceRange;
            int type = SharedPrefsUtils.getIntegerPreference(getActivity(), "PACKAGE_TYPE", 0);

            if (type == 0) {
                channelType.check(R.id.rbTypeAll);
            } else if (type == 1) {
                channelType.check(R.id.rbTypeSD);
            } else if (type == 2) {
                channelType.check(R.id.rbTypeHD);
            }

            if (Helper.allItemsSelected(selectedLanguages)) {
                txtLanguage.setText(R.string.all_language);
            } else {
                txtLanguage.setText(getSelectedText(language, selectedLanguages));
            }


            txtPrice.setText(priceOptions[priceRange]);


        } else {
            for (int i = 0; i < selectedLanguages.length; i++) {
                selectedLanguages[i] = true;
                oldSelectedLanguages[i] = true;
            }

        }


    }

    /**
     * If the list or arrays are still null, this loads them itself and starts with every language
     * selected, the same default as a first open without saved filters.
     */
    private void showLanguageFilterOption() {
        if (null == language) {
            language = DataManager.getInstance().getPayChannelsLanguage(getActivity());
            totalLanguageCount = language.size();
        }

        if (null == selectedLanguages) {
            selectedLanguages = new boolean[language.size()];
            oldSelectedLanguages = new boolean[language.size()];

            for (int i = 0; i < selectedLanguages.length; i++) {
                selectedLanguages[i] = true;
                oldSelectedLanguages[i] = true;
            }

        }


        // The item order of the language list must match the index order of the boolean arrays,
        // because taps are reported by index. The list writes its ticks into the array it is
        // given, so it gets a fresh working copy.
        oldSelectedLanguages = selectedLanguages.clone();
        // Ticks go to LanguageMultiChoiceListener; Ok commits the working copy and Cancel drops
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog title
        builder.setTitle(R.string.filter_select_language)
                // Specify the list array, the items to be selected by default,
                // and the listener through which to receive callbacks when items are selected
                .setMultiChoiceItems(language.toArray(new CharSequence[language.size()]), oldSelectedLanguages, new LanguageMultiChoiceListener())

                // Set the action buttons
                .setPositiveButton("Ok", new LanguagePositiveListener())

                .setNegativeButton("Cancel", new LanguageNegativeListener());


        builder.show();
    }


    /**
     * Uses the same working-copy scheme as the language list, applied to genre and the category
     * arrays.
     */
    private void showCategoryFilterOption() {


        if (null == genre) {
            genre = DataManager.getInstance().getPayChannelsCategory(getActivity());
            totalGenreCount = genre.size();
        }

        if (null == selectedCategory) {
            selectedCategory = new boolean[genre.size()];
            oldSelectedCategory = new boolean[genre.size()];

            for (int i = 0; i < selectedCategory.length; i++) {
                selectedCategory[i] = true;
                oldSelectedCategory[i] = true;
            }

        }


        // The list ticks this clone, so the committed selectedCategory stays untouched until Ok
        // and Cancel only has to drop the clone.
        oldSelectedCategory = selectedCategory.clone();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the dialog title
        builder.setTitle(R.string.filter_select_category)
                // Specify the list array, the items to be selected by default,
                // and the listener through which to receive callbacks when items are selected
                .setMultiChoiceItems(genre.toArray(new CharSequence[genre.size()]), oldSelectedCategory, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the tapped position, and it equals the index into genre because
                        // the items array was built from genre in order.
                        oldSelectedCategory[which] = isChecked;
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both fields share this array until the list opens on a new copy.
                        selectedCategory = oldSelectedCategory;
                        if (!Helper.allItemsSelected(selectedCategory)) {
                            txtCategory.setText(getSelectedText(genre, selectedCategory));
                        } else {
                            txtCategory.setText(R.string.all_category);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel points the working field back at the committed array, which drops
                        // the clone holding the discarded ticks.
                        oldSelectedCategory = selectedCategory;
                    }
                });


        builder.show();
    }

    /**
     * Price has no working copy: taps write priceRange at once, and oldPriceRange is the backup
     * that Cancel restores.
     */
    private void showPriceFilterOption() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.filter_select_price)
                // Specify the list array, the item selected by default,
                // and the listener through which to receive callbacks when an item is selected
                .setSingleChoiceItems(priceOptions, priceRange, new PriceRadioButtonListener()
                ).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ok makes the tapped index the new backup and shows its label.
                oldPriceRange = priceRange;
                txtPrice.setText(priceOptions[priceRange]);
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        priceRange = oldPriceRange;
                    }
                }).show();
    }

    /**
     * Builds a short label from the selected names. Example: names A, B, C, D with flags true,
     * false, true, true give count 3 and joined text A,C,D, so the result is "A, C, +1more". Two
     * selected give "A, C", one gives "A", and none gives an empty string.
     */
    private String getSelectedText(ArrayList<String> list, boolean[] arr) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        // The loop runs over list.size(), so arr must be at least as long as the list.
        for (int i = 0; i < list.size(); i++) {
            if (arr[i]) {
                count++;
                // A comma goes before every name except the first.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(list.get(i));
            }
        }

        String string = stringBuilder.toString();
        // Splitting on commas recovers the first two names only when the names contain no commas
        // themselves.
        String[] data = string.split(",");
        if (count >= 3) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(data[0]);
            stringBuilder.append(", ");
            stringBuilder.append(data[1]);
            stringBuilder.append(", +");
            stringBuilder.append(count - 2);
            stringBuilder.append("more");
            return stringBuilder.toString();
        } else if (count == 2) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(data[0]);
            stringBuilder.append(", ");
            stringBuilder.append(data[1]);
            return stringBuilder.toString();
        } else if (count == 1) {
            return data[0];
        } else {
            return "";
        }
    }

    /**
     * Reads the type radio, turns the committed language flags into names, saves them under
     * PACKAGE_ keys and dismisses.
     */
    private void createPackageFilterData() {
        int packageType;
        int id = this.channelType.getCheckedRadioButtonId();
        // Type codes are 0 for All and 1 for SD. Any other id, including -1 when nothing is
        // checked, becomes 2.
        if (id == R.id.rbTypeAll) {
            packageType = 0;
        } else if (id == R.id.rbTypeSD) {
            packageType = 1;
        } else {
            packageType = 2;
        }


        ArrayList<String> selectedLanguageList = new ArrayList<>();
        // A null array means no language was ever loaded, and it gives an empty list.
        if (null != selectedLanguages) {
            for (int i = 0; i < selectedLanguages.length; i++) {
                if (selectedLanguages[i]) {
                    selectedLanguageList.add(language.get(i));
                }
            }
        }

        // Equal counts mean every language is selected, so the language filter counts as
        // unchanged.
        if (selectedLanguageList.size() == totalLanguageCount) {
            languageChanged = false;
        } else {
            languageChanged = true;
        }

        if (priceRange != 0) {
            priceChanged = true;

        }

        PackageFilterEvent filterEvent = new PackageFilterEvent();
        filterEvent.setLanguages(selectedLanguageList);
        filterEvent.setPriceRange(priceRange);
        filterEvent.setPackageType(packageType);

        // The languages are stored as one comma-joined string, which loadPackageFilterData splits
        // again on the next open.
        SharedPrefsUtils.setBooleanPreference(getActivity(), "PACKAGE_FILTER", true);
        SharedPrefsUtils.setStringPreference(getActivity(), "PACKAGE_LANGUAGE", TextUtils.join(",", selectedLanguageList));
        SharedPrefsUtils.setIntegerPreference(getActivity(), "PACKAGE_TYPE", packageType);
        SharedPrefsUtils.setIntegerPreference(getActivity(), "PACKAGE_PRICE", priceRange);

        this.dismiss();
    }


    /**
     * Channel version of Apply: the same steps with genre added, saved under CHANNEL_ keys and
     * then handed to the target fragment.
     */
    private void createFilterData() {
        int channelTypeId;
        int id = this.channelType.getCheckedRadioButtonId();
        if (id == R.id.rbTypeAll) {
            channelTypeId = 0;
        } else if (id == R.id.rbTypeSD) {
            channelTypeId = 1;
        } else {
            channelTypeId = 2;
        }


        ArrayList<String> selectedLanguageList = new ArrayList<>();
        ArrayList<String> selectedGenreList = new ArrayList<>();
        if (null != selectedLanguages) {
            for (int i = 0; i < selectedLanguages.length; i++) {
                if (selectedLanguages[i]) {
                    selectedLanguageList.add(language.get(i));
                }
            }
        }

        if (selectedLanguageList.size() == totalLanguageCount) {
            languageChanged = false;

        } else {
            languageChanged = true;

        }

        // Genre names are collected by the same index walk as languages, so selectedCategory must
        // be parallel to genre.
        if (null != selectedCategory) {
            for (int i = 0; i < selectedCategory.length; i++) {
                if (selectedCategory[i]) {
                    selectedGenreList.add(genre.get(i));
                }
            }
        }

        if (selectedGenreList.size() == totalGenreCount) {
            categoryChanged = false;
        } else {
            categoryChanged = true;
        }

        // Zero is the first price option, so only a nonzero index marks the price as changed.
        if (priceRange != 0) {
            priceChanged = true;

        }

        // The event carries the selected names, price index and type code. The cast below requires
        // a ChannelsListFragment to have been set as target fragment; with any other target, or
        // none, the cast fails.
        ChannelFilterEvent filterEvent = new ChannelFilterEvent();
        filterEvent.setGenre(selectedGenreList);
        filterEvent.setLanguages(selectedLanguageList);
        filterEvent.setPriceRange(priceRange);
        filterEvent.setChannelType(channelTypeId);

        // The joined strings written here are the ones loadFilterData later splits and matches.
        SharedPrefsUtils.setBooleanPreference(getActivity(), "CHANNEL_FILTER", true);
        SharedPrefsUtils.setStringPreference(getActivity(), "CHANNEL_GENRE", TextUtils.join(",", selectedGenreList));
        SharedPrefsUtils.setStringPreference(getActivity(), "CHANNEL_LANGUAGE", TextUtils.join(",", selectedLanguageList));
        SharedPrefsUtils.setIntegerPreference(getActivity(), "CHANNEL_TYPE", channelTypeId);
        SharedPrefsUtils.setIntegerPreference(getActivity(), "CHANNEL_PRICE", priceRange);

        // The channel list that opened this dialog shows the channels that match.
        ((ChannelsListFragment) getTargetFragment()).showFilteredChannels(filterEvent);
        // Dismissal comes only after the preferences are written and the target has received the
        // event.
        this.dismiss();
    }

    class LanguageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showLanguageFilterOption();
        }
    }

    class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showCategoryFilterOption();
        }
    }

    class PriceClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showPriceFilterOption();
        }
    }

    /**
     * Closing discards every edit made since the last Apply, because only Apply writes
     * preferences.
     */
    class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FullScreenDialog.this.dismiss();
        }
    }

    /**
     * The mode flag read in onCreate picks which Apply path runs.
     */
    class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isChannelFilter) {
                createFilterData();
            } else {
                createPackageFilterData();
            }
        }
    }

    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FullScreenDialog.this.dismiss();
        }
    }

    class LanguageMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // Ticks land only in the working copy, so selectedLanguages stays as committed until
            // Ok.
            oldSelectedLanguages[which] = isChecked;
        }
    }

    class LanguagePositiveListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Commits the working copy; the next list opens on a new copy.
            selectedLanguages = oldSelectedLanguages;
            // Uses the same label rule as loadFilterData: the all-languages string when every flag
            // is set, otherwise the getSelectedText summary.
            if (!Helper.allItemsSelected(selectedLanguages)) {
                txtLanguage.setText(getSelectedText(language, selectedLanguages));
            } else {
                txtLanguage.setText(R.string.all_language);
            }


        }
    }

    class LanguageNegativeListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel drops the working copy by pointing the field back at the committed array.
            oldSelectedLanguages = selectedLanguages;
        }
    }

    class PriceRadioButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int pos) {
            // Each tap updates priceRange at once, before Ok or Cancel, and Cancel undoes it from
            // oldPriceRange.
            priceRange = pos;
        }
    }
}
