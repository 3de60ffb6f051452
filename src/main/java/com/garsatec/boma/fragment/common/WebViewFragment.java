/*
 * Shows a web page: createView inflates the layout, findViews finds the WebView, and bindViews
 * makes it transparent and loads the url field. The url is read only when bindViews runs, so set
 * it before then.
 */
package com.garsatec.boma.fragment.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;

public class WebViewFragment extends BaseFragment {

	private String url;

	private WebView webView;

	@Override
	public void findViews(View rootView) {
		webView = (WebView) rootView.findViewById(R.id.core_cotent);
	}

	@Override
	public void bindViews() {
		// ARGB value 0x00000000 is fully transparent, so the layout behind shows through.
		webView.setBackgroundColor(0x00000000);
		webView.loadUrl(getUrl());
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.common_web_fragment_layout,
				container, false);
		return initView(rootView);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
