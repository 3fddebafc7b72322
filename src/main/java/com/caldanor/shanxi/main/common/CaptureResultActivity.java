/*
 * Shows a scanned plain-text result. The header title and the text come from the "name" and
 * "result" extras that CaptureActivity sets, and both the header's left label and its back area
 * just close the screen.
 */
package com.caldanor.shanxi.main.common;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.activity.BaseActivity;

public class CaptureResultActivity extends BaseActivity {
	private String title;
	private String result;
	private TextView resultView;
	private RelativeLayout backButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_result);
		title=getIntent().getStringExtra("name");
		result = getIntent().getStringExtra("result");
		initViews();
	}

	private void initViews(){
		TextView rightTitle = (TextView) findViewById(R.id.comment_header_righttitle);
		// INVISIBLE rather than GONE, so the hidden right header item still takes its layout
		// space.
		rightTitle.setVisibility(View.INVISIBLE);
		TextView center = (TextView) findViewById(R.id.tv_common_title);
		center.setText(title);
		TextView left = (TextView) findViewById(R.id.comment_header_left);
		left.setText(getString(R.string.title_close));
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backButton = (RelativeLayout) findViewById(R.id.iv_common_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The raw decoded text is shown as-is.
		resultView= (TextView) findViewById(R.id.capture_tv);
		resultView.setText(result);
	}

}
