/*
 * Builds list rows for store categories, each showing an icon, name, item count and details.
 * Tapping a row records the category in the shared DataModel and opens the category's application
 * list. As in the application adapter, a recycled view is reused only when its tag holds the very
 * same Category object and caching is not switched off; otherwise a new row is inflated and
 * filled.
 */
package com.garlevel.marketplace.market.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.model.Category;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.view.screens.CategoryApplications;
import com.garlevel.marketplace.view.screens.CActivity;

import java.util.ArrayList;

public class CategoryList extends ArrayAdapter<Category> {
	private CActivity instance;
	private ArrayList<Category> arrayList;
	private boolean doNotCache = false;

	public CategoryList(CActivity context, ArrayList<Category> arrayList) {
		super(context, R.layout.category_item, arrayList);
		this.arrayList = arrayList;
		instance = context;
	}

	public CategoryList(CActivity context, ArrayList<Category> arrayList,
			boolean doNotCache) {
		this(context, arrayList);
		this.doNotCache = doNotCache;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View row = view;

		try {
			if (row == null || doNotCache
					|| row.getTag(R.id.categoryNameText) != getItem(position)) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.category_item, parent, false);

				final Category model = getItem(position);
				// set Icon
				ImageView icon = (ImageView) row
						.findViewById(R.id.categoryIcon);
				// Category.getIcon maps the model to a drawable resource id.
				icon.setImageResource(Category.getIcon(model));

				// set name
				TextView categoryName = (TextView) row
						.findViewById(R.id.categoryNameText);
				categoryName.setText(model.getCategoryName());

				// set size
				TextView categorysize = (TextView) row
						.findViewById(R.id.categorySize);
				// The count is wrapped in parentheses, so a size of 12 shows as "(12)".
				categorysize.setText("(" + model.getSize() + ")");

				// set details
				TextView categoryDetails = (TextView) row
						.findViewById(R.id.categoryDetails);
				categoryDetails.setText(model.getDetails());

				LinearLayout layout = (LinearLayout) row
						.findViewById(R.id.categoryItemLayout);
				// The listener is attached to the whole item layout, so a tap anywhere on the row
				// opens the category.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The category is selected by name before the activity starts.
						DataModel.getInstance().selectCategory(
								model.getCategoryName());
						Intent myIntent = new Intent(instance,
								CategoryApplications.class);
						instance.startActivity(myIntent);
					}
				});
				// Tagging the row with itself lets the reuse branch fetch it back; the second tag
				// records the item shown.
				row.setTag(row);
				row.setTag(R.id.categoryNameText, getItem(position));
			} else {
				row = (LinearLayout) row.getTag();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

}
