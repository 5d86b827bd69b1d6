/*
 * Static helpers shared by the market screens. Install, uninstall and update start system
 * activities or a DownloadingFile and record the PInfo in DataModel's refresh list; icon loading
 * gathers requests in one shared batch queued on JobRequestQueue, beside a static URL-keyed bitmap
 * cache. Other helpers derive file names from URLs, check lists and flags, post adapter refreshes
 * to a Handler, and read a URL fully into memory after a network check.
 */
package com.garlevel.marketplace.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.garlevel.marketplace.controller.BatchRequestObject;
import com.garlevel.marketplace.controller.JobRequestQueue;
import com.garlevel.marketplace.controller.RequestObject;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.view.screens.CategoryScreen;
import com.garlevel.marketplace.market.view.screens.InstalledApplications;
import com.garlevel.marketplace.market.view.screens.NewApplications;
import com.garlevel.marketplace.market.view.screens.SearchApplication;
import com.garlevel.marketplace.view.screens.CActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * MarketUtil contains most operation required by facility such as refresh
 * functionality,add,delete ,search,manage installed application etc.
 * 
 * 
 */

public class MarketUtil {

    /**
     * One batch object shared by every loadIcon call.
     */
    private static BatchRequestObject batchRequestLoadIcon = new BatchRequestObject();
    /**
     * Static, so cached bitmaps outlive any single screen; entries are replaced but never removed
     * here.
     */
    private static HashMap<String, Bitmap> imageCacheMap = new HashMap<String, Bitmap>();

    public static String getNameFromUrl(String url) {
        int indx = url.lastIndexOf('/');
        if (indx != -1) {
            return url.substring(indx + 1, url.length());
        }
        return url;
    }

    /**
     * Only a lowercase ".txt" ending is replaced: "app.txt" becomes "app.apk", while "app.TXT" and
     * "app.zip" come back unchanged.
     */
    public static String getChangedName(String fileName) {
        String modifiedFileName = fileName;
        if (fileName.endsWith(".txt")) {
            int j = fileName.lastIndexOf(".");
            modifiedFileName = fileName.substring(0, j) + ".apk";
        }
        return modifiedFileName;
    }

