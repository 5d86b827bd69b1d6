/*
 * Picks an asset resolution tier for the device screen, then loads bitmaps from the app's assets
 * and scales them to that screen. init must run first: it stores the Context, makes the display's
 * long side the width, works out percentages against a 1280x800 master, picks a tier folder name
 * and passes scale factors to GTantra and the effect engine. Every loader opens its file through
 * getBasePath, which tries an exact-size folder, a shared size group, the tier folder, all, and
 * then other tiers in turn. The resize loaders read an image's bounds first, then either return it
 * unchanged or decode it and scale it against a reference asset size, with all of this state held
 * in static fields. A singleton instance also keeps a keyed table of loaded bitmaps.
 */
package com.garlevel.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;

import com.garlevel.gtantra.GTantra;
import com.garlevel.mancala.Constants;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Almost all state is static and shared by every caller; an instance from getInstance owns only
 * the keyed bitmap table.
 */
public class Resources {

    /**
     * The values 0 to 5 equal the tier indices that getResolutionInfo stores in resValue and that
     * index resNames.
     */
    public final static byte RES_LDPI = 0;//240×320
    public final static byte RES_MDPI = 1;//320×480
    public final static byte RES_HDPI = 2;//480×800
    public final static byte RES_XDPI = 3;//800×1280
    public final static byte RES_XHDPI = 4;
    public final static byte RES_XLDPI = 5;

    public static final byte RESIZE_NONE = 0;
    public static final byte RESIZE_ONLY_WIDTH = 1;
    public static final byte RESIZE_ONLY_HEIGHT = 2;
    public static final byte RESIZE_BOTH = 3;
    public static final byte RESIZE_LARGEFIT = 4;
    public static final byte RESIZE_BG = 5;
  


	/**
	 * Tier thresholds as {short side, long side}. A screen belongs to the first row that both of
	 * its sides fit within, so rows must stay in ascending order, and the last row catches
	 * anything up to 9999 pixels.
	 */
	private static int[][] resInfo = {{480, 800}, {720, 1280}, {1080, 1920}, {1440, 2560}, {2160, 4000}, {9999, 9999} };

	/**
	 * Reference asset size for each tier as {short, long}, indexed like resInfo. The loaders
	 * divide a requested size by this to get a scale, and the last three tiers share 800x1280.
	 */
	private static int[][] imagesTakenFromArtist = {{240, 320}, {320, 480}, {480, 800}, {800, 1280}, {800, 1280}, {800, 1280}};

	/**
	 * Asset folder names for each tier, indexed like resInfo.
	 */
	private static String[] resNames = {"lres", "mres", "hres", "xres", "xhres", "xlarges" };
	/**
	 * Shared folder names that are tried before the tier folder; index i matches row i of the two
	 * range tables below.
	 */
	private static String[] commanGroups = {"540x897",  "640x1024", "800x1280" };
	/**
	 * Each row holds an inclusive {upper, lower} bound: width rows test the long side and height
	 * rows test the short side. The rows touch, so a long side of 1024 or 1280 can match two
	 * groups, and the first one wins.
	 */
	private static int[][] dimentionsRangeWidth={{897,640},{1024,960},{1280,1024}} ;
	private static int[][] dimentionsRangeHeight={{540,444},{640,480},{800,720}} ;

	
	/**
	 * After init, the WIDTH field holds the longer display side and the HEIGHT field holds the
	 * shorter one, whatever the orientation.
	 */
	public static int ACTUL_IMAGE_HEIGHT_RESOLUTION = 0 ;
	public static int ACTUL_IMAGE_WIDTH_RESOLUTION = 0 ;
	/**
	 * Reference asset size for the chosen tier, laid out to match the current orientation.
	 */
	public static int CONSIDERED_IMAGE_HEIGHT_RESOLUTION = 0 ;
	public static int CONSIDERED_IMAGE_WIDTH_RESOLUTION = 0 ;
	/**
	 * Percent applied to an image's own size when a loader keeps its native proportions; 0 means
	 * the image is loaded without scaling.
	 */
	public static float resizePercent = 0f;
	public static float resizePercentX = 0f;
	public static float resizePercentY = 0f;

