/*
 * Lists the reports fetched from PregnancyController below a header view, and labels each report
 * with the week string at the same index of a resource array. Tapping a row opens
 * PregnancyReportEditActivity with the whole list and that row's index. The header's details text
 * opens PregnancyReportDetail, its chart area opens PregnancyReportIndexActivity, and an adapter
 * callback shows its text in a dialog. onResume reloads and relabels the list so changes appear on
 * return. It reuses the adapter and week array that bindViews creates.
 */
package com.garsatec.boma.view.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.callback.OnAdapterClickListener;
import com.garsatec.boma.model.adapter.PregnancyReportsListAdapter;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.PregnancyReportsDialog;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

public class PregnancyReportsListActivity extends BaseActivity{
	
	
	private String[] pregnancyWeek;
	private PregnancyController pregrancyController;
	private PregnancyReportsListAdapter adapter;
	private List<PregnancyReportVo> pregnancyReportList;
	private View listHeader;
	
	private TextView pregnancyDetails;
	private ListView pregnancyList;
	private Button goBackButton;
	private LinearLayout lineChartLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_hcg_list_layout);
		pregrancyController = new PregnancyController(this);
		init();
	}
	
	@Override
	public void findViews() {
		pregnancyList = (ListView) findViewById(R.id.pregnancy_list);
		goBackButton = (Button) findViewById(R.id.pregnancy_go_back);
		listHeader = View.inflate(this, R.layout.e_hcg_list_header, null);
		pregnancyDetails = (TextView) listHeader.findViewById(R.id.e_hcg_details);
		lineChartLayout = (LinearLayout) listHeader.findViewById(R.id.e_hcg_list_line_chart_layout);
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PregnancyReportsListActivity.this.finish();
			}
		});
		pregnancyDetails.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PregnancyReportsListActivity.this, PregnancyReportDetail.class);
				startActivity(intent);
			}
		});

		lineChartLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PregnancyReportsListActivity.this, PregnancyReportIndexActivity.class);
				startActivity(intent);
			}
		});
		pregnancyReportList = new ArrayList<PregnancyReportVo>();
		pregnancyWeek = getResources().getStringArray(R.array.pregnancy_week);
		pregnancyReportList = pregrancyController.getPregnancyReportList();
		// The report list must not be longer than the week array, since report i takes the week
		// string at index i.
		for (int i = 0; i < pregnancyReportList.size(); i++) {
			pregnancyReportList.get(i).setPregnancyWeek(pregnancyWeek[i]);
		}
		
		// Adds the header only once, so running bindViews again does not stack duplicate headers.
		// The header shifts every row position up by one.
		if (pregnancyList.getHeaderViewsCount() == 0) {
			pregnancyList.addHeaderView(listHeader);
		}
		adapter = new PregnancyReportsListAdapter(this, pregnancyReportList);

		pregnancyList.setAdapter(adapter);
		// Runs after setAdapter so the adapter's rows are already in place.
		ViewKit.setListViewHeightBasedOnChildren(pregnancyList);
		pregnancyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if (position > 0) {
					Intent intent = new Intent(PregnancyReportsListActivity.this, PregnancyReportEditActivity.class);
					// The cast needs the controller's list to be an ArrayList, which is
					// Serializable. The field is read at click time, so the list last loaded by
					// onResume is the one sent.
					intent.putExtra(PregnancyReportEditActivity.PREGNANCY_REPORT_VO_LIST, (ArrayList<PregnancyReportVo>) pregnancyReportList);
					// Converts the ListView position to a zero-based report index: the first
					// report sits at position 1 and is sent as 0.
					intent.putExtra(PregnancyReportEditActivity.PREGNANCY_REPORT_NUM, position - 1);
					startActivity(intent);
				}
			}});
		adapter.setOnAdapterClickListener(new OnAdapterClickListener() {
			
			@Override
			public void onClick(String content) {
				PregnancyReportsDialog.Builder builder = new PregnancyReportsDialog.Builder(PregnancyReportsListActivity.this);
	            builder.setMessage(content);
	            PregnancyReportsDialog dialog = builder.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
				// Not cancelable, so the dialog closes only through its positive button, which
				// dismisses it.
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pregnancyReportList = pregrancyController.getPregnancyReportList();
		for (int i = 0; i < pregnancyReportList.size(); i++) {
			pregnancyReportList.get(i).setPregnancyWeek(pregnancyWeek[i]);
		}
		// Hands the freshly loaded list to the adapter and redraws the rows. The adapter field is
		// set in bindViews, so this relies on that having run during onCreate.
		adapter.setList(pregnancyReportList);
		adapter.notifyDataSetChanged();
	}
	
	
}
