/*
 * Keeps one shared, lazily created store for the market screens: application lists, categories,
 * the selected application and category, and the apps waiting for a refresh. Getters hand out the
 * live lists, so callers fill and change them in place and every holder of the instance sees the
 * same data.
 */
package com.garlevel.marketplace.market.model;

import java.util.ArrayList;

public class DataModel {

	private static DataModel instance;

    private ArrayList<PInfo> marketApplications = new ArrayList<PInfo>();
    private ArrayList<PInfo> installedMarketApplications = new ArrayList<PInfo>();
    private ArrayList<PInfo> allApplications = new ArrayList<PInfo>();
    
	private ArrayList<Category> categoryList = new ArrayList<Category>();
	private PInfo currentSelectedApplication;
	private Category selectedCategory;
	private DataModel(){}
	
	public void setCurrentSelectedApplication(PInfo currentSelectedApplication) {
		this.currentSelectedApplication = currentSelectedApplication;
	}
	
	public PInfo getCurrentSelectedApplication() {
		return currentSelectedApplication;
	}

	/**
	 * MarketUtil.installApplication and unInstallApplication add the affected PInfo here before
	 * they start the system activity.
	 */
	private ArrayList<PInfo> appsToRefresh = new ArrayList<PInfo>();
	
	/**
	 * Synchronized so two threads calling it first at the same moment cannot create two instances.
	 */
	public synchronized static DataModel getInstance() {
		if (instance == null) {
			instance = new DataModel();
		}
		return instance;
	}
	

    public ArrayList<PInfo> getAllApplications() {
        return allApplications;
    }
    public ArrayList<PInfo> getMarketApplications() {
        return marketApplications;
    }

    public ArrayList<PInfo> getInstalledMarketApplications() {
        return installedMarketApplications;
    }


    public ArrayList<Category> getCategoryList() {
		return categoryList;
	}
	
	/**
	 * An unknown name leaves the earlier selection as it was.
	 */
	public void selectCategory(String name) {
		Category category = getCategory(name);
		if (category != null) {
			selectedCategory = category;
		}
	}
	
	/**
	 * Returns the first category whose name equals the argument exactly, case included, or null.
	 */
	public Category getCategory(String name) {
		for (int i = 0; i < categoryList.size(); i++) {
			if (categoryList.get(i).getCategoryName().equals(name)) {
				return categoryList.get(i);
			}
		}
		return null;
	}
	
	public Category getSelectedCategory() {
		return selectedCategory;
	}

	public ArrayList<PInfo> getAppsToRefresh() {
		return appsToRefresh;
	}

	
	
}