	public static void setResizePercent(float resizePercent) {
		Resources.resizePercent = resizePercent;
	}

	public static void setResizePercentX(float resizePercentX) {
		Resources.resizePercentX = resizePercentX;
	}

	public static void setResizePercentY(float resizePercentY) {
		Resources.resizePercentY = resizePercentY;
	}
	

	private static Resources instance;
	
	/**
	 * Index of the chosen tier in resNames; getBasePath uses it to decide where its fallback
	 * search starts.
	 */
	public static int resValue;
	
	public static String resDirectory;
	
	public static boolean inited = false;
	public static Context context;

	/**
	 * Screen size as a percent of the 1280x800 master layout, with the long side measured against
	 * 1280 and the short side against 800.
	 */
	public static float perX = 0;
	public static float perY = 0;
	
	public static final int MASTER_SCREEN_WIDTH = 1280;
	public static final int MASTER_SCREEN_HEIGHT = 800;
	
	/**
	 * Must run before any loader or isPortrait, since they all read context and the fields set
	 * here.
	 */
	public static void init(Context ctx) {
		inited = true;
		context =  ctx;	

		android.view.WindowManager  windowManager =	((android.view.WindowManager) context.getSystemService("window")) ;
		android.view.Display display = windowManager.getDefaultDisplay();
		// Taking max and min makes the width the long side even when the device reports a portrait
		// display.
		int  working_screen_width = Math.max(display.getWidth(), display.getHeight());
		int working_screen_height = Math.min(display.getWidth(), display.getHeight());
		Constants.SCREEN_WIDTH =  working_screen_width ;
		Constants.SCREEN_HEIGHT =  working_screen_height ;
		
		ACTUL_IMAGE_WIDTH_RESOLUTION =  working_screen_width;
		ACTUL_IMAGE_HEIGHT_RESOLUTION =   working_screen_height; 
		
		// For a 1920x1080 display, perX = 192000/1280 = 150 and perY = 108000/800 = 135.
		perX= ((100f * working_screen_width) / MASTER_SCREEN_WIDTH);
		perY= ((100f * working_screen_height) / MASTER_SCREEN_HEIGHT);
		
		
		// Runs after the ACTUL fields are set because getResolutionInfo reads them; it also fills
		// CONSIDERED_* and resValue.
		resDirectory = getResolutionInfo();

	
System.out.println("Resource Rohan:" +resDirectory);
System.out.println("Resource RohanX:" +perX);
System.out.println("Resource RohanY:" +perY);
System.out.println("Resource ACTUL_IMAGE_WIDTH_RESOLUTION:" +ACTUL_IMAGE_WIDTH_RESOLUTION);
System.out.println("Resource ACTUL_IMAGE_HEIGHT_RESOLUTION:" +ACTUL_IMAGE_HEIGHT_RESOLUTION);
System.out.println("Resource Constants.SCREEN_WIDTH:" +Constants.SCREEN_WIDTH);
System.out.println("Resource Constants.SCREEN_HEIGHT:" +Constants.SCREEN_HEIGHT);
		// Only one branch can match. The lres tier scales by the width percent, xlarges by the
		// smaller of the two percents, and every other tier by the height percent; all branches
		// pass the same values to the engines.
		if (resDirectory.equals("lres")) {
			setResizePercent(perX);
			setResizePercentX(perX);
			setResizePercentY(perY);
			
			// GTantra gets the height percent whole, while the effect engine gets it as an offset
			// from 100, so 135 becomes 35.
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
		if (resDirectory.equals("mres")) {
			setResizePercent(perY);
			setResizePercentX(perX);
			setResizePercentY(perY);
		
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
		if (resDirectory.equals("hres")) {
			setResizePercent(perY);
			setResizePercentX(perX);
			setResizePercentY(perY);
		
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
		if (resDirectory.equals("xres")) {
			setResizePercent(perY);
			setResizePercentX(perX);
			setResizePercentY(perY);
		
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
		if (resDirectory.equals("xhres")) {
			setResizePercent(perY);
			setResizePercentX(perX);
			setResizePercentY(perY);
		
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
		if (resDirectory.equals("xlarges")) {
			setResizePercent(Math.min(perX, perY));
			setResizePercentX(perX);
			setResizePercentY(perY);
		
			GTantra.setResizeGlobalPercentage((int) (perY));
			com.garlevel.effectengine.Util.setResizePercent((int) (perY-100));
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Resources getInstance() {
		if(instance == null) {
			instance = new Resources();
		}
		return instance;
	}

	/**
	 * Traced for 1920x1080: the short side 1080 and long side 1920 fail rows 0 and 1 and fit row
	 * 2. That gives hres, resValue 2 and, in landscape, a reference size of 800x480.
	 */
	private static String getResolutionInfo() {
		int reqhigth = Math.min(ACTUL_IMAGE_WIDTH_RESOLUTION, ACTUL_IMAGE_HEIGHT_RESOLUTION);
		int reqwidth = Math.max(ACTUL_IMAGE_WIDTH_RESOLUTION, ACTUL_IMAGE_HEIGHT_RESOLUTION);
		for (int i = 0; i < resInfo.length; i++) {
			if (reqhigth <= resInfo[i][0] && reqwidth <= resInfo[i][1]) {
				if (!isPortrait()) {
					CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[i][1];
					CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[i][0];
				} else {
					CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[i][0];
					CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[i][1];
				}
				resValue=i;
				return resNames[i];
			}
		}
		// Reached only when a side exceeds 9999, and falls back to the last tier.
		if (!isPortrait()) {
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][1];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][0];
		} else {
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][0];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][1];
		}
		resValue=resNames.length - 1;
		return resNames[resNames.length - 1];
	}
	
	/**
	 * Like getResolutionInfo, but tests the raw width and height against each row in both
	 * orientations instead of putting the long side first.
	 */
	private static String getResolutionInfo1() {
		
		for (int i = 0; i < resInfo.length; i++) {
			if ((ACTUL_IMAGE_WIDTH_RESOLUTION <= resInfo[i][0] && ACTUL_IMAGE_HEIGHT_RESOLUTION <= resInfo[i][1])
					|| ( ACTUL_IMAGE_WIDTH_RESOLUTION <= resInfo[i][1] && ACTUL_IMAGE_HEIGHT_RESOLUTION <= resInfo[i][0]) ) {
				if (!isPortrait()) {
					CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[i][1];
					CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[i][0];
				} else {
					CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[i][0];
					CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[i][1];
				}
				resValue=i;
				
				return resNames[i];
			}
		}
		if (!isPortrait()) {
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][1];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][0];
		} else {
			CONSIDERED_IMAGE_WIDTH_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][0];
			CONSIDERED_IMAGE_HEIGHT_RESOLUTION = imagesTakenFromArtist[resNames.length - 1][1];
		}
		resValue=resNames.length - 1;
		return resNames[resNames.length - 1];
	}
	
