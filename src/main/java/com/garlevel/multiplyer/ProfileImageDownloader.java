/*
 * Downloads one image off the UI thread and stores the decoded bitmap in PlayerProfileConstant, as
 * either the opponent's or the player's picture. doInBackground fetches and decodes the image.
 * onPostExecute then runs on the main thread and drops a null result, so a failed download leaves
 * the existing picture in place.
 */
package com.garlevel.multiplyer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProfileImageDownloader extends AsyncTask<String, Void, Bitmap> {

	Context context;
	/**
	 * Read in both downloadBitmap and onPostExecute, so set it before execute.
	 */
	boolean isOpponentPic = false;

	public ProfileImageDownloader(Context context){
		this.context = context;
	}

	public void setOpponentPic(boolean isOpponentPic){
		this.isOpponentPic = isOpponentPic;
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		if(result == null){
			return;
		}
		if(isOpponentPic){
			PlayerProfileConstant.opponentPic = result;
		}else{
			PlayerProfileConstant.profilePic = result;
		}
	
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is fetched; calling execute with no arguments throws here.
		String url = urls[0];
		return downloadBitmap(url);
	}


	// Downloads the image at the given URL and decodes it into a Bitmap
	private Bitmap downloadBitmap(String url) {
		System.out.println("ProfileImageDownloader Url: "+url);
		System.out.println("ProfileImageDownloader isOpponentPic: "+isOpponentPic);

		HttpURLConnection urlConnection = null;

		try {
			URL url1 = new URL(url);

			urlConnection = (HttpURLConnection) url1.openConnection();
			int code = urlConnection.getResponseCode();
			// Only HTTP 200 is decoded, and any other code returns null. BitmapFactory also yields
			// null for bytes it cannot decode.
			if (code ==  200) {

				InputStream in = urlConnection.getInputStream();

				if (null != in) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					return bitmap;
				}
			}

		} catch (Exception e) {
			if (null != urlConnection) {
				urlConnection.disconnect();
			}

			e.printStackTrace();

		} finally {
			if (null != urlConnection) {
				urlConnection.disconnect();
			}
		}

		return null;
	}

}
