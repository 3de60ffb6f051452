/*
 * Displays the points rules: it reads the bundled asset point_rule_content.txt into a byte array,
 * decodes it as UTF-8 into the text view, and wires the back button to close the screen.
 */
package com.garsatec.boma.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class SelfPointRuleActivity extends BaseActivity{

    private Button goBackButton;
    private TextView pointRuleContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_point_rule_layout);
        init();
    }

    public void findViews() {
        goBackButton=(Button)findViewById(R.id.point_rule_go_back);
        pointRuleContent=(TextView)findViewById(R.id.point_rule_content);
    }

    public void bindViews() {
        try {
            InputStream inputStream=getResources().getAssets().open("point_rule_content.txt");
            // available() is taken as the whole file size and a single read fills the buffer; an
            // IOException is only printed, leaving the text view with its layout content.
            int length=inputStream.available();
            byte[] buffer=new byte[length];
            inputStream.read(buffer);
            pointRuleContent.setText(EncodingUtils.getString(buffer,"utf-8"));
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