	public static int getResValue(){
		return resValue;
	}
	
	/**
	 * Loads an asset at its native size from the folder that getBasePath chooses.
	 */
	public static Bitmap createImage(String resoucreName) {
		
		// Asset paths are relative, so one leading slash is removed.
		if(resoucreName.startsWith("/")){
			resoucreName = resoucreName.substring(1, resoucreName.length());
		}
		
		BitmapDrawable bd = null;
		try {
			AssetManager assetManager = context.getAssets();

			InputStream fi = assetManager.open(Resources.getBasePath(resoucreName) + resoucreName);

			try {
				bd = (BitmapDrawable) Drawable.createFromStream(fi, null);
			} finally {
				fi.close();
			}

			return bd.getBitmap();
		} catch (Exception e) {
			// Any failure lands here and yields null. That includes the exception getBasePath
			// throws when no folder holds the file, and a stream that decodes to nothing.
			System.out.println("Problem loading asset image:  "
					+ resoucreName);
			return null;
		}
	}
	
	/**
	 * Returns the first group whose inclusive ranges hold both sides, or null. For 1024x600, row 0
	 * fails because 1024 exceeds 897, while row 1 allows a long side of 960 to 1024 and a short
	 * side of 480 to 640, which gives 640x1024.
	 */
	private static String nameCommanGroup(int width, int height) {
		for (int i = 0; i < commanGroups.length; i++) {
			if (dimentionsRangeWidth[i][0]>=width && width>=dimentionsRangeWidth[i][1]&&dimentionsRangeHeight[i][0]>=height &&height>=dimentionsRangeHeight[i][1]) {
				return commanGroups[i];
			}

		}
		return null;
	}
	
	
	/**
	 * Returns the folder, with a trailing slash, that holds the file. It tests, in order, the
	 * exact screen size, the shared size group, the tier folder, all, and finally other tiers, and
	 * throws if none of them has the file.
	 */
	public static String getBasePath(String resoucreName) {
		String portPath;
		// The exact-size folder name puts the long side first in portrait and the short side first
		// in landscape, for example 1920x1080 against 1080x1920.
		if (isPortrait()) {
			portPath = ACTUL_IMAGE_WIDTH_RESOLUTION + "x"
					+ ACTUL_IMAGE_HEIGHT_RESOLUTION;
		} else {
			portPath = ACTUL_IMAGE_HEIGHT_RESOLUTION + "x"
					+ ACTUL_IMAGE_WIDTH_RESOLUTION;
		}

		if (checkFilePresent(resoucreName, portPath)) {
			return portPath + "/";
		}

		portPath = nameCommanGroup(ACTUL_IMAGE_WIDTH_RESOLUTION,
				ACTUL_IMAGE_HEIGHT_RESOLUTION);

		if (portPath != null) {
			if (checkFilePresent(resoucreName, portPath)) {
				return portPath + "/";
			}
		}

	
		

		if (checkFilePresent(resoucreName, resDirectory)) {
			return resDirectory + "/";
		}

		// check for "all" directory
		if (checkFilePresent(resoucreName, "all")) {
			return "all/";
		}

		// if not found in the resdirectory and "all" directory then search in
		// lower resolutions
		int start = resValue - 1;
		// For the three lower tiers the search starts at xres, index 3, and walks down, so it can
		// also look in tiers above the chosen one.
		if (resDirectory.equals("mres") || resDirectory.equals("hres")|| resDirectory.equals("lres")) {
			start = 3;
		}
		// The loop stops before index 0, so it never searches the lres folder.
		for (int i = start; i > 0; i--) {
			if (checkFilePresent(resoucreName, resNames[i])) {
				return resNames[i] + "/";
			}
		}
		throw new RuntimeException("File " + resoucreName
				+ " not present in asset");
	}

