/*
 * Shows DataModel's category list in a list view, with a "No Items." placeholder when the list is
 * empty. The adapter is kept in a static field so other code can reach it. A cancelled result from
 * a child activity triggers MarketUtil.refresh.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garlevel.marketplace.market.adaptor.CategoryList;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;
import com.garlevel.mancala.R;

public class CategoryScreen extends CActivity {
	public static CategoryList listAdaptor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);
		ListView list = (ListView)findViewById(com.garlevel.mancala.R.id.categorylist);
		listAdaptor = new CategoryList(
				this, 
				DataModel.getInstance().getCategoryList(), true);
		list.setAdapter(listAdaptor);
		UiFactory.setDefaultTextToListView(this.getApplicationContext(), list);
		
	}

	@Override
	protected void onDestroy() {
		// Clears the static adapter only when this instance created it, leaving a newer instance's
		// adapter untouched.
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
