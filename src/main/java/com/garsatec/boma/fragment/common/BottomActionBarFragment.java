/*
 * Links five tappable areas of a bottom bar to screens: a weight button and four layouts for
 * recipes, self issues, wiki and pregnancy reports. findViews looks up each view by id. bindViews
 * then gives each one a click listener that starts an activity from the host activity. Only the
 * self-issue area checks the signed-in user first.
 */
package com.garsatec.boma.fragment.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.health.PregnancyReportsListActivity;
import com.garsatec.boma.view.issue.IssueSelfListActivity;
import com.garsatec.boma.view.recipe.RecipeListActivity;
import com.garsatec.boma.view.weight.WeightManageCalendarActivity;
import com.garsatec.boma.view.wiki.WikiListActivity;

public class BottomActionBarFragment extends BaseFragment {

	private Button weightScale;
	private RelativeLayout referralFoodLayout, selfIssueLayout,
			pregnancyWikiLayout, pregnancyReportsLayout;

	@Override
	public void findViews(View fragmentView) {
		// Each cast must match the view's type in common_bottom_action_bar_layout; a different
		// type throws ClassCastException here.
		weightScale = (Button) fragmentView
				.findViewById(R.id.bmi_weightcontrol_weight_scale);
		referralFoodLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.bmi_weightcontrol_Referral_food);
		selfIssueLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.bmi_weightcontrol_self_issue);
		pregnancyWikiLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.bmi_weightcontrol_pregnancy_wiki);
		// The reports area is found through the bmi_weightcontrol_mating_check id.
		pregnancyReportsLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.bmi_weightcontrol_mating_check);
	}

	@Override
	public void bindViews() {

		// Listeners use the fields set in findViews, so findViews must run before bindViews.
		weightScale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BottomActionBarFragment.this
						.getActivity(), WeightManageCalendarActivity.class);
				BottomActionBarFragment.this.startActivity(intent);
			}
		});

		referralFoodLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BottomActionBarFragment.this
						.getActivity(), RecipeListActivity.class);
				BottomActionBarFragment.this.startActivity(intent);
			}
		});

		selfIssueLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the user from the application object. A user id above 0 opens the issue
				// list; 0 or a negative id opens LoginActivity instead.
				BomaApplication app = (BomaApplication) BottomActionBarFragment.this
						.getActivity().getApplication();
				if (app.getUserAgent().getUserId() > 0) {
					Intent intent = new Intent(BottomActionBarFragment.this
							.getActivity(), IssueSelfListActivity.class);
					BottomActionBarFragment.this.startActivity(intent);
				} else {
					Intent intent = new Intent(BottomActionBarFragment.this
							.getActivity(), LoginActivity.class);
					BottomActionBarFragment.this.startActivity(intent);
				}

			}
		});

		pregnancyWikiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BottomActionBarFragment.this
						.getActivity(), WikiListActivity.class);
				BottomActionBarFragment.this.startActivity(intent);
			}
		});

		pregnancyReportsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BottomActionBarFragment.this
						.getActivity(), PregnancyReportsListActivity.class);
				BottomActionBarFragment.this.startActivity(intent);
			}
		});

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// With attachToRoot true, inflate adds the layout to container and returns container
		// itself rather than the bar's root, so initView receives the container.
		View view = inflater.inflate(
				R.layout.common_bottom_action_bar_layout, container, true);
		return initView(view);
	}
}
