/*
 * Holds a named list of PInfo entries, picks a drawable by the trimmed, case-insensitive name, and
 * builds a short preview of the first app names.
 */
package com.garlevel.marketplace.market.model;

import com.garlevel.mancala.R;

import java.util.ArrayList;

public class Category {

	private ArrayList<PInfo> items = new ArrayList<PInfo>();
	private String categoryName;

	public Category(String category) {
		this.categoryName = category;
	}

	public ArrayList<PInfo> getItems() {
		return items;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public int getSize() {
		return items.size();
	}

	public static int getIcon(Category category) {
		return category.getCategoryName().trim().equalsIgnoreCase("Games") ? R.drawable.icon_games
				: category
						.getCategoryName().trim().equalsIgnoreCase("Application") ? R.drawable.icon_apps
						: R.drawable.defaulticon;

	}

	/**
	 * Joins at most three app names with ", " and adds " ..." when there are more; items A, B, C,
	 * D give "A, B, C ...", and an empty list gives "".
	 */
	public String getDetails() {
		String details = "";
		for (int i = 0; i < items.size(); i++) {
			if (i > 2) {
				details += " ...";
				break;
			}
			if (i > 0) {
				details += ", ";
			}
			details += items.get(i).getAppname();
		}
		return details;

	}
}
