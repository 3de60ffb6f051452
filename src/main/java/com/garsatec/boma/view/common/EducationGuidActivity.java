/*
 * Shows a three-page swipeable introduction and then sends the user on to the next screen.
 * findViews creates the pager and the three page views. bindViews fills the pages, records the
 * current app version code in preferences and hands the pages to a GuidAdapter. Only the last page
 * carries the button. Its click either just closes the guide, when launched with type "MORE", or
 * opens the home screen or the first-input screen depending on saved pregnancy data and login, and
 * then closes.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.adapter.GuidAdapter;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.ArrayList;
import java.util.List;

public class EducationGuidActivity extends BaseActivity {
	private ViewPager viewPager;
	private List<View> list;
	private Button button;
	
	private View page1;
	private View page2;
	private RelativeLayout page3;
	
	private PregnancyController pregrancyController;
	
	public static final String EDUCATION_GUID_TYPE = "education_guid_type";
	private String type = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_education_guid_layout);
		// The extra may be absent, which leaves type null; the click handler checks for null
		// before comparing.
		type = getIntent().getStringExtra(EDUCATION_GUID_TYPE);
		init();
	}
	
	@Override
	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.education_view);
		// Inflated without a parent, so its placement comes entirely from the RelativeLayout
		// params given when it is added to page3.
		button = (Button) View.inflate(this, R.layout.education_page_button, null);
		page1 = new View(this);
		page2 = new View(this);
		page3 = new RelativeLayout(this);
		
		pregrancyController = new PregnancyController(this);
	}

	@Override
	public void bindViews() {
		// Written every time the guide binds, storing the installed version code under the key
		// "version_code".
		PreferenceKit.setSharedPreferenceAsInt(this, "version_code", AndroidKit.getVersionCode(this));
		list = new ArrayList<View>();
		
		page1.setBackgroundResource(R.drawable.baoma_education_page_1);
		page1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page2.setBackgroundResource(R.drawable.baoma_education_page_2);
		page2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		page3.setBackgroundResource(R.drawable.baoma_education_page_3);
		page3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is 80 scaled through DisplayKit, which lifts the button off the bottom
		// edge of the third page.
		layoutParams.setMargins(0, 0, 0, DisplayKit.getScaleValue(this, 80));
		page3.addView(button, layoutParams);
		
		list.add(page1);
		list.add(page2);
		list.add(page3);
		
		viewPager.setAdapter(new GuidAdapter(this, list));
		
		button.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact string "MORE" takes this path; any other value, or a missing
				// extra, goes through the routing below.
				if (type!=null && type.equals("MORE")) {
					EducationGuidActivity.this.finish();
				} else {
					// Home is chosen when at least one pregnancy record is stored locally or the
					// user id is positive; otherwise the first-input screen opens, and the guide
					// finishes in both cases.
					if (pregrancyController.selectPregnancyList().size() > 0
							|| bomaApplication.getUserAgent().getUserId() > 0) {
						startActivity(new Intent(EducationGuidActivity.this,HomeActivity.class));
					} else {
						startActivity(new Intent(EducationGuidActivity.this,FirstInputActivity.class));
					}
					
					EducationGuidActivity.this.finish();
				}
			}
		});
	}

}
