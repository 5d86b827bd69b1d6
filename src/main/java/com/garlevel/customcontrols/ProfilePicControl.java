/*
 * Draws a profile-picture slot for the local player or the opponent, choosing a placeholder or a
 * downloaded photo by game state, control id and the online and bot flags. Photos live in the two
 * static bitmaps that every instance shares. When the wanted photo is missing and the task is
 * still pending, paint starts this control's DownloadImagesTask, whose onPostExecute later fills
 * profilePic or opponentPic so a later paint shows it. The status checks let each task run at most
 * once, so another fetch needs a fresh task from newTask or setTask. In scaled mode everything is
 * drawn at half size through the two drawScaledBitmap helpers, which share one Matrix.
 */
package com.garlevel.customcontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.garlevel.effectengine.Effect;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.mancala.Constants;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.mancala.MancalaEngine;
import com.garlevel.mancala.ProfileMenu;
import com.garlevel.miniframework.controls.CustomControl;
import com.garlevel.util.GameActivity;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProfilePicControl extends CustomControl {

	/**
	 * Filled by DownloadImagesTask.onPostExecute; null until a download succeeds, and set back to
	 * null when one fails.
	 */
	public static Bitmap profilePic, opponentPic; 
	/**
	 * Spinner drawn while the opponent URL is still unknown; stays null if creating effect 3
	 * throws, since the constructor only logs that.
	 */
	Effect loadingEffect = null;
	boolean scaledImage = false;
	
	/**
	 * One task per control; paint calls execute on it only while its status is neither RUNNING nor
	 * FINISHED.
	 */
	DownloadImagesTask task = new DownloadImagesTask(GameActivity.getInstance());
	/**
	 * Spinner angle in degrees, advanced 10 per painted loading frame and kept within 0..350.
	 */
	int roatatingAngle = 0;
	
	/**
	 * Reused by both drawScaledBitmap overloads; each call resets it after drawing so the next
	 * call starts from identity.
	 */
	Matrix matrix = new Matrix();
	
	
	public ProfilePicControl() {
		try {
			loadingEffect = MancalaCanvas.effectGroup.createEffect(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	@Override
	public int getClassCode() {
		return 0;
	}
	
	public void setScaledImage(boolean scaledImage) {
		this.scaledImage = scaledImage;
	}
	public boolean isScaledImage() {
		return scaledImage;
	}
	public void scaleImage(int width,int height){
		
	}
	/**
	 * Replaces the task so a photo can be fetched again, because paint never executes a finished
	 * task a second time.
	 */
	public void newTask(){
		task = new DownloadImagesTask(GameActivity.getInstance());
	}
	public void setTask(DownloadImagesTask tk){
		task = tk;
	}
	public DownloadImagesTask getTask(){
		return task;
	}
	@Override
	public void paint(Canvas canvas, Paint paint) {
		// Unscaled mode draws at the bitmaps' own sizes; state 27, state 13, states 6 and 11, and
		// every other state each choose differently which photo to show.
		if(!isScaledImage()){
			if (MancalaCanvas.getGamestate() == 27) {
				// Placeholder drawn first so it shows until the photo arrives and sits under it
				// afterwards.
				GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
				if(getId() == 3){
					// Control 3 shows the local player's photo; only a pending task with no photo
					// yet starts the download, and the photo appears on a later paint once
					// onPostExecute stores it.
					if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
					{
						if(ProfileMenu.picUrl != null)
							task.execute(ProfileMenu.picUrl);
						
					}else{
						if(ProfilePicControl.profilePic != null){
							// Photo stretched to the placeholder's size, then PROFILE_BG drawn
							// over it.
							drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
						}
					}
				}else{
					GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
					// Bot opponents never start a download here; the photo shows only if
					// opponentPic is already set.
					if(Constants.IS_BOT){
						if(ProfilePicControl.opponentPic != null){
							drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
						}
					}else{
						if(ProfilePicControl.opponentPic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
						{
							if(Constants.OppPicUrl != null)
								task.execute(Constants.OppPicUrl);
							else{
								// Rotation of image for loading 
								loadingEffect.paintFrame(canvas,  getPreferredWidth() >> 1,getPreferredHeight() >> 1, 0, roatatingAngle, -50, 0, 0, paint);
								// Example: 350 + 10 = 360 wraps to 0, so the spinner turns 10
								// degrees on each paint.
								roatatingAngle += 10;
								if(roatatingAngle >= 360)
									roatatingAngle %= 360;
							}
						}else{
							if(ProfilePicControl.opponentPic != null){
								drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
								GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
							}
						}
				
					}
				}
			}else if(MancalaCanvas.getGamestate() == 13){
				// Controls 16 and 23 show the local side: the player's photo when online or
				// against the computer, otherwise the second-player placeholder.
				if(getId() == 16 || getId() == 23){
					if(Constants.IS_PLAYIN_ONLINE){
						GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
						if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
						{
							// Unlike state 27, picUrl is not checked here; a null URL makes
							// download_Image return null, which is then stored as profilePic.
							task.execute(ProfileMenu.picUrl);
						}else{
							if(ProfilePicControl.profilePic != null){
								drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
								GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
							}
						}
					}else {
						MancalaEngine engine = MancalaCanvas.getInstance().getMancalaEngine();
						// Player 2's name is compared ignoring case, so "Computer" also matches.
						if(engine.getPlayer2().equalsIgnoreCase("computer")){
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
							if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
							{
								task.execute(ProfileMenu.picUrl);
							}else{
								if(ProfilePicControl.profilePic != null){
									drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
									GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
								}
							}
						}else{
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_PLAYER_2.getImage(), 0, 0, 0);
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
						}
					}
				}else{
					// Any other control shows the opponent: the bot's photo or a downloaded photo
					// online, and offline a CPU or second-player placeholder.
					if(Constants.IS_PLAYIN_ONLINE){
						if(Constants.IS_BOT){
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
							if(ProfilePicControl.opponentPic != null){
								drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
								GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
							}
							
						}else{
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
							if(ProfilePicControl.opponentPic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
							{
								if(Constants.OppPicUrl != null)
									task.execute(Constants.OppPicUrl);
							}else{
								if(ProfilePicControl.opponentPic != null){
									drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
									GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
								}
							}
						}
					}else{
						MancalaEngine engine = MancalaCanvas.getInstance().getMancalaEngine();
						if(!engine.getPlayer2().equalsIgnoreCase("computer")){
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_PLAYER_2.getImage(), 0, 0, 0);
						}else{
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_PLAYER_CPU.getImage(), 0, 0, 0);
						}
						GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
					}
				}				
			
				
				
			}else if(MancalaCanvas.getGamestate() == 6 || MancalaCanvas.getGamestate() == 11){
				
				// States 6 and 11 show the opponent whatever the control id, spinning the loading
				// effect until OppPicUrl is known.
				GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
				if(ProfilePicControl.opponentPic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
				{
					if(Constants.OppPicUrl != null)
						task.execute(Constants.OppPicUrl);
					else{
						// Rotation of image for loading 
						loadingEffect.paintFrame(canvas,  getPreferredWidth() >> 1, getPreferredHeight() >> 1, 0, roatatingAngle, -50, 0, 0, paint);
						roatatingAngle += 10;
						if(roatatingAngle >= 360)
							roatatingAngle %= 360;
					}
				}else{
					if(ProfilePicControl.opponentPic != null){
						drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
						GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
					}
				}
				
			
				
			
				//if user has no uploaded any pic 
			}else{
				// Remaining states show the local player's photo with a plus icon on top.
				GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_DEFAILT.getImage(), 0, 0, 0);
				if(ProfileMenu.picUrl == null){
					// The plus sits 1.5 icon widths in from the right edge and half its height
					// down: width 100 and a 20x20 icon give x = 100 - 20 - 10 = 70, y = 10.
					GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_PLUS.getImage(), (getPreferredWidth()-Constants.PROFILE_PLUS.getWidth() -(Constants.PROFILE_PLUS.getWidth()>> 1)), (Constants.PROFILE_PLUS.getHeight()>>1), 0);
				}else{
					if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
					{
						task.execute(ProfileMenu.picUrl);
					}else{
						if(ProfilePicControl.profilePic != null){
							drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, Constants.PROFILE_DEFAILT.getWidth(), Constants.PROFILE_DEFAILT.getHeight(), 0, canvas, paint);
							GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_BG.getImage(), 0, 0, 0);
						}
					}
				}
				// Drawn again after the photo so the plus stays visible over it.
				GraphicsUtil.drawBitmap(canvas, Constants.PROFILE_PLUS.getImage(), (getPreferredWidth()-Constants.PROFILE_PLUS.getWidth() -(Constants.PROFILE_PLUS.getWidth()>> 1)), (Constants.PROFILE_PLUS.getHeight()>>1), 0);

			}
		}else{ // else of if(!isScaledImage()) 
			// Scaled mode: id 2 is the local side and any other id the opponent; placeholders are
			// drawn at 50 percent and photos are stretched to the halved preferred size.
			if(getId() == 2){
				if(Constants.IS_PLAYIN_ONLINE){
					drawScaledBitmap(Constants.PROFILE_DEFAILT.getImage(), 0, 0, 50, 0, canvas, paint);
					if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
					{
						task.execute(ProfileMenu.picUrl);
					}else{
						if(ProfilePicControl.profilePic != null){
							drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, getPreferredWidth(), getPreferredHeight(), 0, canvas, paint);
							drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
						}
					}
				}else {
					MancalaEngine engine = MancalaCanvas.getInstance().getMancalaEngine();
					if(engine.getPlayer2().equalsIgnoreCase("computer")){
						drawScaledBitmap(Constants.PROFILE_DEFAILT.getImage(), 0, 0, 50, 0, canvas, paint);
						if(ProfilePicControl.profilePic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
						{
							task.execute(ProfileMenu.picUrl);
						}else{
							if(ProfilePicControl.profilePic != null){
								drawScaledBitmap(ProfilePicControl.profilePic, 0, 0, getPreferredWidth(), getPreferredHeight(), 0, canvas, paint);
								drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
							}
						}
					}else{ 
						drawScaledBitmap(Constants.PROFILE_PLAYER_2.getImage(), 0, 0, 50, 0, canvas, paint);
						drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
					}
				}
			}else 
				{
					if(Constants.IS_PLAYIN_ONLINE){
						if(Constants.IS_BOT){
							if(ProfilePicControl.opponentPic != null){
								drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, getPreferredWidth(), getPreferredHeight(), 0, canvas, paint);
								drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
							}
							
						}else{
							drawScaledBitmap(Constants.PROFILE_DEFAILT.getImage(), 0, 0, 50, 0, canvas, paint);
							if(ProfilePicControl.opponentPic == null && task.getStatus() != AsyncTask.Status.RUNNING && task.getStatus() != AsyncTask.Status.FINISHED)
							{
								if(Constants.OppPicUrl != null)
									task.execute(Constants.OppPicUrl);
							}else{
								if(ProfilePicControl.opponentPic != null){
									drawScaledBitmap(ProfilePicControl.opponentPic, 0, 0, getPreferredWidth(), getPreferredHeight(), 0, canvas, paint);
									if(Constants.PROFILE_BG.getImage() != null){
										drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
									}
								}
							}
						}
					}else {
						drawScaledBitmap(Constants.PROFILE_DEFAILT.getImage(), 0, 0, 50, 0, canvas, paint);
						MancalaEngine engine = MancalaCanvas.getInstance().getMancalaEngine();
						if(!engine.getPlayer2().equalsIgnoreCase("computer")){
							drawScaledBitmap(Constants.PROFILE_PLAYER_2.getImage(), 0, 0, 50, 0, canvas, paint);
						}else{
							drawScaledBitmap(Constants.PROFILE_PLAYER_CPU.getImage(), 0, 0, 50, 0, canvas, paint);
						}
						drawScaledBitmap(Constants.PROFILE_BG.getImage(), 0, 0, 50, 0, canvas, paint);
					}
				}
		}

		}


	@Override
	public int getPreferredHeight() {
		// Falls back to 50 when the placeholder bitmap is missing or recycled, so layout still
		// gets a size.
		if(Constants.PROFILE_DEFAILT.getImage() == null || Constants.PROFILE_DEFAILT.getImage().isRecycled()){
			return 50;
		}else{
		// Scaled mode halves the placeholder height with integer division, e.g. 121 * 50 / 100 =
		// 60.
		if(!isScaledImage())
		return Constants.PROFILE_DEFAILT.getHeight();
		else
			return Constants.PROFILE_DEFAILT.getHeight() * 50 / 100;
		}
	}
	@Override
	public int getPreferredWidth() {
		// Same rule as getPreferredHeight, applied to the width.
		if(Constants.PROFILE_DEFAILT.getImage() == null || Constants.PROFILE_DEFAILT.getImage().isRecycled()){
			return 50;
		}else{
		if(!isScaledImage())
			return Constants.PROFILE_DEFAILT.getWidth();
		else
			return Constants.PROFILE_DEFAILT.getWidth() * 50 / 100;
		}
	}
	
	/**
	 * Downloads one bitmap off the UI thread and stores it in profilePic or opponentPic, chosen in
	 * the background by whether the URL equals ProfileMenu.picUrl at that moment.
	 */
	public class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {
		      
		Context context;
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
		 */
		boolean isOpponentPic = false;

		public DownloadImagesTask(Context context){
			this.context = context;                   
		}                                                                    

		@Override
		protected void onPostExecute(Bitmap result) {
			if(isOpponentPic == true){
				opponentPic = result;
				
			}else{
				profilePic = result;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Bitmap doInBackground(String... imagePaths) {
			// Only the first URL is used; every execute call in this class passes exactly one.
			return download_Image(imagePaths[0]);
		}

		/**
		 * Returns null for a non-200 status, a missing entity, an undecodable stream or any
		 * exception, including a null URL failing at equals.
		 */
		private Bitmap download_Image(String url) {
		    Bitmap bm = null;
		    HttpGet httpRequest = null;
		    HttpClient httpclient = null;
		    try {
		    	// Plain string equality, so an opponent URL equal to the player's is stored as
		    	// profilePic.
		    	if(url.equals(ProfileMenu.picUrl)){
		    		isOpponentPic = false;
		    	}else{
		    		isOpponentPic = true;
		    	}
		        httpclient = new DefaultHttpClient();

		        httpRequest = new HttpGet(url);

		        HttpResponse response = httpclient.execute(httpRequest);
		        
		        int statusCode = response.getStatusLine().getStatusCode();
		        if (statusCode != HttpStatus.SC_OK) {
					return null;
				}
		        
		        HttpEntity entity = response.getEntity();
		        if (entity == null) {
					return null;
				}

		        InputStream input = null;
		        try {
					input = entity.getContent();
					bm = BitmapFactory.decodeStream(input);
				} finally {
					if (input != null) {

						input.close();
					}
					entity.consumeContent();
				}

		    } catch (Exception e) {
				bm = null;
				// Aborting ends a request that failed partway through.
				if (httpRequest != null) {
					httpRequest.abort();
				}
		    } finally {
				if (httpclient != null) {
					// Each call builds its own client, so its connection manager is shut down on
					// every path.
					httpclient.getConnectionManager().shutdown();
				}
		    }
		    return bm;
		    
		}
	}
	
	/**
	 * Stretches the bitmap to exactly width x height: a 200x100 bitmap drawn into 100x100 gives
	 * scaleX 0.5 and scaleY 1.0.
	 */
	public void drawScaledBitmap(Bitmap bitmap, int x, int y, int width, int height, int anchor, Canvas canvas, Paint paint) {
		
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();
		float scaleX =  (float)width / imageWidth;
		float scaleY =  (float)height / imageHeight;
		
		// Scale is posted before the translate so x and y stay in canvas pixels instead of being
		// scaled.
		matrix.postScale(scaleX, scaleY);
		
		
	
		// Anchor bits shift the origin: 2 moves x left by width and 0x10 by half the width; 8 and
		// 0x40 move y up by width and half the width.
		if ((anchor & 2) != 0) {
			x -= width;
		}
		if ((anchor & 8) != 0) {
			y -= width;
		}
		if ((anchor & 0x10) != 0) {
			 x -= (width >> 1);
		}
		if ((anchor & 0x40) != 0) {
			y -= (width >> 1);
		}
		matrix.postTranslate(x, y);
		// Anti-aliasing is turned on in the caller's Paint and left on.
		paint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, matrix, paint);
		// Reset so the shared matrix does not carry this scale into the next draw.
		matrix.reset();

	
	}
	
	
	// scale is a percentage of the bitmap's own size
	public void drawScaledBitmap(Bitmap bitmap, int x, int y, int scale, int anchor, Canvas canvas, Paint paint) {
		
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();
		// scale is a percent for both axes, so scaleX and scaleY both equal scale / 100: scale 50
		// draws a 120x80 bitmap as 60x40.
		float scaledWidth = imageWidth * scale / 100;
		float scaleX =  scaledWidth / imageWidth;
		float scaleY =  imageHeight * scale / 100 / imageHeight;
		
		matrix.postScale(scaleX, scaleY);
		
	
		// Same anchor bits as the other overload, measured with the scaled width; this overload
		// leaves the Paint's anti-alias setting unchanged.
		if ((anchor & 2) != 0) {
			x -= (int)scaledWidth;
		}
		if ((anchor & 8) != 0) {
			y -= (int)scaledWidth;
		}
		if ((anchor & 0x10) != 0) {
			 x -= ((int)scaledWidth >> 1);
		}
		if ((anchor & 0x40) != 0) {
			y -= ((int)scaledWidth >> 1);
		}
		matrix.postTranslate(x, y);
		canvas.drawBitmap(bitmap, matrix, paint);
		matrix.reset();
		
			
	}
	
}
