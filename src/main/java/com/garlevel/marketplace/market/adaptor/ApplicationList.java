/*
 * Builds list rows for store applications, choosing one of two layouts by whether the item is
 * installed. Installed rows offer store page, open and update buttons. Others offer store page,
 * install and details buttons. A built row is tagged with the item it shows, so a recycled view is
 * reused only when it already displays the same item object; otherwise it is rebuilt. Button
 * handlers hand work to MarketUtil, DownloadingFile, the DataModel singleton or new activities.
 */
package com.garlevel.marketplace.market.adaptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.DownloadingFile;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.screens.ApplicationDetail;
import com.garlevel.marketplace.view.screens.CActivity;

import java.util.ArrayList;

public class ApplicationList extends ArrayAdapter<PInfo> {
	private CActivity marketPlace;
	private ArrayList<PInfo> arrayList;

	/**
	 * When true, every getView call inflates a fresh row instead of reusing the recycled view.
	 */
	private boolean doNotCache = false;

	public ApplicationList(CActivity context, ArrayList<PInfo> arrayList) {
		super(context, R.layout.marketitem, arrayList);
		this.arrayList = arrayList;
		marketPlace = context;
	}

	public ApplicationList(CActivity context, ArrayList<PInfo> arrayList,
			boolean doNotCache) {
		this(context, arrayList);
		this.doNotCache = doNotCache;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View row = view;

		// For a position past the list end, the recycled view is returned untouched.
		if (position < arrayList.size()) {
			try {
				// The tag check compares by identity, so an equal but distinct PInfo still forces
				// a rebuild.
				if (row == null || doNotCache
						|| row.getTag(R.id.itemName) != getItem(position)) {

					if (getItem(position).isInstalled()) {
						LayoutInflater inflater = (LayoutInflater) getContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						row = inflater.inflate(R.layout.installed_item, parent,
								false);

						final PInfo model = getItem(position);
						// set Icon
						ImageView icon = (ImageView) row
								.findViewById(R.id.itemIcon);
						// The row shows the default icon first, then passes the view to
						// MarketUtil.loadIcon to fill in the real one.
						if (model.getIcon() == null) {
							icon.setImageResource(R.drawable.defaulticon);
							MarketUtil.loadIcon(model, icon);
						} else {
							icon.setImageBitmap(model.getIcon());
						}
						// set short description
						TextView shortDescription = (TextView) row
								.findViewById(R.id.appShortDescriptionText);
						shortDescription.setText(model.getShortDescription());
						TextView itemName = (TextView) row
								.findViewById(R.id.itemName);
						itemName.setText(model.getAppname());

						Button marketButton = (Button) row
								.findViewById(R.id.marketButton);
						marketButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The store link is built from the package name; for a
										// package a.b the URL ends in details?id=a.b.
										String appUrl = "https://play.google.com/store/apps/details?id="
												+ model.getPname();
										Intent marketIntent = new Intent(
												Intent.ACTION_VIEW);
										marketIntent.setData(Uri
												.parse((appUrl)));
										marketPlace
												.startActivity(marketIntent);
									}
								});
						Button installButton = (Button) row
								.findViewById(R.id.openApplication);
						installButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The item is looked up by position when clicked, not
										// captured when the row was built.
										MarketUtil
												.startApplication(
														marketPlace,
														getItem(position)
																.getPname());
									}
								});

						Button updatebutton = (Button) row
								.findViewById(R.id.updateButton);
						updatebutton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										MarketUtil
												.updateApplication(
														marketPlace,
														getItem(position));

									}
								});

						// Updating is offered only when the server's version code is higher; for
						// example, server 7 and installed 6 enables the button, while 6 and 6
						// disables it.
						if (model.getServerCode() <= model.getVersionCode()) {
							updatebutton.setEnabled(false);
							updatebutton
									.setBackgroundResource(R.drawable.ico_update_disable);
						} else {
							updatebutton.setEnabled(true);
							updatebutton
									.setBackgroundResource(R.drawable.update);
						}

					} else {
						LayoutInflater inflater = (LayoutInflater) getContext()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						row = inflater.inflate(R.layout.marketitem, parent,
								false);

						final PInfo model = getItem(position);
						// set Name
						TextView itemName = (TextView) row
								.findViewById(R.id.itemName);
						itemName.setText(model.getAppname());

						// set Icon
						ImageView icon = (ImageView) row
								.findViewById(R.id.itemIcon);
						if (model.getIcon() == null) {
							icon.setImageResource(R.drawable.defaulticon);
							MarketUtil.loadIcon(model, icon);
						} else {
							icon.setImageBitmap(model.getIcon());
						}

						// set short description
						TextView shortDescription = (TextView) row
								.findViewById(R.id.appShortDescriptionText);
						shortDescription.setText(model.getShortDescription());

						Button marketButton = (Button) row
								.findViewById(R.id.marketButton);
						marketButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String appUrl = "https://play.google.com/store/apps/details?id="
												+ model.getPname();
										Intent marketIntent = new Intent(
												Intent.ACTION_VIEW);
										marketIntent.setData(Uri
												.parse((appUrl)));
										marketPlace
												.startActivity(marketIntent);
									}
								});

						Button installButton = (Button) row
								.findViewById(R.id.installButton);
						installButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										// Built from the item's app path at click time together
										// with the model captured when the row was drawn.
										new DownloadingFile(marketPlace,
												getItem(position).getAppPath(),
												model);

									}
								});
						Button detailsButton = (Button) row
								.findViewById(R.id.detailsButton);
						detailsButton
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The selection is stored in the shared DataModel before
										// the detail screen is started.
										DataModel
												.getInstance()
												.setCurrentSelectedApplication(
														getItem(position));
										Intent myIntent = new Intent(
												marketPlace,
												ApplicationDetail.class);
										marketPlace.startActivity(myIntent);
									}
								});

					}
					// Tagging the row with itself lets the reuse branch below fetch it back; the
					// second tag records which item it shows.
					row.setTag(row);
					row.setTag(R.id.itemName, getItem(position));
				} else {
					row = (LinearLayout) row.getTag();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return row;
	}
}
