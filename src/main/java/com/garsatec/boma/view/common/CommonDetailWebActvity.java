/*
 * Shows a web page whose title, URL, id, type and favorite flag come from intent extras, with
 * back, share and favorite buttons. findViews reads the extras and creates the favorite and share
 * objects, and bindViews wires the buttons and loads the page. The favorite button toggles: with a
 * positive user id it sends a delete or post request through FavoriteController and, on success,
 * flips isFavorited and repaints the button; otherwise it opens login for a result. The
 * WebViewClient keeps links inside the view except tel: links.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.ViewKit;

import java.util.Date;

public class CommonDetailWebActvity extends BaseActivity {

	public static final String DETAIL_WEB_ID = "detail_web_id";
	public static final String DETAIL_WEB_TITLE = "detail_web_title";
	public static final String DETAIL_WEB_URL = "detail_web_url";
	public static final String DETAIL_WEB_ISFAVORITE = "detail_web_isfavorited";
	public static final String DETAIL_WEB_TYPE = "detail_web_type";

	private Button goBackButton;
	private Button shareButton;
	private Button favoriteButton;
	private TextView detailTitleView;
	private WebView detailWeb;
	private String detailTitle;
	private String url;
	private boolean isFavorited;
	private int detailId;
	private int detailType;
	private FavoriteController favoriteController;
	private FavoriteVo favoriteVo;
	private SoaringShareContent shareContent;
	/**
	 * tel: links go to a VIEW intent, any other URL loads in this same view, and returning true
	 * tells the WebView the navigation is handled here.
	 */
	WebViewClient client = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_detail_web_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.detail_web_go_back);
		shareButton = (Button) findViewById(R.id.detail_web_share);
		favoriteButton = (Button) findViewById(R.id.detail_web_favorite);
		detailTitleView = (TextView) findViewById(R.id.detail_web_title);
		detailWeb = (WebView) findViewById(R.id.detail_web_content);
		favoriteVo = new FavoriteVo();
		shareContent = new SoaringShareContent();
		favoriteController = new FavoriteController(this);
		detailTitle = getIntent().getStringExtra(DETAIL_WEB_TITLE);
		url = getIntent().getStringExtra(DETAIL_WEB_URL);
		// Missing id or type extras become 0, and a missing favorite flag becomes false.
		detailId = getIntent().getIntExtra(DETAIL_WEB_ID, 0);
		detailType = getIntent().getIntExtra(DETAIL_WEB_TYPE, 0);
		isFavorited = getIntent().getBooleanExtra(DETAIL_WEB_ISFAVORITE, false);
	}

	@Override
	public void bindViews() {
		// Paints the button from the flag read from the intent before any click.
		setFavoriteBtn();
		detailTitleView.setText(detailTitle);
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and body are both the page title; the image comes from a bundled drawable
				// while the image URL is the page URL.
				shareContent.setTitle(detailTitle);
				shareContent.setContent(detailTitle);
				shareContent.setContentUrl(url);
				shareContent.setImage(BitmapFactory.decodeResource(
						getResources(), R.drawable.share_icon));
				shareContent.setImageUrl(url);
				share(shareContent);
			}
		});

		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive user id counts as logged in; otherwise the else branch opens login.
				if (bomaApplication.getUserAgent().getUserId() > 0) {
					// One FavoriteVo is reused, so type, member and source are rewritten on every
					// click.
					favoriteVo.setType(detailType);
					favoriteVo.setMemberId(bomaApplication.getUserAgent()
							.getUserId());
					favoriteVo.setSourceId(detailId);
					if (isFavorited) {
						favoriteController.deleteFavorite(
								favoriteVo.getSoaringParam(),
								new FavoriteListener() {

									@Override
									public void onSucceedReceived() {
										// The flag flips only on success, so a failed request
										// leaves the button as it was.
										isFavorited = false;
										setFavoriteBtn();
										ViewKit.showToast(
												CommonDetailWebActvity.this,
												getString(R.string.self_favorite_cancel_succeed));
									}

									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										ViewKit.showToast(
												CommonDetailWebActvity.this,
												errorVo.getErrorMessage());
									}
								});
					} else {
						// The collection date is set only when adding; deletes send the fields set
						// above.
						favoriteVo.setCollectionDate(new Date(System
								.currentTimeMillis()));
						favoriteController.postFavorite(
								favoriteVo.getSoaringParam(),
								new FavoriteListener() {

									@Override
									public void onSucceedReceived() {
										isFavorited = true;
										setFavoriteBtn();
										ViewKit.showToast(
												CommonDetailWebActvity.this,
												getString(R.string.self_favorite_succeed));
									}

									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										ViewKit.showToast(
												CommonDetailWebActvity.this,
												errorVo.getErrorMessage());
									}
								});
					}

				} else {
					Intent intent = new Intent(CommonDetailWebActvity.this,
							LoginActivity.class);
					// The result arrives in onActivityResult, which passes it only to super.
					startActivityForResult(intent, RequestCode.LOGIN_REQUEST);
				}
			}
		});

		detailWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Network images and loads are allowed and DOM storage is on for pages that use it.
		detailWeb.getSettings().setBlockNetworkImage(false);
		detailWeb.getSettings().setBlockNetworkLoads(false);
		detailWeb.getSettings().setDomStorageEnabled(true);
		WebSettings webSettings = detailWeb.getSettings();
		// SINGLE_COLUMN fits the page content to the width of the view.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		detailWeb.loadUrl(url);
		detailWeb.setWebViewClient(client);
	}

	private void setFavoriteBtn() {
		// Uses the alternate drawable while favorited and the normal one otherwise.
		if (isFavorited) {
			favoriteButton
					.setBackgroundResource(R.drawable.common_favorite_btn_fan);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.common_favorite_btn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
