/*
 * Activity that filters every catalogue application by the text typed into a search box and shows
 * the matches with a count. Its views, adapter and result list are static, so searchItems and
 * refresh work only while a search screen created by onCreate is alive. refresh is posted on a
 * class-wide Handler so other screens can trigger a new search after the lists change.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.adaptor.ApplicationList;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;

import java.util.ArrayList;

public class SearchApplication extends CActivity {

    public static ApplicationList applicationListAdaptor;
    static EditText editText;
    static TextView searchHelp;
    
    /**
     * Created when the class loads, so it posts to the Looper of the thread that first loads the
     * class.
     */
    static Handler handler=new Handler();
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.garlevel.mancala.R.layout.searchmarket);
        searchHelp=(TextView)findViewById(com.garlevel.mancala.R.id.searchHelp);
        
        editText = (EditText) this.findViewById(com.garlevel.mancala.R.id.searchEditText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchItems(s.toString());
            }
        });

        ListView listView = (ListView) this.findViewById(com.garlevel.mancala.R.id.searchedList);

        UiFactory.setDefaultTextToListView(this.getApplicationContext(),listView );
        applicationListAdaptor = new ApplicationList(this, searchedItems,true);
        listView.setAdapter(applicationListAdaptor);
        
        // Runs the first search with whatever text the box already holds, so an empty box shows
        // every application.
        searchItems(editText.getText().toString());
        applicationListAdaptor.notifyDataSetInvalidated();
        applicationListAdaptor.notifyDataSetChanged();
    }

    @Override
    public void setCustomTheme() {

    }

    @Override
    protected void onDestroy() {
        // Clears the static references only when they still belong to this activity, so destroying
        // an older instance does not wipe the views of a newer one whose onCreate already replaced
        // them.
        if (editText == findViewById(com.garlevel.mancala.R.id.searchEditText)) {
            applicationListAdaptor = null;
            editText = null;
            searchHelp = null;
        }
        super.onDestroy();
    }

    /**
     * Backing list of applicationListAdaptor; searchItems empties and refills it in place.
     */
    public static ArrayList<PInfo> searchedItems = new ArrayList<PInfo>();

    /**
     * An empty or blank query copies all applications; otherwise only those whose PInfo.search
     * returns true are kept, so with 10 apps and 3 matches the help text reports 3. Needs onCreate
     * to have set searchHelp and the adapter.
     */
    public static void searchItems(String searchString) {
        ArrayList<PInfo> apks = DataModel.getInstance().getAllApplications();

        searchedItems.removeAll(searchedItems);
        if(searchString==null||searchString.trim().length()==0){
        	 for (int i = 0; i < apks.size(); ++i) {
                 searchedItems.add(apks.get(i));
             }
        	 searchHelp.setText("Showing search result for ('All'), total "+searchedItems.size()+" applications found.");
        }else{
        	 for (int i = 0; i < apks.size(); ++i) {
                 if (apks.get(i).search(searchString)) {
                     searchedItems.add(apks.get(i));
                 }
             }
        	 searchHelp.setText("Showing search result for ('"+searchString+"'), total "+searchedItems.size()+" applications found.");
        }        
        applicationListAdaptor.notifyDataSetChanged();
		applicationListAdaptor.notifyDataSetInvalidated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 0) {
            MarketUtil.refresh(SearchApplication.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Does nothing when no search screen holds an adapter; otherwise reruns the search with the
     * current text in the box.
     */
    public static void refresh(){
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(SearchApplication.applicationListAdaptor!=null){
		           searchedItems.removeAll(searchedItems);
		           searchItems(editText.getText().toString());
		           
		           applicationListAdaptor.notifyDataSetInvalidated();
		           applicationListAdaptor.notifyDataSetChanged();
		        }
			}
		});
    }
  
}
