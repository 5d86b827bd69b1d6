/*
 * Shows the application currently selected in DataModel: its icon, title, short description and
 * HTML description, with buttons to download the package or open its store page. onCreate reads
 * the model once, and the click handlers keep that same PInfo. Returning from a child activity
 * with a cancelled result refreshes market data and then opens MarketPlace again.
 */
package com.garlevel.marketplace.market.view.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlevel.marketplace.market.model.DataModel;
import com.garlevel.marketplace.market.model.PInfo;
import com.garlevel.marketplace.market.util.DownloadingFile;
import com.garlevel.marketplace.market.util.MarketUtil;
import com.garlevel.marketplace.market.view.UiFactory;
import com.garlevel.marketplace.view.screens.CActivity;
import com.garlevel.mancala.R;

public class ApplicationDetail extends CActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_detail);

		final PInfo pinfo = DataModel.getInstance().getCurrentSelectedApplication();

		// A cached bitmap is shown at once. Otherwise the icon load is requested and the default
		// drawable is put in the view.
		ImageView icon = (ImageView)findViewById(com.garlevel.mancala.R.id.descriptionIcon);
		if (pinfo.getIcon() != null) {
			icon.setImageBitmap(pinfo.getIcon());
		} else {
			MarketUtil.loadIcon(pinfo, icon);
			icon.setImageResource(com.garlevel.mancala.R.drawable.defaulticon);
		}

		TextView appTitle = (TextView)findViewById(com.garlevel.mancala.R.id.appTitleText);
		appTitle.setText(pinfo.getAppname());

		TextView appShortTitle = (TextView)findViewById(com.garlevel.mancala.R.id.appShortDescriptionText);
		appShortTitle.setText(pinfo.getShortDescription());

		Button downloadButton = (Button)findViewById(com.garlevel.mancala.R.id.installButton);
		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole click action is creating DownloadingFile with this activity, the
				// package path and the PInfo. The object is not kept in a field.
				DownloadingFile downloadingFile = new DownloadingFile(ApplicationDetail.this, pinfo.getAppPath(), pinfo);

			}

		});

		Button marketButton = (Button)findViewById(com.garlevel.mancala.R.id.marketButton);
		marketButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store link is built from the package name. For example, a package named
				// pkg.name gives ...details?id=pkg.name, which is opened by whatever app handles
				// ACTION_VIEW for that URL.
				String marketUrl = "https://play.google.com/store/apps/details?id=" + pinfo.getPname();
				Intent goToMarket = new Intent(Intent.ACTION_VIEW);
				goToMarket.setData(Uri.parse(marketUrl));
				startActivity(goToMarket);

			}
		});

		TextView  descriptionText = (TextView)findViewById(com.garlevel.mancala.R.id.descriptionText);

		// Turns _BR_ markers into <BR> tags so Html.fromHtml breaks lines there. Null or blank
		// descriptions skip the rewrite. If HTML parsing throws, the raw text is shown instead.
		if (pinfo.getDescription() != null && pinfo.getDescription().trim().length() != 0) {
			pinfo.setDescription(replace(pinfo.getDescription(), "_BR_", "<BR>"));
		}
		try {
			descriptionText.setText(Html.fromHtml(pinfo.getDescription()));
		} catch (Exception e) {
			descriptionText.setText(pinfo.getDescription());
		}

		UiFactory.addSearchOnClickButton(this);

	}

	/**
	 * Replaces every non-overlapping match of pattern, scanning left to right. For "a_BR_b",
	 * indexOf finds 1, so "a" and the replacement are appended and the scan resumes at 5. No
	 * further match is found, "b" is appended, and the result is "a<BR>b".
	 */
	public static String replace( String str, String pattern, String replace ) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e+pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	@Override
	public void setCustomTheme() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child result refreshes market data and then starts MarketPlace from this
		// screen.
		if (resultCode == RESULT_CANCELED) {
			MarketUtil.refresh(this);
			Intent i = new Intent(ApplicationDetail.this, MarketPlace.class);
			startActivity(i);
		}
		super.onActivityResult(requestCode, resultCode, data);
	};


}
