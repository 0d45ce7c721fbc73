/*
 * Builds one guide page from a layout: a background image plus an enter button that, when given a
 * target activity class, opens that activity and closes the host activity.
 */
package com.melrilor.bobocall.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.bobocall.R;

public class PageView {

	private Activity activity;

	private TextView titleTextView;
	private ImageView bgImageView;
	private Button enterButton;

	public View view;

	public PageView(Activity activity) {
		this.activity = activity;
		initView();
	}

	public void initView() {
		// Inflated with no parent, so the caller must add view to its own container.
		view = activity.getLayoutInflater().inflate(R.layout.guide_page_port, null);
		bgImageView = (ImageView) view.findViewById(R.id.iv_bg);
		enterButton = (Button) view.findViewById(R.id.btn_enter);
		
	}
	public void init(int resBgId) {
		init(resBgId,null);
	}

	public <T> void  init(int resBgId,final Class<T> laucher) {
		bgImageView.setBackgroundResource(resBgId);
		// Without a target the button is gone and no listener is set.
		enterButton.setVisibility(laucher != null ? View.VISIBLE : View.GONE);
		if(laucher != null) {
			enterButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					final Intent intent_enter = new Intent(activity, laucher);
					activity.startActivity(intent_enter);
					// Finishing after starting the target drops the guide from the back stack.
					activity.finish();
				}
			});
		}
	}

}
