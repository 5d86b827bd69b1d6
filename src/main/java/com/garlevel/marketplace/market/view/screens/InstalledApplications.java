/*
 * Lists the market applications that DataModel reports as installed, with a "No Items."
 * placeholder when there are none. The adapter sits in a static field that is cleared on destroy
 * only if this instance owns it. A cancelled result from a child activity calls
 * MarketUtil.refresh.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.adaptor.ApplicationList;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;

public class InstalledApplications extends CActivity {
	public static ApplicationList listAdaptor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installed_applications);
		ListView list = (ListView)findViewById(R.id.installedList);
		listAdaptor = new ApplicationList(
				this, 
				DataModel.getInstance().getInstalledMarketApplications(),true);
		list.setAdapter(listAdaptor);
		UiFactory.setDefaultTextToListView(this.getApplicationContext(), list);
	}

	@Override
	protected void onDestroy() {
		// Comparing the adapter's context with this activity keeps an adapter from a newer
		// instance, created before this one is destroyed, from being cleared.
		if (listAdaptor != null && listAdaptor.getContext() == this) {
			listAdaptor = null;
		}
		super.onDestroy();
	}

	@Override
	public void setCustomTheme() {
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			MarketUtil.refresh(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	
}