	/**
	 * Turns any exception from the lookup into false so that callers can chain tests.
	 */
	private static boolean checkFilePresent(String resoucreName, String resourceKey) {
		boolean assetExist = false;
		try {
			assetExist = assetExists(resoucreName, resourceKey);
		} catch (Exception e) {
			assetExist = false;
		}
		return assetExist;
	}
	
	/**
	 * A file counts as present when it can be opened; the stream is closed at once and nothing is
	 * read.
	 */
	public static boolean assetExists(String filename, String basePath) {
        boolean exists = false;
        try {
                InputStream is = context.getAssets().open(basePath+"/"+filename);
                is.close();
                exists = true;
        } catch (Exception e) {
                exists = false;
        }
        return exists;
}
	

	/**
	 * Chooses among the folders 75, 63 and 56 by screen ratio. In landscape the ratio is short
	 * side over long side: for 1280x800 it is 0.625, giving differences of 0.125, 0.005 and 0.065,
	 * so 63/ is returned if that folder holds the file.
	 */
	private static String getAspectRatioPath(String resoucreName) {
		float aspectRatio;
		
		if(isPortrait()) {
			aspectRatio = (float) ACTUL_IMAGE_WIDTH_RESOLUTION / (float) ACTUL_IMAGE_HEIGHT_RESOLUTION;
		} else {
			aspectRatio = (float) ACTUL_IMAGE_HEIGHT_RESOLUTION / (float) ACTUL_IMAGE_WIDTH_RESOLUTION;
		}
		
		float oneX = 0.75f;// 768x1024
		float diff1 = Math.abs(oneX - aspectRatio);
		float twoX = 0.63f;// 800x1280
		float diff2 = Math.abs(twoX - aspectRatio);
		float threeX = 0.56f;// 720x1280
		float diff3 = Math.abs(threeX - aspectRatio);

		// A folder is picked only when its difference is under 0.1 and strictly the smallest, so
		// equal differences pick none. A chosen folder that lacks the file falls through to null.
		if (diff1 < 0.1f && (diff1 < diff2) && (diff1 < diff3)) {
			if(checkFilePresent(resoucreName, "75")) {
				return "75/";
			}
		}
		if (diff2 < 0.1f && (diff2 < diff1) && (diff2 < diff3)) {
			if(checkFilePresent(resoucreName, "63")) {
				return "63/";
			}
		}
		if (diff3 < 0.1f && (diff3 < diff1) && (diff3 < diff2)) {
			if(checkFilePresent(resoucreName, "56")) {
				return "56/";
			}
		}
		return null;
	}
	
	
	/**
	 * Maps a folder from getAspectRatioPath to its portrait reference width; any other string
	 * gives 720.
	 */
	public static int getAspectRatioWidth(String aspectPath) {
		if(aspectPath.equals("75/")) {
			return 768;
		} else if(aspectPath.equals("63/")) {
			return 800;
		} else {
			return 720;
		}
	}
	
