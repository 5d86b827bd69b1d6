/*
 * Activity that lists catalogue applications that are not yet installed, and acts as the job
 * handler that loads the market catalogue, re-checks install status and fetches icons. onCreate
 * registers the activity with JobRequestQueue and, once per process, queues a catalogue load.
 * processRequest does the work for each process id. Id 0 downloads and parses the catalogue XML,
 * then, in a runnable on progressDialgHandler, empties and refills the DataModel lists and
 * categories. Id 1 loads one icon, and id 2 re-checks which packages are installed.
 * processCompleted and the two error handlers react after a job, and the static instance lets
 * other screens call reInit and getDensity.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.adapter.NotificationHandler;
import com.garlevel.marketplace.adapter.ProcessHandler;
import com.garlevel.marketplace.controller.JobRequestQueue;
import com.garlevel.marketplace.controller.RequestObject;
import com.garlevel.marketplace.market.adaptor.ApplicationList;
import com.garlevel.marketplace.market.model.Category;
import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;
import com.garlevel.adssdk.Attribute;
import com.garlevel.adssdk.XmlUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class NewApplications extends CActivity implements NotificationHandler, ProcessHandler {

    /**
     * Static, so only the first activity created in the process queues the catalogue load in
     * onCreate; later instances reuse whatever the DataModel lists already hold.
     */
    private static boolean init = false;
    /**
     * Set in onCreate to the newest activity; getDensity, reInit and getInstance read it, so they
     * need an onCreate to have run first.
     */
    private static NewApplications instance;
    public static ApplicationList listAdaptor;

    /**
     * Holds the last catalogue document parsed by a process id 0 request; only that request writes
     * it.
     */
    private static Document applicationXmlDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Registers for both notifications and processing under key -1, the same value passed
        // first to every RequestObject built in this class.
        JobRequestQueue.getInstance().registerNotifactionHandler(-1, this);
        JobRequestQueue.getInstance().registerHandler(-1, this);
        setContentView(com.garlevel.mancala.R.layout.market_place);

        ListView listView = (ListView) this.findViewById(com.garlevel.mancala.R.id.marketlist);

        // The adapter shows only the not-installed list; cleanLists and refreshAllStatus change
        // that list in place rather than replacing it.
        listAdaptor = new ApplicationList(this, DataModel.getInstance().getMarketApplications(), true);

        listView.setAdapter(listAdaptor);

        UiFactory.setDefaultTextToListView(this.getApplicationContext(), listView);

        if (!init) {
            RequestObject object = new RequestObject(-1, 0);
            object.setParentActivity(this);

            JobRequestQueue.getInstance().addJob(object);

            init = true;
        }
    }

    /**
     * Buckets the screen density into a folder-style name: up to 120 gives ldpi, 121 to 160 gives
     * mdpi, 161 to 240 gives hdpi, and anything higher gives xdpi. So 213 gives hdpi and 320 gives
     * xdpi.
     */
    public static String getDensity() {

        int density = instance.getResources().getDisplayMetrics().densityDpi;

        if (density <= 120) {
            return "ldpi";
        } else if (density > 120 && density <= 160) {
            return "mdpi";
        } else if (density > 160 && density <= 240) {
            return "hdpi";
        }

        return "xdpi";

    }

    @Override
    public void setCustomTheme() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED, so the lists are refreshed when the launched
        // screen returns without a result.
        if (resultCode == 0) {
            MarketUtil.refresh(this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queues the same request that onCreate queues on first launch, with the latest activity as
     * parent; handleException uses it for the single retry.
     */
    public static void reInit() {
        RequestObject object = new RequestObject(-1, 0);
        object.setParentActivity(instance);

        JobRequestQueue.getInstance().addJob(object);
    }

    /**
     * Runs after a job finishes. Id 2 makes the search and category screens rebuild from the
     * updated lists. Id 0 needs nothing more, because its posted runnable already refreshed the
     * lists. Id 1 shows the icon that processRequest stored on the PInfo.
     */
    @Override
    public void processCompleted(final RequestObject object) {
        if (object.getProcessId() == 2) {
            SearchApplication.refresh();
            CategoryApplications.refresh();
        } else if (object.getProcessId() == 0) {

        } else if (object.getProcessId() == 1) {
            // The ImageView arrives as param1 and is changed through progressDialgHandler, as
            // other views are in this class; a null icon leaves the view's current image.
            progressDialgHandler.post(new Runnable() {

                @Override
                public void run() {
                    ImageView imageView = (ImageView) object.getParam1();
                    Bitmap bitmap = ((PInfo) object.getParam()).getIcon();
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }

                    MarketUtil.refreshAllLists(progressDialgHandler);
                }
            });
        }

    }

    /**
     * Empties each list by calling removeAll with the list itself instead of replacing it, so the
     * list objects keep their identity. The selected category's items are cleared only when a
     * category is selected.
     */
    private void cleanLists() {
        DataModel.getInstance().getInstalledMarketApplications().removeAll(DataModel.getInstance().getInstalledMarketApplications());
        DataModel.getInstance().getMarketApplications().removeAll(DataModel.getInstance().getMarketApplications());
        DataModel.getInstance().getAllApplications().removeAll(DataModel.getInstance().getAllApplications());
        DataModel.getInstance().getCategoryList().removeAll(DataModel.getInstance().getCategoryList());
        if (DataModel.getInstance().getSelectedCategory() != null) {
            DataModel.getInstance().getSelectedCategory().getItems().removeAll(DataModel.getInstance().getSelectedCategory().getItems());

        }

    }

    /**
     * Does the work for a job by process id; the checks are separate ifs, but each id matches at
     * most one branch.
     */
    @Override
    public void processRequest(RequestObject request) throws Exception {

        if (request.getProcessId() == 2) {
            // The progress bar call is itself posted, so it runs before the refresh runnable
            // posted next, and the hide posted inside that runnable runs after the refresh.
            positionIntermidiateProgressBar(true);
            progressDialgHandler.post(new Runnable() {

                @Override
                public void run() {
                    refreshAllStatus();
                    MarketUtil.refreshAllLists(progressDialgHandler);
                    positionIntermidiateProgressBar(false);
                }
            });
        }

        if (request.getProcessId() == 0) {
            positionIntermidiateProgressBar(true);
            // Download and parse happen on the calling thread; only the list changes below are
            // posted, so they all happen together in one runnable.
            applicationXmlDocument = fetchApplicationXml();
            Node[] root = XmlUtil.selectNodes(applicationXmlDocument, "AppOnApplications/Application");
            final ArrayList<PInfo> allApks = parseApplicationXml(root);
            progressDialgHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The lists are cleared before refilling so a reload does not duplicate
                    // entries; fillCategories also relies on the category list starting empty.
                    cleanLists();

                    Iterator<PInfo> allAppsIter = allApks.iterator();
                    for (; allAppsIter.hasNext();) {
                        PInfo info = allAppsIter.next();
                        // isPackgeInstalled also stores the installed version code on the PInfo.
                        // Each app goes to exactly one of the installed or market lists, and
                        // always to the all-applications list.
                        boolean isInstalled = isPackgeInstalled(info);
                        info.setInstalled(isInstalled);

                        if (isInstalled) {
                            DataModel.getInstance().getInstalledMarketApplications().add(info);
                        } else {
                            DataModel.getInstance().getMarketApplications().add(info);
                        }
                        DataModel.getInstance().getAllApplications().add(info);

                    }

                    fillCategories();

                    MarketUtil.refreshAllLists(progressDialgHandler);

                    positionIntermidiateProgressBar(false);
                }
            });

        }

        if (request.getProcessId() == 1) {
            PInfo info = (PInfo) request.getParam();

            // The cache is checked first; on a miss the icon is downloaded and decoded, and
            // undecodable bytes give a null bitmap. The result is kept only on the PInfo, which
            // processCompleted later reads.
            if (MarketUtil.getCachedBitmap(info.getIconPath()) != null) {
                info.setIcon(MarketUtil.getCachedBitmap(info.getIconPath()));
            } else {
                byte[] bytes = MarketUtil.download(info.getIconPath());
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                bytes = null;
                info.setIcon(bitmap);

            }
        }

    }

    /**
     * Moves each app whose install state changed between the installed and market lists, then
     * updates its flag. For example, an app loaded as installed and since removed leaves the
     * installed list and joins the market list. Installed apps whose state is unchanged still get
     * their version code refreshed by isPackgeInstalled.
     */
    private void refreshAllStatus() {
        ArrayList<PInfo> allApps = DataModel.getInstance().getAllApplications();

        for (Iterator<PInfo> iterator = allApps.iterator(); iterator.hasNext();) {
            PInfo info = iterator.next();
            boolean originalStatus = info.isInstalled();
            boolean nowStatus = isPackgeInstalled(info);

            if (originalStatus != nowStatus) {
                if (originalStatus) {
                    DataModel.getInstance().getInstalledMarketApplications().remove(info);
                    DataModel.getInstance().getMarketApplications().add(info);
                } else {
                    DataModel.getInstance().getInstalledMarketApplications().add(info);
                    DataModel.getInstance().getMarketApplications().remove(info);
                }

                info.setInstalled(nowStatus);
            }

        }

    }

    /**
     * Groups all applications by category name, creating a Category when getCategory finds no
     * match. With apps in categories A, B, A it builds two categories holding two apps and one
     * app. It adds to existing categories, so it must follow cleanLists.
     */
    private void fillCategories() {
        for (Iterator<PInfo> iterator = DataModel.getInstance().getAllApplications().iterator(); iterator.hasNext();) {
            PInfo info = iterator.next();
            Category category = DataModel.getInstance().getCategory(info.getCategory());
            if (category == null) {
                category = new Category(info.getCategory());
                DataModel.getInstance().getCategoryList().add(category);
            }

            category.getItems().add(info);
        }

    }

    /**
     * getPackageInfo throws when the package is not installed, and any exception here counts as
     * not installed.
     */
    private boolean isPackgeInstalled(PInfo info) {
        try {
            // The installed version is what an Update compares the catalogue's with.
            info.setVersionCode(getPackageManager().getPackageInfo(info.getPname(), 0).versionCode);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Turns each Application node into one PInfo, in document order, by matching attribute names.
     * Unknown attributes are ignored, and missing ones leave that PInfo field unset. A non-numeric
     * appVersion makes Integer.parseInt throw, so the whole call fails and no list is returned.
     */
    public ArrayList<PInfo> parseApplicationXml(Node[] root) throws Exception {

        ArrayList<PInfo> appNames = new ArrayList<PInfo>();
        for (int i = 0; i < root.length; i++) {

            ArrayList<Attribute> attributes = XmlUtil.getAttributes(root[i]);

            PInfo app = new PInfo();
            for (Iterator<Attribute> iterator = attributes.iterator(); iterator.hasNext();) {
                Attribute attribute = iterator.next();
                if (attribute.getName().equals("appPath")) {
                    app.setAppPath(attribute.getValue());
                } else if (attribute.getName().equals("appIcon")) {
                    app.setIconPath(attribute.getValue());
                } else if (attribute.getName().equals("appName")) {
                    app.setAppname(attribute.getValue());
                } else if (attribute.getName().equals("appVersion")) {
                    app.setServerCode(Integer.parseInt(attribute.getValue()));
                } else if (attribute.getName().equals("appPackage")) {
                    app.setPname(attribute.getValue());
                } else if (attribute.getName().equals("appDescription")) {
                    app.setDescription(attribute.getValue());
                } else if (attribute.getName().equals("appKeywords")) {
                    app.setKeywords(attribute.getValue());
                } else if (attribute.getName().equals("shortDescription")) {
                    app.setShortDescription(attribute.getValue());
                } else if (attribute.getName().equals("appCategory")) {
                    app.setCategory(attribute.getValue());
                }
            }
            appNames.add(app);
        }
        return appNames;
    }

    /**
     * Builds PInfo entries from APK files whose paths are relative to external storage, reading
     * name, package, version and icon from each archive; the stored appPath keeps the relative
     * form.
     */
    public ArrayList<PInfo> loadStoreApkInfo(ArrayList<String> path) {
        ArrayList<PInfo> apps = new ArrayList<PInfo>();
        Iterator<String> pathIter = path.iterator();

        while (pathIter.hasNext()) {
            String apk = pathIter.next();
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(Environment.getExternalStorageDirectory() + "/" + apk, 0);

            PInfo newInfo = new PInfo();
            newInfo.setAppname(packageInfo.applicationInfo.loadLabel(pm).toString());
            newInfo.setPname(packageInfo.packageName);
            newInfo.setVersionName(packageInfo.versionName);
            newInfo.setVersionCode(packageInfo.versionCode);
            Bitmap bitmap = null;
            // The icon is kept only when loadIcon returns a BitmapDrawable; a cast failure is
            // swallowed and the PInfo gets a null icon.
            try {
                BitmapDrawable drawable = (BitmapDrawable) packageInfo.applicationInfo.loadIcon(pm);
                bitmap = drawable.getBitmap();

            } catch (Exception e) {

            }

            newInfo.setIcon(bitmap);
            newInfo.setAppPath(apk);
            apps.add(newInfo);

        }
        return apps;
    }

    public static NewApplications getInstance() {

        return instance;
    }

    // the first failed download of the application list is retried once
    private static boolean firstError = false;

    /**
     * Errors always hide the progress bar and show a dialog, with no retry.
     */
    @Override
    public void handleError(RequestObject object, Error error) {
        positionIntermidiateProgressBar(false);
        showExceptionDialog("Error while updating content. " + error.getMessage());
        error.printStackTrace();

    }

    /**
     * firstError is static and only ever set to true, so the retry happens once per process. Later
     * catalogue failures, and failures of other jobs, show a dialog, except icon loads (id 1),
     * which fail quietly.
     */
    @Override
    public void handleException(RequestObject object, Exception exception) {
        positionIntermidiateProgressBar(false);
        if (object.getProcessId() == 0 && !firstError) {
            firstError = true;
            reInit();
        } else {
            if (object.getProcessId() != 1) {
                showExceptionDialog("Error while updating content. " + exception.getMessage());
            }
            exception.printStackTrace();
        }

    }

    /**
     * Downloads the catalogue from the fixed URL constant and parses the bytes into a DOM
     * document; download or parse failures propagate to the caller.
     */
    public Document fetchApplicationXml() throws Exception {
        byte[] bytes = MarketUtil.download(com.garlevel.marketplace.market.MarketConstants.APPLICATIONS_INFO_XML_URL);

        return XmlUtil.getXmlDocument(bytes);
    }

    /**
     * Posts the progress bar change so callers on any thread can use it; the indicator belongs to
     * the hosting activity from getParent, and if that call fails the change is ignored.
     */
    private void positionIntermidiateProgressBar(final boolean value) {
        progressDialgHandler.post(new Runnable() {

            @Override
            public void run() {

                try {
                    getParent().setProgressBarIndeterminateVisibility(value);
                } catch (Exception ex) {

                }
            }
        });

    }

}
