/*
 * Shows search history strings as list rows, one TextView per entry, and reuses convertView when
 * the list supplies one. The adapter holds the list by reference. setSearchHistroyList only swaps
 * that reference, so the view shows the new list after notifyDataSetChanged.
 */
package com.garsatec.boma.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatec.boma.R;

import java.util.List;

public class IssueSearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> searchHistroyList;

	public IssueSearchHistoryAdapter(Context context, List<String> searchHistroyList) {
		this.context = context;
		this.searchHistroyList = searchHistroyList;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return getSearchHistroyList().size();
	}

	@Override
	public Object getItem(int position) {
		return getSearchHistroyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String content = (String) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.issue_search_item, null);
		}
		TextView searchHistoryContent = (TextView) convertView.findViewById(R.id.search_history_content);
		// Appending "" turns a null entry into the string null.
		searchHistoryContent.setText(content + "");
		return convertView;
	}

	public List<String> getSearchHistroyList() {
		return searchHistroyList;
	}

	public void setSearchHistroyList(List<String> searchHistroyList) {
		this.searchHistroyList = searchHistroyList;
	}

}