	/**
	 * Portrait reference height; both 63/ and any other string give 1280.
	 */
	public static int getAspectRatioHeight(String aspectPath) {
		if(aspectPath.equals("75/")) {
			return 1024;
		} else if(aspectPath.equals("63/")) {
			return 1280;
		} else {
			return 1280;
		}
	}


	/**
	 * Same as the four-argument form, without cover scaling.
	 */
	public static Bitmap loadResizeImage(String resoucreName, int width, int height) {

		return loadResizeImage( resoucreName, width, height, false);
	}

	/**
	 * A file found in the exact-size or shared-group folder is loaded unchanged; otherwise its
	 * size is worked out against a reference asset size. Any exception is printed and leaves the
	 * result null.
	 */
	public static Bitmap loadResizeImage(String resoucreName, int width,	int height, boolean forcefullyScaleFilIT) {
		Bitmap bmp = null;
		try {
		
		if(checkFilePresent(resoucreName,(isPortrait() ? ACTUL_IMAGE_WIDTH_RESOLUTION + "x"+ ACTUL_IMAGE_HEIGHT_RESOLUTION
				: ACTUL_IMAGE_HEIGHT_RESOLUTION + "x"	+ ACTUL_IMAGE_WIDTH_RESOLUTION))){
		
			bmp = createImage(resoucreName);
		}else if((nameCommanGroup(ACTUL_IMAGE_WIDTH_RESOLUTION,	ACTUL_IMAGE_HEIGHT_RESOLUTION)) != null&& checkFilePresent(resoucreName, nameCommanGroup(ACTUL_IMAGE_WIDTH_RESOLUTION, ACTUL_IMAGE_HEIGHT_RESOLUTION))) {
			bmp = createImage(resoucreName);
		} else {
			// this method will return resource with aspect ratio like 1.33 , 1.6 , 1.77
			int ASSET_IMAGE_WIDTH_RESOLUTION = CONSIDERED_IMAGE_WIDTH_RESOLUTION;
			int ASSET_IMAGE_HEIGHT_RESOLUTION = CONSIDERED_IMAGE_HEIGHT_RESOLUTION;
			// An aspect folder that holds the file replaces the tier reference size with its own,
			// swapped to long by short in landscape, so 63/ gives 1280x800.
			String aspectRatioPath = getAspectRatioPath(resoucreName);
			if (aspectRatioPath != null) {
				ASSET_IMAGE_WIDTH_RESOLUTION = getAspectRatioWidth(aspectRatioPath);
				ASSET_IMAGE_HEIGHT_RESOLUTION = getAspectRatioHeight(aspectRatioPath);
				if (!isPortrait()) {
					int temp = ASSET_IMAGE_WIDTH_RESOLUTION;
					ASSET_IMAGE_WIDTH_RESOLUTION = ASSET_IMAGE_HEIGHT_RESOLUTION;
					ASSET_IMAGE_HEIGHT_RESOLUTION = temp;
				}
			}

			float actualWidth = 0;
			float actualHeight = 0;

			// Reads only the image bounds; the same options object is reused for the full decode
			// below.
			bmfOption = rescaleBitmapFactoryObjet(resoucreName);
			int checkWidth = bmfOption.outWidth;
			int checkHeight = bmfOption.outHeight;		

			// Cover scaling: the larger of the two screen-to-image ratios fills both screen sides
			// and may overflow one of them. An 800x480 image on 1920x1080 gets max(2.4, 2.25) =
			// 2.4, which makes it 1920x1152.
			if (forcefullyScaleFilIT) {
				double scale = Math.max(Resources.ACTUL_IMAGE_WIDTH_RESOLUTION / (double) checkWidth,
						Resources.ACTUL_IMAGE_HEIGHT_RESOLUTION / (double) checkHeight);

				actualWidth = (float) Math.abs(checkWidth * scale);
				actualHeight = (float) Math.abs(checkHeight * scale);
			} else {
				int scalewidth = width;
				int scaleHeight = height;
				// A value of -1 keeps that side's native size. Otherwise the side is scaled by
				// requested size over reference size with integer division, so a 400 pixel wide
				// image asked for at 1920 against an 800 reference becomes 400*1920/800 = 960.
				if (width == -1) {
					scalewidth = checkWidth;
				} else {
					scalewidth = (checkWidth * width) / ASSET_IMAGE_WIDTH_RESOLUTION;
				}

				if (height == -1) {
					scaleHeight = checkHeight;
				} else {
					scaleHeight = (checkHeight * height) / ASSET_IMAGE_HEIGHT_RESOLUTION;
				}
				actualWidth = scalewidth;
				actualHeight = scaleHeight;
			}

			// When the size would not change, or the request equals the reference size, the global
			// resizePercent is used instead. On 1920x1080 in hres, asking for 800x480 with a
			// 400x240 image gives 540x324 at 135 percent.
			if ((checkWidth == actualWidth && checkHeight == actualHeight )
					|| (width == ASSET_IMAGE_WIDTH_RESOLUTION && height == ASSET_IMAGE_HEIGHT_RESOLUTION)){
				if ( resizePercent != 0f ) {
			
					bmp = decodeSampledBitmapFromResource(resoucreName, (int) (checkWidth *  resizePercent  / 100f) , (int) (checkHeight * resizePercent / 100f), bmfOption);
				}else{
					bmp = createImage(resoucreName);
				}
			} else {
				bmp = decodeSampledBitmapFromResource(resoucreName,
						(int) actualWidth, (int) actualHeight, bmfOption);
			}
		}

		}catch(Exception e) {
			e.printStackTrace();
		}		
		return bmp;
	}


