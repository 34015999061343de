/*
 * Shows a searchable list of signs with a theme filter, a detail dialog and a banner ad that pro
 * accounts do not see. loadSignList fetches either all signs or one theme's signs on a pool thread
 * and stores them in signList. The search, the close handler and the item clicks all read that
 * list later. The theme choice lives in selectedTheme, which the filter dialog writes. A submitted
 * query builds a filtered adapter from signList, and closing the search view puts the unfiltered
 * signList back.
 */
package com.norbevan.signsrussiaexamlight.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norbevan.signsrussiaexamlight.R;
import com.norbevan.signsrussiaexamlight.Tools;
import com.norbevan.signsrussiaexamlight.model.Margin;
import com.norbevan.signsrussiaexamlight.model.signs.Sign;
import com.norbevan.signsrussiaexamlight.model.signs.SignTheme;
import com.norbevan.signsrussiaexamlight.view.base.BaseFragment;
import com.norbevan.signsrussiaexamlight.view.base.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class SearchSignViewFragment extends BaseFragment {

    private ListView signsListView;
    private SignsListAdapter adapter;
    private SearchView searchView;
    private AdView adView;
    /**
     * Last list loaded for the current theme. It is written on a background thread in loadSignList
     * and then read by the search, the close handler and showSignMessage.
     */
    private List<Sign> signList;
    private ProgressBar signsListProgressBar;
    private Spinner signsSpinner;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * -1 means all signs; any other value is passed to SignTheme.fromInt. Radio button i stands
     * for selectedTheme i - 1, so button 0 is "all".
     */
    private int selectedTheme = -1;

    public SearchSignViewFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_sign_layout, null);

        signsListView = view.findViewById(R.id.signsListView);
        signsListProgressBar = view.findViewById(R.id.signsListProgressBar);
        signsSpinner = view.findViewById(R.id.signsSpinner);

        // The same SignThemes array also labels the radio buttons in showFilterDialog.
        String[] themes = controller.getResources().getStringArray(R.array.SignThemes);

        spinnerAdapter = new ArrayAdapter<String>(controller, R.layout.snipper_row, R.id.signTheme, themes);
        signsSpinner.setAdapter(spinnerAdapter);

        return view;
    }

    private void updateAdmob(){
        // getView() returns the layout only after onCreateView has run, which is why this is
        // called from onActivityCreated. Each non-pro call sends a new ad request.
        adView = getView().findViewById(R.id.adViewContainer);
        if (controller.isProAccount()) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_sign_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView exists only once the menu has been inflated, so its listeners are
        // attached here rather than in onCreateView.
        searchView = (SearchView) item.getActionView();
        addListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the filter item is handled here; every item still goes on to super.
        if (item.getItemId() == R.id.action_filter){
            showFilterDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the theme filter. Example: checking the fourth button (i = 3) sets selectedTheme to 2
     * and reloads.
     */
    private void showFilterDialog(){

        final Dialog dialog = new Dialog(controller);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.sign_filter_layout);

        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);

        String[] themes = controller.getResources().getStringArray(R.array.SignThemes);

        // The index i is used both for the button and for themes[i], so the array needs at least
        // as many entries as the group has buttons.
        for (int i = 0; i < radioGroup.getChildCount(); i++){
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setText(themes[i]);
            // With selectedTheme == -1 this checks the first button ("all").
            if (selectedTheme + 1 == i)
                radioButton.setChecked(true);
        }

        TextView applyButton = dialog.findViewById(R.id.applyButton);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts at 0, so if no button is checked selectedTheme becomes -1 and all
                // signs are loaded.
                int currentTheme = 0;
                for (int i = 0; i < radioGroup.getChildCount(); i++){
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    if (radioButton.isChecked()) {
                        currentTheme = i;
                        break;
                    }
                }
                selectedTheme = currentTheme - 1;
                loadSignList();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, and the search listeners would
        // never be attached.
        setHasOptionsMenu(true);
        updateAdmob();
    }

    @Override
    protected void init() {
        super.init();
        // On the first call selectedTheme is still -1, so all signs are loaded.
        loadSignList();
        controller.getSupportActionBar().setTitle(R.string.signs);
    }

    /**
     * Runs synchronously and wraps the given list without fetching. The item click listener set by
     * the last asynchronous load stays in place.
     */
    private void loadSignList(List<Sign> signList){
        adapter = new SignsListAdapter(controller, signList);
        signsListView.setAdapter(adapter);
    }

    private void loadSignList(){
        // Each load creates its own adapter in onPreExecute, fills it in doInBackground and only
        // makes it the screen's adapter in onPostExecute.
        new AsyncTask<Object, Object, String>() {
            private SignsListAdapter loadedAdapter;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
                loadedAdapter = new SignsListAdapter(controller);
            }

            @Override
            protected String doInBackground(Object... params) {

                // -1 fetches every sign; any other value fetches only that theme's signs.
                if (selectedTheme == -1)
                    signList = controller.getSigns();
                else
                    signList = controller.getSignsByTheme(SignTheme.fromInt(selectedTheme));

                // The adapter is filled off the UI thread, while no list view uses it yet.
                loadedAdapter.addAll(signList);
                // The async loader never reads its result, so an empty string is enough.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                adapter = loadedAdapter;
                signsListView.setAdapter(adapter);
                signsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // the shown list may be a search result, so map the clicked item back into signList
                        showSignMessage(signList.indexOf(parent.getItemAtPosition(position)));
                    }
                });
                hideProgress();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showSignMessage(int index){
        final Dialog dialog = new Dialog(controller);

        // index is a position in signList, not in the adapter shown, which may hold search
        // results.
        Sign sign = signList.get(index);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setContentView(R.layout.sign_message_layout);
        TextView meaningTextView = dialog.findViewById(R.id.meaningTextView);
        meaningTextView.setText(sign.getMeaning());

        // Uses the same asset folder prefix that the list rows use for their images.
        Bitmap bitmap = ImageManager.getImage(controller, "signs/" + sign.getImage());
        ImageView signInfoImageView = dialog.findViewById(R.id.signImageView);
        signInfoImageView.setImageBitmap(bitmap);

        String descriptionStr = sign.getDescription();

        // A null description shows empty text. Otherwise the whole text, from 0 to its length,
        // gets a Margin span built from 6 and 110 dp converted to pixels.
        if (descriptionStr != null) {

            SpannableString spannableString = new SpannableString(descriptionStr);
            spannableString.setSpan(new Margin(6, Tools.fromDPToPX(110)), 0, descriptionStr.length(), 0);

            TextView descriptionTextView = dialog.findViewById(R.id.signDescriptionTextView);
            descriptionTextView.setText(spannableString);
        }

        else {
            TextView descriptionTextView = dialog.findViewById(R.id.signDescriptionTextView);
            descriptionTextView.setText("");
        }

        TextView doneButton = dialog.findViewById(R.id.yesButton);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void addListeners(){

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows signList again, which is the current theme's signs,
                // without fetching anything.
                loadSignList(signList);
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Searching runs only on submit; returning true marks the query as handled.
                loadSearchingSigns(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone filters nothing; the list changes only when the query is submitted.
                return true;
            }
        });


    }

    private void showProgress(){
        // INVISIBLE keeps the list's layout space while the bar shows. hideProgress then removes
        // the bar with GONE.
        signsListView.setVisibility(View.INVISIBLE);
        signsListProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        signsListProgressBar.setVisibility(View.GONE);
        signsListView.setVisibility(View.VISIBLE);
    }

    private void loadSearchingSigns(final String searchingString){

        // An empty query clears the theme filter and reloads every sign instead of searching.
        if (searchingString.isEmpty()){
            selectedTheme = -1;
            loadSignList();
            return;
        }

        new AsyncTask<Void, Void, String>(){

            // Filled on the background thread and read only in onPostExecute, after doInBackground
            // has finished.
            private List<Sign> itemsAfterSearch;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
                itemsAfterSearch = new ArrayList<>();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                hideProgress();
                // An empty result means success. Any other string is an error message shown as a
                // toast, and the list keeps its previous adapter.
                if (result.isEmpty()){
                    SignsListAdapter adapter = new SignsListAdapter(controller, itemsAfterSearch);
                    signsListView.setAdapter(adapter);
                }
                else{
                    Toast.makeText(controller, result, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            protected String doInBackground(Void... params) {

                try {

                    // Only signList is searched, which holds the current theme's signs. The query
                    // is lowercased, but each sign's searching string is used as it is, so for
                    // example "Stop" matches only if that string contains "stop".
                    for (Sign sign : signList){
                        String searchString = sign.getSearchingString();
                        if (searchString.contains(searchingString.toLowerCase()))
                            itemsAfterSearch.add(sign);
                    }
                    return "";
                }

                catch (Exception ex){
                    ex.printStackTrace();
                    String error = ex.getMessage();
                    // A null message becomes "error", so onPostExecute gets a non-null result.
                    return error != null ?  error : "error";
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
