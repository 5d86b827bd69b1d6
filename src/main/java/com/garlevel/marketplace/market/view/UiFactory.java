/*
 * Builds shared UI pieces for the market screens: a "No Items." placeholder for empty lists, and a
 * search button handler that opens SearchApplication. Both methods work on views the caller has
 * already inflated, so they must run after setContentView.
 */
package com.garlevel.marketplace.market.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.view.screens.SearchApplication;
import com.garlevel.marketplace.view.screens.CActivity;
import com.garlevel.marketplace.view.screens.CTabActivity;

public class UiFactory
{

	
	/**
	 * Creates a black text view of size 20, adds it to the list's parent and registers it as the
	 * list's empty view, so it shows only while the adapter has no rows. The list must already sit
	 * inside a ViewGroup, or the addView call fails.
	 */
	static public void setDefaultTextToListView( Context context, ListView list ) {
		
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setText("No Items.");
		
		emptyView.setTextColor(Color.BLACK);
		emptyView.setTextSize( 20 );
		((ViewGroup)list.getParent()).addView(emptyView);
		list.setEmptyView(emptyView);
	}

	/**
	 * Finds searchButton in the activity's current layout and makes each click start
	 * SearchApplication from that activity. The overload below does the same for tab activities.
	 */
	public static void addSearchOnClickButton(
			final CActivity activity) {
			Button button = (Button)activity.findViewById(R.id.searchButton);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SearchApplication.class);
					activity.startActivity(intent);
				}
			});
	}
	
	public static void addSearchOnClickButton(
			final CTabActivity activity) {
			Button button = (Button)activity.findViewById(R.id.searchButton);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SearchApplication.class);
					activity.startActivity(intent);
				}
			});
	}
}
