/*
 * Test screen that loads the fixed keyword list into a GarsaTecTagView and shows a short toast
 * with the text of whichever tag is tapped. The duration and the click listener are set on the
 * view before the keywords are passed and go2Show is called.
 */
package com.elvenor.widget.cloudtag;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.widget.R;

public class CloudTagTestActivity extends Activity {
	
	public static final String[] keywords = { "下雨啦", "墨迹天气", "豆瓣", "Diablo3",
			"魔兽争霸", "Dota", "音乐", "崔健", "九月", "十二", "五月天", "夏天的故事", "我是一只大袋鼠",
			"星巴克", "乐知天命" };
	private GarsaTecTagView keywordsFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudtag_layout);

		keywordsFlow = (GarsaTecTagView) findViewById(R.id.keywordsFlow);
		keywordsFlow.setDuration(800L);
		keywordsFlow.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only TextView clicks produce a toast; clicks from any other view type are
				// ignored.
				if(v instanceof TextView) {
					String keyword = ((TextView) v).getText().toString();
					Toast.makeText(CloudTagTestActivity.this, keyword, Toast.LENGTH_SHORT).show();
				}
			}
		});
		keywordsFlow.setKeywords(keywords);
		keywordsFlow.go2Show(1);
	}

}
