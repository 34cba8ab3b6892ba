/*
 * A base activity for games that builds the options menu, the about dialog, and the share and rate
 * flows from string and id resources looked up by key. wonAGame counts won games in stored
 * preferences. onCreate uses that count to show a rating prompt at each new multiple of ten wins,
 * unless the user has opted out.
 */
package com.jalreto.game.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.Activity;
import com.elrinix.Engine;
import com.jalreto.mmusia.MMUSIA;

public abstract class GameActivity extends Activity {
	
	public abstract Resources getRResources();
	public abstract String getShareUrl();
	
	/**
	 * The Resources object is fetched from the subclass on the first lookup and reused for every
	 * later key.
	 */
	public String getResources(String key) {
		if (resourceCache == null)
			resourceCache = getRResources();
		return resourceCache.getResources(key);
	}
	public int getIntResources(String path, String key) {
		if (resourceCache == null)
			resourceCache = getRResources();
		return resourceCache.getIntResources(path,key);
	}
	Resources resourceCache;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0, 2, 3 and 4 must match the cases in onOptionsItemSelected.
		menu.add(0, 0, 0, getResources("res_quit")).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 2, 0, getResources("res_mmusia_menu")).setIcon(getIntResources("drawable", "mmusiaicon"));
		menu.add(0, 3, 0, String.format(getResources("about_title"),getResources("app_name"))).setIcon(getIntResources("drawable","icon32"));	
		menu.add(0, 4, 0,getResources("PrivacyPolicy")).setIcon(android.R.drawable.ic_menu_info_details);	
		return true;
	}
	
	protected void onQuit() {
		Engine.Quit();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			onQuit();
			break;
		case 2:
			MMUSIA.launch(this, 0);
			break;
		case 3:
			showAbout();
			break;
		case 4:
			Engine.showPrivacyPolicy();
		}
		// Returns true for every item, including ids with no case, so the selection counts as
		// handled.
		return true;
	}
	
	public void share(String root) {
		Engine.getTracker().track("BtnShare/" + root);
		String title = String.format(getResources("res_share_title"),getResources("app_name"));
		// The res_share_txt format receives the app name first and then the share URL.
		String text = String.format(getResources("res_share_txt"), getResources("app_name"), getShareUrl());
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setType("text/*");
		startActivity(Intent.createChooser(intent, title));	
	}

	public String getAppVersion() {
		// Stays empty if the package lookup throws.
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			String pn = getPackageName();
			PackageInfo pi = pm.getPackageInfo(pn, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public void openMarket(String root) {
		Engine.getTracker().track("BtnRate/" + root);
		Engine.showMarket(getPackageName());
	}

	public void openMarketTo(String pname, String root) {
		Engine.getTracker().track("Promo/"+pname+"/" + root);
		Engine.showMarket(pname);
	}

	public boolean aboutTitle() {
		return true;
	}
	
	public boolean aboutClose() {
		return true;
	}

	public void showAbout() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		WebView web = new WebView(this);
		String html = getResources("about");
		// Fills the numbered placeholders in the about HTML. ¤3¤ and ¤4¤ together form a bracketed
		// code: renderer type 1 on an hd screen gives "(OH)".
		html = html.replace("¤1¤", this.getAppVersion())
			.replace("¤2¤", getResources("about_history"))
			.replace("¤3¤", "(" + getRendererCode())
			.replace("¤4¤", getResolutionCode()+")")
			.replace("¤5¤", Engine.getMarket().getCurrentGameUrl())
			.replace("¤6¤", Engine.getMarket().getPublisherUrl());

		web.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		ad.setView(web);
		if (aboutTitle())
			ad.setIcon(getIntResources("drawable","icon32"));
		ad.setCancelable(true);
		if (aboutTitle())
			ad.setTitle(String.format(getResources("about_title"),getResources("app_name")));
		if (aboutClose())
			ad.setPositiveButton(getResources("res_close"), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            }
	        });
		
		// The dialog is shown first so the WebView client can be given it through set, which
		// stores it in the client's own field.
		final AlertDialog ald = ad.show();
		WebViewClient mWebViewClient = new WebViewClient() {
			AlertDialog ald;
			public WebViewClient set(AlertDialog ald) {
				this.ald = ald;
				return this;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.equals("close://")) { 
					ald.hide();
				} else {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						Toast.makeText(GameActivity.this, getResources("market_not_found"), Toast.LENGTH_LONG).show();
					}
				}
				return true;
			}
		}.set(ald);
		web.setWebViewClient(mWebViewClient);
		// Setting the view again with zero spacing and clearing the parent's padding lets the page
		// reach the dialog's edges.
		ald.setView(web, 0, 0, 0, 0);
		ViewGroup parent = (ViewGroup) web.getParent();
		parent.setPadding(0, 0, 0, 0);
		// Landscape uses two thirds of the width and portrait uses nine tenths; the height is the
		// screen height minus 30. For example, 800x480 in landscape gives 533x450.
		if (Engine.getScreenWidth() > Engine.getScreenHeight()) {
			ald.getWindow().setLayout(Engine.getScreenWidth() * 2 / 3, Engine.getScreenHeight() - 30);
		} else {
			ald.getWindow().setLayout(Engine.getScreenWidth() * 9 / 10, Engine.getScreenHeight() - 30);
		}
	}
	
	private String getRendererCode() {
		return (Engine.getRendererType() == 1) ? "O":"C";
	}
	
	private String getResolutionCode() {
		GameApplication ap = (GameApplication)getApplication();
		// hd is tested first because any screen that passes hd also passes md.
		return ap.hd() ? "H" : ap.md() ? "M" : "S";
	}
	
	public void showAsk4Rate() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		final View v = LayoutInflater.from(this).inflate(getIntResources("layout","ask4rate"), null);
		android.widget.Button btnYes = (android.widget.Button) v.findViewById(getIntResources("id","btnAskYes"));
		android.widget.Button btnNo = (android.widget.Button) v.findViewById(getIntResources("id","btnAskNo"));
		
		final android.widget.CheckBox check = (android.widget.CheckBox) v.findViewById(getIntResources("id", "chkNeverAskAgain"));
		// The box starts unchecked each time the prompt opens.
		check.setChecked(false);
		
		ad.setView(v);
		ad.setIcon(getIntResources("drawable", "icon32"));
		ad.setCancelable(true);
		ad.setTitle(String.format(getResources("about_title"),getResources("app_name")));
		TextView txtAskRating = (TextView) v.findViewById(getIntResources("id", "txtAskRating"));
		txtAskRating.setText(String.format(getResources("ask4rate_text"), getResources("app_name")));
		final AlertDialog ald = ad.show();
		
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ald.dismiss();
				// Yes sets never-ask-again whatever the checkbox says, then opens the store page.
				prefs.prefAsk4RateNeverAskAgain = true;
				prefs.savePreferences(GameActivity.this);
				Engine.getTracker().track("Ask4Rate/Yes");
				openMarket("Dialog");
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ald.dismiss();
				// Juste se souvenir du Never Ask Again...
				prefs.prefAsk4RateNeverAskAgain = check.isChecked();
				prefs.savePreferences(GameActivity.this);
				if (prefs.prefAsk4RateNeverAskAgain) {
					Engine.getTracker().track("Ask4Rate/Later/NeverAgain");
				} else {
					Engine.getTracker().track("Ask4Rate/Later");
				}
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs.LoadPreferences(this);
		// Prompts when the win count divided by ten is positive, differs from the step last asked
		// and the user has not opted out. For example, 23 wins gives step 2; if step 1 was stored,
		// the prompt shows and 2 is saved, so nothing more appears until 30 wins.
		if (prefs.prefGameCount / 10 != prefs.prefAskedMarketCount && !prefs.prefAsk4RateNeverAskAgain && prefs.prefGameCount / 10 > 0)
		{
			prefs.prefAskedMarketCount = (prefs.prefGameCount / 10);
			showAsk4Rate();
			prefs.savePreferences(this);
		}
	}
	
	public static void wonAGame() {
		// Reloads before incrementing so the count builds on the stored value, then saves at once.
		prefs.LoadPreferences(Engine.getActivity());
		prefs.prefGameCount++;
		prefs.savePreferences(Engine.getActivity());
	}
}