	/**
	 * Decodes the whole asset with the caller's options, so settings from the bounds pass such as
	 * ARGB_4444 carry over. It then hands the result to Util.createScaledBitmap at the requested
	 * size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String resoucreName,
			int reqWidth, int reqHeight, Options options) throws Exception{

		// The options usually come from the bounds pass, which set this flag; without resetting
		// it, the decode would return null.
		options.inJustDecodeBounds = false;
		b = null;
		try {
			AssetManager assetManager = context.getAssets();
			InputStream fi = assetManager.open(Resources.getBasePath(resoucreName) + resoucreName);
			try {
				b = BitmapFactory.decodeStream(fi, null, options);
			} finally {
				fi.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// b can be null here when opening or decoding failed, because that error was only printed.
		Bitmap finalBitmap = Util.createScaledBitmap(b, reqWidth, reqHeight);

		
		// Clears the static field so it no longer refers to the unscaled bitmap.
		b = null;
		return finalBitmap;
	}


	
	/**
	 * Set by each resize load before it decodes, so it holds the bounds of the most recent image.
	 */
	static BitmapFactory.Options bmfOption;
     static byte counter;
	/**
	 * A null bitmap removes the entry, which also keeps null out of the Hashtable, since Hashtable
	 * rejects null values.
	 */
	protected void setImage(String path, Bitmap i) { 
		if (i == null) { // this is set when we want to remove the image 
			images.remove("" + path); 
		} else { 
			images.put("" + path, i); 
		} 
	} 

	

