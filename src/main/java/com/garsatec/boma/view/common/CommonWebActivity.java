/*
 * Shows a web page in a WebViewFragment under a title bar, both taken from the launching intent
 * under EXTRA_WEB_TITLE and EXTRA_WEB_URL. findViews reads the extras and builds the fragment;
 * bindViews sets the title, gives the fragment its URL and places it in the content container.
 */
package com.garsatec.boma.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.fragment.common.WebViewFragment;
import com.garsatec.boma.view.base.BaseActivity;

/**
 * 通用网页显示界面
 */
public class CommonWebActivity extends BaseActivity{

	/*
	 * views
	 */
	private Button goBackButton;						// 返回按钮
	private TextView titleView;						// 标题
	private WebViewFragment webFragment;				// 网页碎片
	
	/*
	 * others
	 */
	private String title;							// 标题
	private String url;								// 网址
	// data
	public static final String EXTRA_WEB_TITLE = "extra_web_title";
	public static final String EXTRA_WEB_URL = "extra_web_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_layout);
		init();
	}

	@Override
	public void findViews() {
		title = getIntent().getStringExtra(EXTRA_WEB_TITLE);
		url = getIntent().getStringExtra(EXTRA_WEB_URL);
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		titleView = (TextView) findViewById(R.id.web_title);
		webFragment = new WebViewFragment();
	}

	@Override
	public void bindViews() {
		// Views
		titleView.setText("" + title); 
		// The URL is set before the fragment is attached. replace removes any fragment already in
		// R.id.content, and commit schedules the change rather than applying it at once.
		webFragment.setUrl(url);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, webFragment).commit();
		// 返回
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
