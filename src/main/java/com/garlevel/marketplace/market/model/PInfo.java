/*
 * Describes one application: names, package, versions, server code, description texts, paths,
 * category, keywords, a loaded icon bitmap and an installed flag. search matches a filter against
 * the name and the comma-separated keywords, and getIconPath turns the stored icon location into
 * the path of a density-specific icon file.
 */
package com.garlevel.marketplace.market.model;

import android.graphics.Bitmap;

import com.garlevel.marketplace.market.view.screens.NewApplications;

import java.io.Serializable;

/**
 * 
 * PInfo is a class which is useful to store application info
 * 
 * 
 */

public class PInfo implements Serializable {
	private String appname = "";
    private String pname = "";
    private String versionName = "";
    private int versionCode = 0;
    private int serverCode = 0;
    private String description;
    private String iconPath;
    private String category;
    private String keywords;
    /**
     * Filled only by setKeywords; it stays null while no non-blank keywords have been set, and
     * search then checks the name alone.
     */
    private String[] spllitedKeyWords;
    private String appPath;
    private String shortDescription;
    
    private Bitmap icon;
    private boolean installed;
    
    
	/**
	 * Case-insensitive substring match, first on the app name, then on each keyword; an empty
	 * filter matches every entry, and filter must not be null because its toLowerCase is called.
	 */
	public boolean search(String filter) {
		// each word search
		if (appname.toLowerCase().indexOf(filter.toLowerCase()) != -1) {
			return true;
		} else if (spllitedKeyWords != null) {
			for (int i = 0; i < spllitedKeyWords.length; i++) {
				if (spllitedKeyWords[i].toLowerCase().indexOf(
						filter.toLowerCase()) != -1) {
					return true;
				}
			}
		}

		return false;
	}  
    
    public boolean isInstalled() {
		return installed;
	}
	
	
	
	/**
	 * @param installed the installed to set
	 */
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * @return the icon
	 */
	public Bitmap getIcon() {
		
		return icon;
	}


	/**
	 * Splits on commas without trimming, so "chess, board" yields "chess" and " board"; the
	 * substring search still finds both words.
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
		if (keywords != null && keywords.trim().length() != 0) {
			spllitedKeyWords = keywords.split(",");
		}
	}


	public String getKeywords() {
		return keywords;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	/**
	 * Three forms: a value ending in .png is returned unchanged, "icons/" becomes "icons/" +
	 * density + "/icon.png", and "icons" gets the missing slash first, giving the same result.
	 * iconPath must be set before this is called.
	 */
	public String getIconPath() {
		if(iconPath.endsWith(".png")){
			return iconPath;
		}else if(iconPath.endsWith("/")  ){
			return (iconPath+NewApplications.getDensity()+"/icon.png");
		}else{
			return (iconPath+"/"+NewApplications.getDensity()+"/icon.png");
		}
		
	}
	

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	
	
	public String getShortDescription() {
		return shortDescription;
	}

	
	
	public void setServerCode(int serverCode) {
		this.serverCode = serverCode;
	}

	
	public int getServerCode() {
		return serverCode;
	}
	
	
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * @param appPath the appPath to set
	 */
	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	/**
	 * @return the appPath
	 */
	public String getAppPath() {
		return appPath;
	}

	public String getAppname() {
        return appname;
    }
	
	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

    public void setAppname(String appName) {
        this.appname = appName;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String packageName) {
        this.pname = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