	/**
	 * When the key is missing and has no dot, the lookup is retried with .png appended, so board
	 * finds board.png. A key with a dot is looked up only as given.
	 */
	public Bitmap getImageFromKey(String key) { 
		String imageKey = key;
		if(images.get(imageKey) == null && imageKey.indexOf(".") == -1) {
			imageKey += ".png"; 
		} 
		return (Bitmap) images.get(imageKey); 
	} 

	protected Bitmap getImage (String key) {
		return (Bitmap) images.get(key); 
	} 
	

	/**
	 * Returns whatever the info object yields; the table is not consulted.
	 */
	public Bitmap getImage (ImageLoadInfo info) { 
		return info.getImage() ; 
	} 

	

	/**
	 * Keyed by path string; because it is a Hashtable, its methods are synchronized.
	 */
	private Hashtable images = new Hashtable();
	public static String getResDirectory(){
		return resDirectory;
	}
	public Hashtable getImages() { 
		return images; 
	} 
	
	/**
	 * Reads the configured orientation. For any other value it compares the current display sides,
	 * and a square or taller display counts as portrait.
	 */
	public static boolean isPortrait() {
				 switch (context.getResources().getConfiguration().orientation) {
				 case Configuration.ORIENTATION_LANDSCAPE:
				 return false;
				 case Configuration.ORIENTATION_PORTRAIT:
				 return true;
				 default: 
					// Here the display comes from GameActivity.getInstance rather than from
					// context.
					Display currentDisplay = GameActivity.getInstance().getWindowManager().getDefaultDisplay();  
					if (currentDisplay.getWidth() == currentDisplay.getHeight()) {
					return true;
					} else if ((currentDisplay.getWidth() < currentDisplay.getHeight())) {
					return true;
					} else {
					return false;
					}
				}
	}
	

