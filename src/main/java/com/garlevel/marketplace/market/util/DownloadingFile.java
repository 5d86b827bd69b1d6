/*
 * Downloads one file over HTTP to the external download folder after the user confirms, shows its
 * progress in a notification, then hands the file to the package installer. The constructor
 * encodes the URL, derives the shown file name and posts a confirmation dialog; choosing OK starts
 * a new thread running run(). run() streams the body to disk, then replaces the progress
 * notification with a completion or error one. Each instance takes its notification id from a
 * static counter, so several downloads keep separate notifications.
 */
package com.garlevel.marketplace.market.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garlevel.mancala.R;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.view.screens.CActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * DownloadingFile is a class provide facility to download a file from the
 * specified url.It can also show the progress in Notification window.
 * 
 * Before downloading it asks for confirmation; after the download it starts
 * the installation of the file.
 * 
 * 
 */

public class DownloadingFile implements Runnable {

	/**
	 * Notification id for this download; ids start at 0 and rise by one per instance.
	 */
	private int APP_ID = 0;
	String fileUrl;
	String fileName;
	CActivity context;
	private static int appids;
	Handler downloadHandler;
	private PInfo packInfo;

	/**
	 * Name used for the saved file, the dialog and the notifications; a .txt name is saved with
	 * .apk instead.
	 */
	private String changedFileName;
	Thread oThread;

	public DownloadingFile(CActivity context, String fileUrl,
			PInfo packInfo) {
		APP_ID = appids++;
		this.fileUrl = getModifiedUrl(fileUrl);
		fileName = MarketUtil.getNameFromUrl(fileUrl);
		this.context = context;
		this.packInfo = packInfo;
		changedFileName = MarketUtil.getChangedName(fileName);
		progressDialgHandler.post(new Runnable() {

			@Override
			public void run() {
				DialogInterface.OnClickListener okButtonListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						Toast.makeText(DownloadingFile.this.context,
								"Downloading " + changedFileName,
								Toast.LENGTH_LONG).show();
						// The download runs on its own thread so the network and file work stay
						// off the dialog's thread; Cancel only dismisses the dialog and nothing is
						// downloaded.
						oThread = new Thread(instance);
						oThread.start();
					}
				};
				DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(DownloadingFile.this.context);
				builder.setTitle("Question");
				builder.setMessage("Do you want to download this file?\n"
						+ changedFileName);
				builder.setPositiveButton("OK", okButtonListener);
				builder.setNegativeButton("Cancel", cancelButtonListener);

				builder.create().show();

			}
		});

	}

	/**
	 * Field initializers run before the constructor body, so this Handler already exists when the
	 * constructor posts to it; it binds to the constructing thread's Looper, so the constructor
	 * must run on a thread that has one.
	 */
	protected Handler progressDialgHandler = new Handler();

	DownloadingFile instance = this;

	// replaces every space with %20
	private String getModifiedUrl(String srt) {
		StringBuffer url = new StringBuffer(srt);
		for (int i = 0; i < url.length(); i++) {
			// After the insert the loop moves on to the '%', so the added characters are never
			// rescanned; "a b" becomes "a%20b".
			if (url.charAt(i) == ' ') {
				url.deleteCharAt(i);
				url.insert(i, "%20");
			}
		}
		return url.toString();
	}

	@Override
	public void run() {
		NotificationManager mManager = (NotificationManager) context
				.getSystemService("notification");
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, "Downloading file",
				System.currentTimeMillis());
		final Intent j = new Intent("nothing");
		final PendingIntent pj = PendingIntent.getActivity(context, 0, j,
				262144 | PendingIntent.FLAG_IMMUTABLE);
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;

		try {

			URL url = new URL(fileUrl);

			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.custom_notification_layout);
			contentView.setProgressBar(R.id.progressBar, 10, 0, false);
			contentView.setTextViewText(R.id.text, "Downloading file: "
					+ changedFileName);
			notification.contentView = contentView;
			notification.contentIntent = pj;
			mManager.notify(APP_ID, notification);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection
					.setRequestProperty("Content-Type", "binary/octet-stream");
			urlConnection.connect();

			String PATH = Environment.getExternalStorageDirectory()
					+ "/download/";
			File cardRoodDir = new File(PATH);
			cardRoodDir.mkdirs();
			File file = new File(cardRoodDir, changedFileName);
			// PATH now holds the full file path that the installer is given after the download.
			PATH += changedFileName;
			// Any earlier copy is deleted, so each download starts from an empty file.
			if (file.exists()) {
				file.delete();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fileOutput = new FileOutputStream(file);

			inputStream = urlConnection.getInputStream();

			// May be -1 when the server sends no length; progress then stays at 0.
			int totalSize = urlConnection.getContentLength();
			int downloadedSize = 0;

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			int checkPersent = 0;

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;

				fileOutput.flush();
				// The 100L multiplier keeps the product in long range; at 30,000,000 bytes,
				// downloadedSize * 100 in int would pass 2,147,483,647.
				int progressPersent = totalSize > 0 ? (int) ((downloadedSize * 100L) / totalSize) : 0;
				// update the notification in steps of 5 percent
				if (progressPersent >= checkPersent) {
					// At most one update per chunk, and the threshold only grows by 5 each time;
					// with an unknown size only the first chunk updates, because 0 stays below the
					// next threshold of 5.
					checkPersent += 5;
					notification.contentView.setProgressBar(R.id.progressBar,
							100, progressPersent, false);
					mManager.notify(APP_ID, notification);
				}
				Thread.yield();
			}

			// close the output stream when complete //
			fileOutput.close();
			inputStream.close();

			// This first object only supplies the timestamp passed to setWhen below; tapping the
			// built notification opens a chooser for the saved file.
			notification = new Notification(
					android.R.drawable.stat_sys_download_done,
					"Downloading Complete !", System.currentTimeMillis());
			Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
			myIntent.setData(Uri.fromFile(file));
			Intent actionIntent = Intent.createChooser(myIntent,
					"Choose an application to open with:");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					actionIntent, PendingIntent.FLAG_IMMUTABLE);
			notification = new Notification.Builder(context)
					.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setTicker("Downloading Complete !")
					.setWhen(notification.when)
					.setContentTitle("Download complete !")
					.setContentText("File "
							+ Uri.fromFile(file).toString() + " download complete.")
					.setContentIntent(contentIntent)
					.build();

			// Same id as the progress notification, so it replaces it.
			mManager.notify(APP_ID, notification);
			// Adds packInfo to DataModel's refresh list and starts the installer with the saved
			// path.
			MarketUtil.installApplication(context, PATH, packInfo);
		} catch (Exception e) {
			e.printStackTrace();
			// Streams may still be open when the failure came before the explicit close calls.
			closeQuietly(fileOutput);
			closeQuietly(inputStream);
			notification = new Notification(
					android.R.drawable.stat_notify_error, "Download Failed !",
					System.currentTimeMillis());
			RemoteViews contentView = new RemoteViews(context.getPackageName(),
					R.layout.custom_error_notification);
			notification.contentView = contentView;
			notification.contentIntent = pj;
			mManager.notify(APP_ID, notification);

		}

	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	private String fileExt(String url) {
		String ext = url.substring(url.lastIndexOf("."));
		if (ext.indexOf("?") > -1) {
			ext = ext.substring(0, ext.indexOf("?"));
		}
		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}
		return ext;
	}

	

	public String getFileUrl() {
		return fileUrl;
	}

	/**
	 * Only the URL changes: the file and display names derived in the constructor stay as they
	 * were, and run() reads the new value only if it starts later.
	 */
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
}
