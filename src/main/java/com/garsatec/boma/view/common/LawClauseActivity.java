/*
 * Shows the user agreement text read from the bundled asset agreement_content.txt, with a back
 * button that closes the screen.
 */
package com.garsatec.boma.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class LawClauseActivity extends BaseActivity {
	
	private Button goBackButton;
	private TextView clauseContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_law_clause_layout);
		
		//call common method
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.law_clause_go_back);
		clauseContent = (TextView) findViewById(R.id.law_clause_content);
		
	}

	@Override
	public void bindViews() {
		
		
		InputStream inputStream;
		try {
			// Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
			inputStream = this.getResources().getAssets().open
					("agreement_content.txt");
			int len = inputStream.available();
			byte[] buffer = new byte[len];
			inputStream.read(buffer);
			clauseContent.setText(EncodingUtils.getString(buffer, "utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