	/**
	 * Works like loadResizeImage except when the size would not change, where width and height are
	 * scaled by separate percentages instead of one.
	 */
	public static Bitmap loadResizeImageFitToScreen(String resoucreName, int width, int height, boolean forcefullyScaleFilIT) {
		Bitmap bmp = null;
		try {
		
		if(checkFilePresent(resoucreName,(isPortrait() ? ACTUL_IMAGE_WIDTH_RESOLUTION + "x"+ ACTUL_IMAGE_HEIGHT_RESOLUTION
				: ACTUL_IMAGE_HEIGHT_RESOLUTION + "x"	+ ACTUL_IMAGE_WIDTH_RESOLUTION))){
		
			bmp = createImage(resoucreName);
		}else if((nameCommanGroup(ACTUL_IMAGE_WIDTH_RESOLUTION,	ACTUL_IMAGE_HEIGHT_RESOLUTION)) != null&& checkFilePresent(resoucreName, nameCommanGroup(ACTUL_IMAGE_WIDTH_RESOLUTION, ACTUL_IMAGE_HEIGHT_RESOLUTION))) {
			bmp = createImage(resoucreName);
		} else {
			// this method will return resource with aspect ratio like 1.33 , 1.6 , 1.77
			int ASSET_IMAGE_WIDTH_RESOLUTION = CONSIDERED_IMAGE_WIDTH_RESOLUTION;
			int ASSET_IMAGE_HEIGHT_RESOLUTION = CONSIDERED_IMAGE_HEIGHT_RESOLUTION;
			String aspectRatioPath = getAspectRatioPath(resoucreName);
			if (aspectRatioPath != null) {
				ASSET_IMAGE_WIDTH_RESOLUTION = getAspectRatioWidth(aspectRatioPath);
				ASSET_IMAGE_HEIGHT_RESOLUTION = getAspectRatioHeight(aspectRatioPath);
				if (!isPortrait()) {
					int temp = ASSET_IMAGE_WIDTH_RESOLUTION;
					ASSET_IMAGE_WIDTH_RESOLUTION = ASSET_IMAGE_HEIGHT_RESOLUTION;
					ASSET_IMAGE_HEIGHT_RESOLUTION = temp;
				}
			}

			float actualWidth = 0;
			float actualHeight = 0;

			bmfOption = rescaleBitmapFactoryObjet(resoucreName);
			int checkWidth = bmfOption.outWidth;
			int checkHeight = bmfOption.outHeight;		

			if (forcefullyScaleFilIT) {
				double scale = Math.max(Resources.ACTUL_IMAGE_WIDTH_RESOLUTION / (double) checkWidth,
						Resources.ACTUL_IMAGE_HEIGHT_RESOLUTION / (double) checkHeight);

				actualWidth = (float) Math.abs(checkWidth * scale);
				actualHeight = (float) Math.abs(checkHeight * scale);
			} else {
				int scalewidth = width;
				int scaleHeight = height;
				if (width == -1) {
					scalewidth = checkWidth;
				} else {
					scalewidth = (checkWidth * width) / ASSET_IMAGE_WIDTH_RESOLUTION;
				}

				if (height == -1) {
					scaleHeight = checkHeight;
				} else {
					scaleHeight = (checkHeight * height) / ASSET_IMAGE_HEIGHT_RESOLUTION;
				}
				actualWidth = scalewidth;
				actualHeight = scaleHeight;
			}

			if ((checkWidth == actualWidth && checkHeight == actualHeight )
					|| (width == ASSET_IMAGE_WIDTH_RESOLUTION && height == ASSET_IMAGE_HEIGHT_RESOLUTION)){
				// Scales each side by its own percent unless both are 0. On 1920x1080, with perX
				// 150 and perY 135, a 400x240 image becomes 600x324.
				if ( !((resizePercentX == 0f)&&resizePercentY == 0f)  ) {
					int heigth=(int) (checkHeight * resizePercentY / 100f);
					int width2=(int) (checkWidth *  resizePercentX  / 100f) ;
			
					bmp = decodeSampledBitmapFromResource(resoucreName,width2,heigth , bmfOption);
				}else{
					bmp = createImage(resoucreName);
				}
			} else {
				bmp = decodeSampledBitmapFromResource(resoucreName,
						(int) actualWidth, (int) actualHeight, bmfOption);
			}
		}

		}catch(Exception e) {
			e.printStackTrace();
		}		
		return bmp;
	}
	static Bitmap b = null;
	/**
	 * Reads an asset's size without decoding its pixels and returns the options, or returns null
	 * after logging any failure.
	 */
	private static Options rescaleBitmapFactoryObjet(String resoucreName) {
		try {
		

		Options m_options = new Options();
		m_options.inJustDecodeBounds = true;
		// These settings stay on the returned options, so they also apply to the later full
		// decode.
		m_options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		m_options.inDither = true;
		
		AssetManager assetManager = context.getAssets();
		InputStream fi = assetManager.open(Resources.getBasePath(resoucreName) + resoucreName);

		try {
			BitmapFactory.decodeStream(fi, null, m_options);
		} finally {
			fi.close();
		}
		return m_options;
		} catch (Exception e) {
			Log.e("getThumb on inter stora", e.getMessage() );
		}
		return null;
	}
	
	
	/**
	 * Returns a fixed folder name.
	 */
	public static String getDownloadDirectory(){
		return "WOC_Xres";
	}
}
