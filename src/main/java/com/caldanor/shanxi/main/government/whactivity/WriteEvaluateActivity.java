/*
 * Lets the user write an evaluation of an item, rate it with one of five radio buttons and post
 * it. The item id and name come from intent extras. checkedListener turns the checked button into
 * starLevel, from 5 down to 1. Tapping finish rejects empty text, otherwise submitEvaluation sends
 * the form with the access token and chosen city code, closes on success and shows the server's
 * message on failure.
 */
package com.caldanor.shanxi.main.government.whactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldanor.shanxi.R;
import com.caldanor.shanxi.base.constant.StringConstants;
import com.caldanor.shanxi.base.activity.BaseActivity;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.json.JsonUtil;
import com.caldanor.shanxi.base.util.StringUtils;
import com.caldanor.shanxi.base.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 写评议
 */
public class WriteEvaluateActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTv;
	private TextView finishTv;
	private ImageView backIv;
	private EditText contentEt;
	private RadioButton rbVeryGood;
	private RadioButton rbGood;
	private RadioButton rbBaseGood;
	private RadioButton rbBad;
	private RadioButton rbVeryBad;
	private RadioGroup radioGroup;
	/**
	 * The default of 5 matches rb_verygood, which initViews checks at start-up.
	 */
	private int starLevel = 5;
	private String itemId;
	private String itemName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_evaluate);
		initViews();
		setupData();
		// The extras are read after initViews, which is enough because they are used only when the
		// form is submitted.
		itemId=getIntent().getStringExtra("item_id");
		itemName=getIntent().getStringExtra("item_name");
	}

	private void initViews() {
		titleTv = (TextView) findViewById(R.id.tv_write_title);
		titleTv.setText(StringConstants.EVALUATE_TITLE);
		finishTv = (TextView) findViewById(R.id.tv_write_evaluate_finish);
		finishTv.setOnClickListener(this);
		
		backIv = (ImageView) findViewById(R.id.iv_write_back);
		backIv.setOnClickListener(this);
		
		rbVeryGood = (RadioButton) findViewById(R.id.rb_verygood);
		rbGood = (RadioButton) findViewById(R.id.rb_good);
		rbBaseGood = (RadioButton) findViewById(R.id.rb_basegood);
		rbBad = (RadioButton) findViewById(R.id.rb_bad);
		rbVeryBad = (RadioButton) findViewById(R.id.verybad);
		// This click happens before checkedListener is attached, so starLevel is not changed by it
		// and keeps its default of 5.
		rbVeryGood.performClick();
		contentEt = (EditText) findViewById(R.id.et_write_evaluate_content);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedListener);
	}
	
	private void setupData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_write_back:
			finish();
			break;
		case R.id.tv_write_evaluate_finish:
			if (StringUtils.isEmpty(contentEt.getText().toString())) {
				ToastUtil.showShortToast(this, "评价内容不能为空!");
			}else {
				submitEvaluation();
			}
			break;

		default:
			break;
		}
	}
	
	
	private void submitEvaluation() {
		// 获取token
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", MyApplication.get().getAccessToken());
		map.put("item_id", itemId);
		// The evaluation type is always "3" and the department name is always sent empty.
		map.put("evaluate_type", "3");
		map.put("evaluate_content", contentEt.getText().toString());
		map.put("star_level", ""+starLevel);
		map.put("region_id", MyApplication.get().getChoiceCityCode());
		map.put("dept_name", "");
		map.put("item_name", itemName);
		
		new IcityRequest(true, this, "http://www.service-hall.example/c/api.inlcity/insertGuideEvaluation", map) {

			@Override
			public void onIcityError(Call call, Exception e) {
				ToastUtil.showShortToast(WriteEvaluateActivity.this, "服务器异常,提交评论失败！");
			}

			@Override
			public void onIcityResponse(int id, String response) {
				try {
					HashMap result = JsonUtil.getObject(response, HashMap.class);
					// The total field is turned into text and compared with "1.0". A numeric 1
					// read as a floating value passes, but a total written as the string "1" shows
					// the message instead.
					if ("1.0".equals(result.get("total")+"")) {
						ToastUtil.showShortToast(WriteEvaluateActivity.this, "评价成功");
						WriteEvaluateActivity.this.finish();
					}else {
						ToastUtil.showShortToast(WriteEvaluateActivity.this, result.get("message")+"");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(WriteEvaluateActivity.this, "服务器异常,提交评论失败！");
				}
				
			}
		};
		
	}
	
	
	
	/**
	 * Maps the checked button to a star level, from 5 for very good down to 1 for very bad.
	 * Unknown ids leave the level unchanged.
	 */
	RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			switch (checkedId) {
			case R.id.rb_verygood:
				starLevel = 5;
				break;
			case R.id.rb_good:
				starLevel = 4;
				break;
			case R.id.rb_basegood:
				starLevel = 3;
				break;
			case R.id.rb_bad:
				starLevel = 2;
				break;
			case R.id.verybad:
				starLevel = 1;
				break;

			default:
				break;
			}
			
		}
	};
}
