package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TabHost;

import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CTabActivity;
import com.garlevel.util.GlobalStorage;
import com.garlevel.mancala.R;

/**
 * Tab host with three tabs, New Apps, Categories and Installed, each running its own activity.
 */
public class MarketPlace extends CTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_tabs);
		// Initialised before any tab is added, so it is ready when the first tab activity starts.
		GlobalStorage.getInstance().init(this);
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, NewApplications.class);

		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("")
				.setIndicator("New Apps",
						res.getDrawable(com.garlevel.mancala.R.drawable.tab_new))
						.setContent(intent);
		// Every tab uses an empty tag, so tabs are addressed by index, as setCurrentTab(0) does
		// below.
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, CategoryScreen.class);
		spec = tabHost.newTabSpec("")
		.setIndicator("Caterogies",
				res.getDrawable(com.garlevel.mancala.R.drawable.tab_category))
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, InstalledApplications.class);
		spec = tabHost.newTabSpec("")
		.setIndicator("Installed",
				res.getDrawable(com.garlevel.mancala.R.drawable.tab_installed))
				.setContent(intent);
		tabHost.addTab(spec);


		// Index 0 is New Apps, the first tab added.
		tabHost.setCurrentTab(0);
		Button button = (Button) findViewById(com.garlevel.mancala.R.id.searchButton);


		UiFactory.addSearchOnClickButton(this);
	}

	@Override
	public void setCustomTheme() {
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		/*** GroupId, ItemId, Order, Title ***/
		menu.addSubMenu(0, 0, 0, "Refresh").setIcon(
				com.garlevel.mancala.R.drawable.refresh );
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection calls NewApplications.reInit() without checking the item id; Refresh is
		// the only item added here.
		NewApplications.reInit();
		return super.onOptionsItemSelected(item);
	}

}
