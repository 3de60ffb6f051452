/*
 * Shows a static BMI explanation screen: the body text comes from a UTF-8 text asset, and the back
 * button closes the activity. findViews fills the two widget fields, and bindViews then reads the
 * asset into one and wires the other, so it depends on those fields already being set.
 */
package com.garsatec.boma.view.weight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * BMI 一看就懂
 */
public class BmiIntroduceActivity extends BaseActivity {
	public Button goBackButton;
	public TextView bmiIntroduceContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated before init so that the id lookups have views to find.
		setContentView(R.layout.bmi_introduce_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back);
		bmiIntroduceContent = (TextView) findViewById(R.id.bmi_introduce_content);
	}

	@Override
	public void bindViews() {
		try {
			// The whole asset is read into one buffer sized by available() and then decoded as
			// UTF-8. An IOException is only logged, and the text view keeps whatever the layout
			// gave it.
			InputStream in = getResources().getAssets().open("bmi_introduce_content.txt");
			// 获取文件的字节数
			int length = in.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			bmiIntroduceContent.setText(EncodingUtils.getString(buffer, "utf-8"));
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
