/*
 * Lists the applications of the category selected in DataModel. The static searchedItems list is
 * the adapter's backing data: copyAllItems refills it from the category, and refresh, callable
 * from anywhere, reruns that copy on the handler's thread and notifies the adapter. onCreate must
 * run first, since it creates the handler and the adapter that refresh relies on.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.marketplace.market.adaptor.ApplicationList;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;
import com.garlevel.mancala.R;

import java.util.ArrayList;

public class CategoryApplications extends CActivity {
	public static ApplicationList applicationListAdaptor;
	/**
	 * Shared by every instance and handed to the adapter, so it must be changed in place rather
	 * than replaced.
	 */
	public static ArrayList<PInfo> searchedItems = new ArrayList<PInfo>();
	static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_applications);
		// Created in onCreate, so work posted by refresh runs on the main thread that owns the
		// list.
		handler = new Handler();
		copyAllItems();

		TextView titleText = (TextView) findViewById(com.garlevel.mancala.R.id.categoryTitleText);
		titleText.setText(DataModel.getInstance().getSelectedCategory().getCategoryName());

		ListView listView = (ListView) findViewById(com.garlevel.mancala.R.id.categoryItemsList);
		UiFactory.setDefaultTextToListView(
				this.getApplicationContext(), listView);
		applicationListAdaptor =
			new ApplicationList(CategoryApplications.this,
					searchedItems, true);
		listView.setAdapter(applicationListAdaptor);

		applicationListAdaptor.notifyDataSetInvalidated();
		applicationListAdaptor.notifyDataSetChanged();


		UiFactory.addSearchOnClickButton(this);
	}

	public static void copyAllItems() {
		// Clears the list by removing all of its own elements, then appends every item of the
		// selected category in order. An empty category leaves it empty, and the placeholder text
		// shows.
		searchedItems.removeAll(searchedItems);
		final ArrayList<PInfo> items = DataModel.getInstance().getSelectedCategory().getItems();

		for (final PInfo pInfo : items) {
			searchedItems.add(pInfo);
		}

	}



	@Override
	protected void onDestroy() {
		// Drops the static adapter only if it belongs to this instance, so an adapter made by a
		// newer instance stays in place.
		if (applicationListAdaptor != null && applicationListAdaptor.getContext() == this) {
			applicationListAdaptor = null;
		}
		super.onDestroy();
	}

	@Override
	public void setCustomTheme() {
	}

	static EditText editText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			MarketUtil.refresh(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};


	public static void refresh(){
		if (handler != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (applicationListAdaptor != null) {
						// Asks DataModel to select the current category again by its name before
						// copying, so the items come from that fresh selection.
						DataModel.getInstance().selectCategory(DataModel.getInstance().getSelectedCategory().getCategoryName());
						copyAllItems();
						applicationListAdaptor.notifyDataSetInvalidated();
						applicationListAdaptor.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