    public static void unInstallApplication(CActivity context,
                                            String applicationPackage, PInfo appInfo) {

        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + applicationPackage));
        // The PInfo is recorded first; the result of the uninstall screen is delivered to context
        // with request code 0.
        DataModel.getInstance().getAppsToRefresh().add(appInfo);
        context.startActivityForResult(intent, 0);
    }

    /**
     * starting new Application
     *
     * @param context
     * @param packge
     */
    public static void startApplication(CActivity context, String packge) {
        PackageManager pm = context.getPackageManager();
        // Null when the package is not installed or has no launchable activity; nothing happens
        // then.
        Intent i = pm.getLaunchIntentForPackage(packge);
        if (i != null) {
            context.startActivity(i);
        }
    }

    @SuppressWarnings("deprecation")
    public static void installApplication(CActivity context,
                                          String path, PInfo appInfo) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the platform offer the package installer for the file at path.
        intent.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        DataModel.getInstance().getAppsToRefresh().add(appInfo);
        context.startActivityForResult(intent, 0);
    }

    /**
     * It check for any duplicate entry in list
     *
     * @param packgename package name of application which to be insert
     * @param res        List of values in which new value to be inserted
     * @return return true if list contained duplicate else return false
     */
    public static boolean isDuplicateEntry(String packgename, ArrayList<PInfo> res) {
        // Exact, case-sensitive package-name comparison; an empty list gives false, and the loop
        // stops at the first match.
        boolean contains = false;
        for (PInfo pInfo : res) {
            if (pInfo.getPname().equals(packgename)) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    public static boolean isSystemApp(ApplicationInfo aInfo) {
        boolean systemApp = false;
        // FLAG_SYSTEM has the bit value 1, so the masked result is either 1 or 0 and the
        // comparison with 1 works.
        if ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            systemApp = true;
        } 
        return systemApp;
    }

    public static void updateApplication(CActivity context, PInfo packInfo) {
        // The new object shows its confirmation dialog at once; the download starts only if the
        // user taps OK, and no reference to it is kept.
        new DownloadingFile(context, packInfo.getAppPath(), packInfo);
    }

    /**
     * load icon of the application in image view
     *
     * @param appInfo
     * @param imageView
     */
    public static void loadIcon(PInfo appInfo, ImageView imageView) {

        RequestObject object = new RequestObject(-1, 1, appInfo, imageView);
        MarketUtil.batchRequestLoadIcon.addBatchRequestObject(object);
        // The shared batch is queued only while it is not already in progress, so requests added
        // during a run do not queue it a second time.
        if (!MarketUtil.batchRequestLoadIcon.isInprogress()) {

            JobRequestQueue.getInstance().addJob(MarketUtil.batchRequestLoadIcon);
        }

    }

    /**
     * get bitmap if catched
     *
     * @param imageUrl
     * @return
     */
    public static Bitmap getCachedBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            // Returns null for a URL that was never cached.
            bitmap = imageCacheMap.get(imageUrl);
        } catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * key is icon url
     *
     * @param key
     * @param bitmap
     */
    public static void cachedBitmap(String key, Bitmap bitmap) {
        // Null bitmaps are ignored, so a failed load never overwrites a cached one; a repeat key
        // replaces the earlier bitmap.
        if (bitmap != null) {
            if (imageCacheMap.containsKey(key)) {
                imageCacheMap.remove(key);
            }
            imageCacheMap.put(key, bitmap);
        }
    }

    /**
     * refreshing all the list view for change
     *
     * @param parent
     */
    public static void refresh(CActivity parent) {

        RequestObject object = new RequestObject(-1, 2);
        object.setParentActivity(parent);
        JobRequestQueue.getInstance().addJob(object);

    }

    /**
     * refreshing all List Adaptor
     *
     * @param handler
     */
    public static void refreshAllLists(Handler handler) {
        // Posting runs the adapter calls on the handler's thread rather than the caller's; each
        // adapter whose static field is still null is skipped.
        handler.post(new Runnable() {

            @Override
            public void run() {

                {
                    if (InstalledApplications.listAdaptor != null) {
                        InstalledApplications.listAdaptor.notifyDataSetChanged();
                        InstalledApplications.listAdaptor.notifyDataSetInvalidated();
                    }
                    if (NewApplications.listAdaptor != null) {
                        NewApplications.listAdaptor.notifyDataSetChanged();
                        NewApplications.listAdaptor.notifyDataSetInvalidated();
                    }
                    if (SearchApplication.applicationListAdaptor != null) {
                        SearchApplication.applicationListAdaptor.notifyDataSetChanged();
                        SearchApplication.applicationListAdaptor.notifyDataSetInvalidated();
                    }
                    if (CategoryScreen.listAdaptor != null) {
                        CategoryScreen.listAdaptor.notifyDataSetChanged();
                        CategoryScreen.listAdaptor.notifyDataSetInvalidated();
                    }
                }

            }
        });

    }

    /**
     * check for network availability
     *
     * @return
     */
    private static boolean isNetworkAvailable() {
        // Depends on the NewApplications instance for a Context, and only checks that an active
        // network exists, not that it can reach the server.
        ConnectivityManager connectivityManager = (ConnectivityManager) NewApplications.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Downloading the content at the given url and returning it in byte format
     *
     * @param apkurl download url
     * @return
     */
    public static byte[] download(String apkurl)
            throws Exception {
        // Fails fast with a readable message when no active network exists.
        if (isNetworkAvailable()) {
        } else {
            throw new Exception(
                    "Please check your network settings.");
        }
        URL url = new URL(apkurl);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(4*1000);
        c.setRequestMethod("GET");
        c.connect();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        InputStream is = null;
        // The finally block closes the stream and disconnects even when reading fails; the
        // exception still reaches the caller.
        try {
            is = c.getInputStream();
            byte buffer[] = new byte[1024];

            // read bytes in chunks of 1K and write them to byte buffer

            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len1);
            }
            bos.flush();
        } finally {
            if (is != null) {
                is.close();
            }
            c.disconnect();
        }
        // The whole body is kept in memory; an empty body gives an empty array.
        return bos.toByteArray();

    }
}
