/*
 * Displays a fixed pregnancy report text read from the app's assets, with a back button that
 * closes the screen.
 */
package com.garsatec.boma.view.health;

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
 * 孕检报告记录
 *
 */
public class PregnancyReportDetail extends BaseActivity {
    public TextView hcgDetail;
    public Button goBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e_hcg_detail_layout);
        init();
    }

    @Override
    public void findViews() {
        goBackButton = (Button) findViewById(R.id.pregnancy_go_back);

        hcgDetail = (TextView) findViewById(R.id.e_hcg_detail);
    }

    @Override
    public void bindViews() {
        try {
            InputStream in = getResources().getAssets()
                    .open("pregancy_report_content.txt");

            // The buffer is sized from available(), and the bytes from one read call are decoded
            // as UTF-8.
            int length = in.available();

            byte[] buffer = new byte[length];

            in.read(buffer);

            String detail = EncodingUtils.getString(buffer, "utf-8");

            hcgDetail.setText(detail);

        } catch (IOException e) {
            // On an IOException the text view keeps its layout content and the error is only
            // printed.
            e.printStackTrace();
        }

        // The back button is wired even when reading the asset fails, since this code sits outside
        // the try block.
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
