/*
 * Fetches a house ad from a configuration server and prepares it for drawing. loadAd posts to the
 * game's ads handler, which starts an AdLoader AsyncTask. The task downloads a package-specific
 * XML, falling back to the general one, and reads the frequency, start offset, country list and
 * pack lists from it. It then picks a pack in round-robin order through static counters.
 * downloadHouseAdsImage fetches that pack's adinfo.xml, builds click events with rectangles and
 * colours, and downloads a scaled image. Flags written by the background thread feed isAdLoaded
 * and actualAdLoaded, and houseAdShown counts displays against the frequency.
 */
package com.garlevel.adssdk.housead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.adssdk.Attribute;
import com.garlevel.adssdk.Rectangle;
import com.garlevel.adssdk.XmlUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.util.GameActivity;
import com.torranix.backend.ConstantsTorranix;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class HouseAd {
	

	// The house-ad server comes from the system property "mancala.server" (default: this machine).
	static final String ADS_SERVER = System.getProperty("mancala.server", "http://127.0.0.1:8765");
	public static final String ADS_XML_URL = ADS_SERVER + "/HouseAdsNew/general.xml";
	/**
	 * Per-pack files live under this base plus the pack name, for example adinfo.xml and the image
	 * files.
	 */
	public static final String ADS_SPECIFIC_XML_URL = ADS_SERVER + "/HouseAdsNew/";
	public static final String ADS_PACKGE_XML_URL = ADS_SERVER + "/HouseAdsNew/";
	
	/**
	 * Sixty seconds in milliseconds; download applies it to both the connect and the read timeout.
	 */
	public static final int	DEFAULT_TIME_OUT	= 60 * 1000;

	/**
	 * Static round-robin index into hAds, shared by all instances; it wraps to zero when it
	 * reaches the list length.
	 */
	public static int packCounter;
	/**
	 * Static round-robin index into nPackAds, wrapped in the same way as packCounter.
	 */
	public static int npackCounter;
	/**
	 * Text from a/error; the literal "null" in any case is stored as Java null.
	 */
	public static String textError;

	/**
	 * Becomes the "Version1" path segment of the package XML URL.
	 */
	public static final int VERSION_NUMBER = 1;

	public static final int IMAGE_TYPE = 0;
	public static final int GIF_TYPE = 1;
	public static final int UNKNOWN_TYPE = -1;

	/**
	 * Set only after an image is fetched; the loader resets it to UNKNOWN_TYPE when configuration
	 * loading throws.
	 */
	private int adType = UNKNOWN_TYPE;

	/**
	 * Lower-cased codes from a/hcountries, used by can_show_ads_in_country.
	 */
	String[]	country	= null;
	String[]	hAds	= null;
	String[]	nPackAds= null;

	
	private boolean isAdOver = false;
	/**
	 * Set from a/h being "true". It turns on the display cap in isAdLoaded and houseAdShown and
	 * skips the ten-second wait before the image download.
	 */
	private boolean showOneTime = false;

	/**
	 * Read from a/f, then replaced by hfrequency when the country is listed.
	 */
	private int frequency = 0;
	private int hfrequency = 0;
	private int adsCounter = 0;

	public boolean alternate = false;
	/**
	 * Set true at the end of downloadHouseAdsImage; clearData and loader errors set it back to
	 * false.
	 */
	private boolean isAdLoadingComplete = false;

	ByteArrayInputStream gifData;

	/**
	 * Read from a/stfrom, then replaced by hStartFrom when the country is listed.
	 */
	private int startFrom = 1;
	private int	hStartFrom = 1;

	public 	void	sethAds(String[] hAds) {
	
		this.hAds = hAds;
	}
	
	public boolean can_show_ads_in_country() {
	
		// Uses an exact, case-sensitive match against the lower-cased entries, and is false when
		// no country list was read.
		return (country != null && country.length > 0 &&  Arrays.asList(country).contains( ConstantsTorranix.COUNTRY_CODE)) ;
	}
	
	public String[] gethAds() {
		return hAds;
	}
	public String[] getnPackAds() {
		return nPackAds;
	}

	ArrayList<HouseAdEvent> houseAdEvents = new ArrayList<HouseAdEvent>();

	public ArrayList<HouseAdEvent> getHouseAdEvents() {
		return houseAdEvents;
	}


	public int getStartFrom() {
		return startFrom;
	}

	public int gethStartFrom() {
		return hStartFrom;
	}

	/**
	 * True when the data for the current type is present and loading finished, whatever the
	 * display cap says.
	 */
	public boolean actualAdLoaded() {
		if ((getAdType() == GIF_TYPE)
				&& getGifData() != null
				&& isAdLoadingComplete) {
			return true;
		} else if ((getAdType() == IMAGE_TYPE)
				&& getLoadedImage() != null
				&& isAdLoadingComplete) {
			return true;
		}
		return false;
	}

	/**
	 * Like actualAdLoaded, but it also applies the cap. Without showOneTime it stays true once
	 * loaded. With it, it is true while adsCounter < frequency: with frequency 3 it is true after
	 * 0, 1 or 2 shows and false after the third.
	 */
	public boolean isAdLoaded() {
		if ((getAdType() == GIF_TYPE)
				&& getGifData() != null
				&& isAdLoadingComplete) {
			return (frequency > adsCounter || !showOneTime);
		} else if ((getAdType() == IMAGE_TYPE)
				&& getLoadedImage() != null
				&& isAdLoadingComplete) {
			return (frequency > adsCounter || !showOneTime);
		}
		return false;
	}

	public boolean isAlternate() {
		// Flips before returning, so calls on a new object return true, false, true and so on.
		toggleAlter();
		return alternate;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getAdsCounter() {
		return adsCounter;
	}

	public boolean isAdOver() {
		return isAdOver;
	}

	public void setAdOver(boolean isAdOver) {
		this.isAdOver = isAdOver;
	}

	public void toggleAlter() { 
		alternate = !alternate;
	}

	/**
	 * Marks the ad over only once the count passes frequency: with frequency 2 and showOneTime on,
	 * the third call sets isAdOver.
	 */
	public void houseAdShown() {
		++adsCounter;
		if (adsCounter > frequency && showOneTime) {
			isAdOver = true;
		}
	}

	public boolean isShowOneTime() {
		return showOneTime;
	}

	public void loadAd() {
		try {
			
			// Does nothing when there is no GameActivity. The task is created and executed inside
			// the posted Runnable, on the handler's thread.
			if (GameActivity.getInstance() != null) {
				GameActivity.getInstance().getAdsHandler().post(new Runnable() {
					
					@Override
					public void run() {
						new AdLoader().execute();
					}
				});
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	class AdLoader extends  AsyncTask<Void, Void, Void> {

		@Override
        protected void onPreExecute()
        {

        }
		
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				System.out.println("dialog.getHouseAd(). DownloadImage AsyncTask npackCounter: " +npackCounter);
				// For example ADS_SERVER + "/HouseAdsNew/Version1/" + package name + ".xml".
				String url = ADS_PACKGE_XML_URL + "Version" + VERSION_NUMBER + "/" + GameActivity.getInstance().getPackageName() + ".xml";

				byte[] xmlByte = null;
				// A failed package download is ignored here so the general configuration below can
				// take its place.
				try{
					xmlByte = download(url);
				}catch (Exception e) {
				}

				// fall back to the general configuration when the package one is missing
				if(xmlByte == null || xmlByte.length == 0){
					xmlByte = download(ADS_XML_URL);
				}
				

				// Parse errors, and missing or non-numeric required values (a/f, a/stfrom), throw
				// to the outer catch, which resets adType and isAdLoadingComplete.
				Document packageDoc = XmlUtil.getXmlDocument(xmlByte);

				
				
				if(XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc, "a/h")).equalsIgnoreCase("true")){
					showOneTime = true;
				}
				
				// Default pack; it is used unless nPackAds or, for listed countries, hAds supply
				// another one.
				String pack = XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc, "a/pack")).trim();

				
				if (XmlUtil.isExist(packageDoc, "a/hcountries")){
					String countries =  XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc, "a/hcountries"));
					// trim applies to the whole string only, so "US, GB" gives "us" and " gb".
					country = countries.trim().toLowerCase().split(",");
				}
				if ( XmlUtil.isExist(packageDoc, "a/hads")) {
					String had =  XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc, "a/hads"));
					hAds =  had.split(",");	
				}

				if ( XmlUtil.isExist(packageDoc, "a/npack")) {
					String had =  XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc, "a/npack"));
					nPackAds =  had.split(",");	
				}
				

				frequency = Integer.parseInt(XmlUtil.getNodeText(XmlUtil.
						selectSingleNode(packageDoc, "a/f")));
				if (XmlUtil.isExist(packageDoc, "a/hf"))	{
					// When a/hf is absent, hfrequency keeps its previous value (zero on a new
					// object), and a listed country still copies it into frequency.
					hfrequency = Integer.parseInt(XmlUtil.getNodeText(XmlUtil.
							selectSingleNode(packageDoc, "a/hf")));
				}

				if (can_show_ads_in_country()) {
					frequency = hfrequency;
				}


				if ( XmlUtil.isExist(packageDoc, "a/vt")) {
					Node	node = XmlUtil.selectSingleNode(packageDoc, "a/vt");
					try{

						Long.parseLong(XmlUtil.getNodeText(node));

					}catch(Exception e2){

					}
				}

				if ( XmlUtil.isExist(packageDoc, "a/vet")) {
					Node	node = XmlUtil.selectSingleNode(packageDoc, "a/vet");
					try{

						Long.parseLong(XmlUtil.getNodeText(node));

					}catch(Exception e2){

					}
				}

				if ( XmlUtil.isExist(packageDoc, "a/error")) {
					Node	node = XmlUtil.selectSingleNode(packageDoc, "a/error");
					try{

						textError =  XmlUtil.getNodeText(node);
						if ("null".equalsIgnoreCase(textError)) {
							textError = null;
						}

					}catch(Exception e2){

					}
				}


				XmlUtil.selectSingleNode(packageDoc, "a/firstad");
				startFrom = Integer.parseInt(XmlUtil.getNodeText(XmlUtil.
						selectSingleNode(packageDoc, "a/stfrom")));

				if (XmlUtil.isExist(packageDoc, "a/hstfrom")) {
					hStartFrom = Integer.parseInt(XmlUtil.getNodeText(XmlUtil.
							selectSingleNode(packageDoc, "a/hstfrom")));
				}
				if (can_show_ads_in_country()){
					startFrom = hStartFrom;
				}
				if(nPackAds != null && nPackAds.length > 0)
				{
					// The modulo keeps the index in range if the list shrank since the last load.
					// With three entries the counter goes 0, 1, 2 and then back to 0.
					pack = nPackAds[npackCounter % nPackAds.length];
					npackCounter ++;
					if (npackCounter >= nPackAds.length) {
						npackCounter = 0;
					}
				}
				// Listed countries with hAds take priority over pack.
				if(hAds != null && hAds.length > 0 && can_show_ads_in_country())
				{
					String hadsshow = hAds[packCounter % hAds.length];
					packCounter ++;
					if (packCounter >= hAds.length) {
						packCounter = 0;
					}
					
					System.out.println("dialog.getHouseAd(). DownloadImage AsyncTask packCounter: " +packCounter);
					System.out.println("dialog.getHouseAd(). DownloadImage AsyncTask " + hadsshow);
					try{
						// Errors here are printed and do not reach the outer catch, so adType and
						// isAdLoadingComplete keep whatever values they already had.
						downloadHouseAdsImage(hadsshow);
					}catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				else{
					try{
						System.out.println("dialog.getHouseAd(). simplehouse ads calling "+ pack);
						downloadHouseAdsImage(pack );
					}catch (Throwable e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
				isAdLoadingComplete = false;
				e.printStackTrace();
				adType = UNKNOWN_TYPE;
			}
			
			return null;
		}

	    @Override
        protected void onPostExecute(Void result)
        {

        }
	}
	public int getAdType() {
		return adType;
	}

	public Bitmap getLoadedImage() {
		return loadedImage;
	}

	public ByteArrayInputStream getGifData() {
		return gifData;
	}

	
	/**
	 * Reads the whole response into memory in 50 KB chunks and rethrows any failure after printing
	 * it. If the stream never opened, bis is null and the close in finally throws, which its own
	 * empty catch absorbs.
	 */
	public byte[] download(String strURL) throws Exception {
		InputStream bis = null;
		try {
			URL url = new URL(strURL);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(DEFAULT_TIME_OUT);
			urlConnection.setReadTimeout(DEFAULT_TIME_OUT);
			urlConnection.connect();
			urlConnection.getContentLength();
			// downloading the file
			bis = new BufferedInputStream(urlConnection.getInputStream());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte data[] = new byte[50 * 1 * 1024];
			int count;
			while ((count = bis.read(data)) != -1) {
				baos.write(data, 0, count);

			}
			baos.flush();
			bis.close();
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				bis.close();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Downloads the full body and wraps it as a stream; it is used both for GIF data and as bitmap
	 * decoder input.
	 */
	protected ByteArrayInputStream downloadGifData(String strURL)
			throws Exception {
		byte[] data = null;
		data = download(strURL);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		return inputStream;
	}

	private Bitmap loadedImage;

	/**
	 * Fits the image into 90% of the screen along the side that takes up the larger share, keeping
	 * the aspect ratio, and rescales every event rectangle in place to match. For a 400x800 image
	 * on a 1080x1920 screen, the shares are 37.0% and 41.7%. The height is bound to 1728, the
	 * width becomes 0.5 × 1728 = 864, and a rectangle x of 100 becomes 100 × 864 / 400 = 216. A
	 * null decode fails at getHeight.
	 */
	public Bitmap getBitmapFromURL(String strURL) throws Exception {
		Bitmap b = BitmapFactory.decodeStream(downloadGifData(strURL));

		original_image_h = b.getHeight();
		
		original_image_w = b.getWidth();
		
		percentageX = (((double) original_image_w / Constants.SCREEN_WIDTH ) * 100);
		percentageY = (((double) original_image_h / Constants.SCREEN_HEIGHT ) * 100);
		
		int dstwidth = 0;
		int dstheight = 0;

		// fit the image into 90% of the screen, keeping its aspect ratio
		if(percentageX < percentageY){

			dstheight = (int) (Constants.SCREEN_HEIGHT * 0.9f);

			float ratioo = (float)original_image_w /(float) original_image_h;

			dstwidth = (int) (ratioo * dstheight);


		}else{
			dstwidth = (int) (Constants.SCREEN_WIDTH * 0.9f);

			float ratioo = (float)original_image_h /(float)  original_image_w;

			dstheight = (int) (ratioo * dstwidth);
		}

		System.out.println("dstWT: "+dstwidth);
		System.out.println("dstHT: "+dstheight);

		b = Bitmap.createScaledBitmap(b, dstwidth, dstheight, true);


		// Depends on houseAdEvents already holding this pack's events, which is why
		// downloadHouseAdsImage builds them before fetching the image.
		for(int count = 0; count < houseAdEvents.size(); count++){

			HouseAdEvent event = houseAdEvents.get(count);
			
			Rectangle rect = event.getRect();
			
			int x = rect.getX();
			int y = rect.getY();
			int w = rect.getW();
			int h = rect.getH();
			
			// Multiplies before dividing so integer division loses less precision.
			x = x*dstwidth/original_image_w ;
			y = y*dstheight/original_image_h ;
			w = w*dstwidth/original_image_w ;
			h = h*dstheight/original_image_h ;
			rect.setX(x);
			rect.setY(y);
			rect.setH(h);
			rect.setW(w);
			
		}

		return b;
	}

	private int original_image_w = 0;
	private int original_image_h = 0;
	private double percentageX = 0;
	private double percentageY = 0;
	public boolean isLandscape() {
		Display defaultDisplay = ((WindowManager) GameActivity.getInstance().getSystemService("window")).getDefaultDisplay();
		return defaultDisplay.getWidth() > defaultDisplay.getHeight();
	}

	/**
	 * Buckets by the longer and shorter screen side: 800x480 fails "m" on 800 > 640 but fits "h";
	 * 1920x1080 falls through to "xh".
	 */
	public String getResolutionSegment() {

		Display defaultDisplay = ((WindowManager) GameActivity.getInstance().getSystemService("window")).getDefaultDisplay();
		int bigSide = Math.max(defaultDisplay.getWidth(), defaultDisplay.getHeight());
		int smallSide = Math.min(defaultDisplay.getWidth(), defaultDisplay.getHeight());
		if (bigSide <= 400 && smallSide <= 240) {
			return "l";
		}
		if (bigSide <= 640 && smallSide <= 480) {
			return "m";
		}
		if (bigSide <= 1024 && smallSide <= 600) {
			return "h";
		}
		if (bigSide <= 1280 && smallSide <= 800) {
			return "x";
		}
		return "xh";
	}


	/**
	 * Expects "x,y,w,h"; fewer than four parts throws ArrayIndexOutOfBoundsException and a
	 * non-number throws NumberFormatException.
	 */
	private Rectangle getRect(String rectStr) {
		String[] rects = rectStr.split(",");
		Rectangle rect = new Rectangle();
		rect.setX(convertToInt(rects[0]));
		rect.setY(convertToInt(rects[1]));
		rect.setW(convertToInt(rects[2]));
		rect.setH(convertToInt(rects[3]));
		return rect;
	}

	private int convertToInt(String xyPoint) {
		return Integer.parseInt(xyPoint.trim());
	}


	/**
	 * Matches the name ignoring case and returns null when it is absent, so the callers' trim()
	 * throws and aborts the ad.
	 */
	private String getAttribuateValue(String attrName, ArrayList<Attribute> attrList) {
		for (Attribute attribute : attrList) {
			if (attribute.getName().equalsIgnoreCase(attrName)) {
				return attribute.getValue();
			}
		}
		return null;
	}

	class CustomAd
	{
		String packge;
		String image;
	}
	/**
	 * Reads the pack's adinfo.xml, rebuilds the click events, and downloads the image unless the
	 * pack's package is already installed. It marks loading complete only if no step throws.
	 */
	private void downloadHouseAdsImage(String pack) throws Exception {
		byte[] xmlByte = download(ADS_SPECIFIC_XML_URL 
				+ pack + "/adinfo.xml");
		Document packageDoc = XmlUtil.getXmlDocument(xmlByte);

		String image = "";

		if(isLandscape()){
			image = ADS_SPECIFIC_XML_URL + pack 
					+ "/image_landscape_" + getResolutionSegment() + ".jpg";
		}
		else{
			image = ADS_SPECIFIC_XML_URL + pack 
					+ "/image_" + getResolutionSegment() + ".jpg";
		}

		// Clears the previous pack's events so rectangles from two ads never mix.
		houseAdEvents.removeAll(houseAdEvents);
		pack = XmlUtil.getNodeText(XmlUtil.selectSingleNode(packageDoc,
				"b/pack")).trim();
		// True when the package named in b/pack is already installed; in that case the image
		// download below is skipped.
		isAdOver = GameActivity.getInstance().isPackageExists(pack);

		Node[] events = XmlUtil.selectNodes(packageDoc, "b/event");
		// A pack with no events aborts before isAdLoadingComplete is set.
		if (events.length == 0) {
			throw new RuntimeException();
		}

		for (int count = 0; count < events.length; count++) {
			Node event = events[count];
			HouseAdEvent houseAdEvent = new HouseAdEvent();
			ArrayList<Attribute> attributes = XmlUtil.getAttributes(event);

			String attr = getAttribuateValue("click", attributes).trim();
			houseAdEvent.setEvent(attr);
			// Builds the attribute name for the rectangle, for example "lrecth" in landscape at
			// segment "h", or "recth" in portrait.
			attr = isLandscape() ? "l" : "";
			attr += "rect";
			attr = getAttribuateValue(attr + getResolutionSegment(), attributes).trim();
			houseAdEvent.setRect(getRect(attr));

			attr = getAttribuateValue("color", attributes).trim();
			// Combines hex RGB from color with hex alpha from al: "FF0000" with "80" gives
			// 0x80FF0000.
			int value = Integer.parseInt(attr, 16);
			attr = getAttribuateValue("al", attributes).trim();
			int a = Integer.parseInt(attr, 16);
			a = (a & 0xFF) << 24;

			value = value & 0xffffff;
			value = value | a;
			houseAdEvent.setColor(value);
			houseAdEvents.add(houseAdEvent);
		}

		if (!isAdOver) {
			if (!showOneTime) {
				// Without the one-time cap, waits ten seconds on the background thread before the
				// image download.
				Thread.sleep(10 * 1000);
			}
			if (image.endsWith("gif")) {
				gifData = downloadGifData(image);
				adType = GIF_TYPE;
			} else {
				try {

					loadedImage = getBitmapFromURL(image);
					adType = IMAGE_TYPE;	
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		}
		// Also set when the package is installed and no image was fetched; the loaded checks still
		// require image data for the current type.
		isAdLoadingComplete = true;
	}
	
	/**
	 * Recycles the bitmap before dropping it. GIF data, events, counters and the country and pack
	 * lists are left as they are.
	 */
	public void clearData() {
		isAdLoadingComplete = false;
		if(loadedImage != null && !loadedImage.isRecycled()){
			loadedImage.recycle();
		}
		loadedImage = null;
		hAds = null;
	}

	/**
	 * Appends a URL-encoded referrer; spaces in pack become %2520. Pack "My Game" with count 2 and
	 * index 1 ends in "utm_medium%3DMy%2520Game%26utm_content%3D2.1".
	 */
	private String formTheUrl(String url, String pack,int index ,int count ) {
		String referer = "&referrer=utm_source%3DHouseAd%26utm_medium%3D";
		pack = pack.replaceAll(" ", "%2520");
		referer = referer + pack + "%26utm_content%3D" + count +"."+ index ;
		url =  url + referer;
		return url;
	}
	
	private float getScaleValue(float houseAdFactor, int value) {
		
		float scaleFactor = houseAdFactor*value;
		return scaleFactor;
	}
	
	private float scale_X_factor = 0;
	private float scale_Y_factor = 0;
	
	/**
	 * Moves value away from half the image width by the factor: value 300, width 400 and factor
	 * 1.5 give 300 + 100 × 0.5 = 350, truncated to an int before returning.
	 */
	private float	getScaleX (int value, int widthIMG,float houseAdFactor)
	{
		float scaleFactor = 1;
		float actualFactor = (value - (widthIMG*0.5f)) ;
		scaleFactor = value + actualFactor * (houseAdFactor - 1) ;
		return (int)scaleFactor;
	}
}
