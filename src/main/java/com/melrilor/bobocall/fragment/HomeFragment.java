/*
 * Builds the home tab: the stored phone number, a looping banner carousel, an eight-item service
 * grid that opens ServicesActivity, and a radio group for picking a recharge amount before
 * OrderActivity opens. onCreateView wires everything in one pass. The radio listener writes the
 * chosen amount into two labels, and the recharge button reads one of them back. Tapping the title
 * bar starts community selection, and onActivityResult then takes the chosen name from the shared
 * static field in AiboStaticData.
 */
package com.melrilor.bobocall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrilor.bobocall.R;
import com.melrilor.bobocall.activity.main.OrderActivity;
import com.melrilor.bobocall.activity.main.SelectCommunityActivity;
import com.melrilor.bobocall.activity.main.ServicesActivity;
import com.melrilor.bobocall.constant.Constant;
import com.melrilor.bobocall.data.AiboStaticData;
import com.melrilor.bobocall.home.ad.bean.ADInfo;
import com.melrilor.bobocall.home.ad.view.CycleViewPager;
import com.melrilor.bobocall.home.ad.view.ViewFactory;
import com.melrilor.bobocall.home.grid.adapter.Adapter_GridView;
import com.melrilor.bobocall.home.recharge.view.FlowRadioGroup;
import com.melrilor.bobocall.utils.LocalData;
import com.melrilor.bobocall.utils.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment{
	private CycleViewPager cycleViewPager;
	private RelativeLayout home_title_layout;
	/**
	 * Carousel pages: this list ends up with two more entries than imageUrls because initializeAD
	 * pads both ends.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private TextView tv_community_name;
	private TextView tv_bing_phone_num;

	private int[] imageUrls = {
			R.drawable.banner1,
			R.drawable.banner2,
	};
	
	private GridView gridView_convenience_service;
	private Adapter_GridView adapter_GridView_convenience_service;
	/**
	 * pic_, tv_ and type_convenience_service are parallel arrays. A grid position indexes all
	 * three, so they must keep the same length and order.
	 */
	private int[] pic_convenience_service= {
			R.drawable.menu_guide_breakfast,
			R.drawable.menu_guide_snack,
			R.drawable.menu_guide_store,
			R.drawable.menu_guide_vegetable,
			R.drawable.menu_guide_washing,
			R.drawable.menu_guide_pet,
			R.drawable.menu_guide_homemaking,
			R.drawable.menu_guide_more,
			
					};
	
	private int[] tv_convenience_service={
			R.string.menu_guide_breakfast,
			R.string.menu_guide_snack,
			R.string.menu_guide_store,
			R.string.menu_guide_vegetable,
			R.string.menu_guide_washing,
			R.string.menu_guide_pet,
			R.string.menu_guide_homemaking,
			R.string.menu_guide_more,
	};

	/**
	 * These are the service type codes sent to ServicesActivity as the service_type extra.
	 */
	private String[] type_convenience_service={
			"10000",
			"20000",
			"30000",
			"40000",
			"50000",
			"60000",
			"70000",
			"80000",
	};
	
    private FlowRadioGroup rg;
    private TextView tv_payment_amount;
    private TextView tv_actual_amount;
    private Button btn_rechage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contactsLayout=inflater.inflate(R.layout.home_layout, container,false);

		tv_bing_phone_num= (TextView) contactsLayout.findViewById(R.id.tv_bing_phone_num);
		// Assumes a number of at least 11 characters and splits it 3-4-4, so 01234567890 becomes
		// 012 3456 7890. A shorter stored value would throw from subSequence.
		String phoneNum = LocalData.getLocalPhoneNum(this.getActivity());
		if(!TextUtils.isEmpty(phoneNum)){
			String num1 = phoneNum.subSequence(0, 3).toString();
			String num2 = phoneNum.subSequence(3, 7).toString();
			String num3 = phoneNum.subSequence(7, 11).toString();
			phoneNum=num1+" "+num2+" "+num3;
			tv_bing_phone_num.setText(phoneNum);
			// Once a number is shown, the label stops responding to taps.
			tv_bing_phone_num.setOnClickListener(null);
		}
		
		//主界面顶部设置
		initializeAD(contactsLayout);
		
		tv_community_name =(TextView) contactsLayout.findViewById(R.id.tv_community_name);

        //便民服务头布局
        gridView_convenience_service = (GridView) contactsLayout.findViewById(R.id.my_gridview);
        // A transparent selector hides the default press highlight on the grid cells.
        gridView_convenience_service.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter_GridView_convenience_service = new Adapter_GridView(getActivity(), pic_convenience_service, tv_convenience_service);
        gridView_convenience_service.setAdapter(adapter_GridView_convenience_service);
        gridView_convenience_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            	String service_type=type_convenience_service[position];
            	// This is a string resource id, not text, so the service_name extra arrives as an
            	// int.
            	int service_name=tv_convenience_service[position];
            	
            	Intent breakfast_intent = new Intent(getActivity(),ServicesActivity.class);
            	breakfast_intent.putExtra("service_type",service_type);
            	breakfast_intent.putExtra("service_name",service_name);
            	startActivity(breakfast_intent);
            }
        });
        
        rg=(FlowRadioGroup) contactsLayout.findViewById(R.id.rg);
        tv_payment_amount=(TextView)contactsLayout.findViewById(R.id.tv_card_payment_amount);
        tv_actual_amount=(TextView)contactsLayout.findViewById(R.id.tv_card_actual_amount);
        
        btn_rechage=(Button)contactsLayout.findViewById(R.id.btn_recharge);
        
    	btn_rechage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The amount check below runs after logincheck returns, whatever logincheck
					// did.
					LoginUtil.logincheck(getActivity());
					
				   	// A label still reading exactly 0.00 blocks the order with a toast. Otherwise
				   	// its formatted text, such as 50.00, goes to OrderActivity as paymentAmount.
				   	if(tv_payment_amount.getText().toString().equals("0.00")){
    		    		Toast.makeText(getActivity(),R.string.tv_select_amount,Toast.LENGTH_SHORT).show();
    		    		
    		    	}else{
    		    		Intent orderIntent=new Intent(getActivity(),OrderActivity.class);
    		    		String amount=tv_payment_amount.getText().toString();
    		    		orderIntent.putExtra("paymentAmount", amount);
    		    		startActivity(orderIntent);
    		    	}
				}
			});
    	
    	rg.setOnCheckedChangeListener(onCheckedListener);
    	
        return contactsLayout;
	}


	/**
	 * 初始化轮播
	 */
	private void initializeAD(View view) {
		home_title_layout = (RelativeLayout) view.findViewById(R.id.home_title_layout);
		
		home_title_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), SelectCommunityActivity.class);
				// The result is handled in onActivityResult by matching this request code.
				startActivityForResult(intent, Constant.START_SELECT_COMMUNITY);
			}
		});
		
		// The carousel is a fragment declared in the layout, so it is found through the fragment
		// manager and not with findViewById.
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		
		for(int i = 0; i < imageUrls.length; i ++){
			ADInfo info = new ADInfo();
			// The url field holds the drawable resource id as a decimal string, not a web address.
			info.setUrl(String.valueOf(imageUrls[i]+""));
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), imageUrls[imageUrls.length - 1]));
		// For the two banners the page order ends up as banner2, banner1, banner2, banner1. The
		// copy at each end lets the pager wrap from last to first.
		for (int i = 0; i < imageUrls.length; i++) {
			views.add(ViewFactory.getImageView(getActivity(), imageUrls[i]));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), imageUrls[0]));
		
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		
		// infos has one entry per image while views has two extra pages, so indices differ by the
		// leading copy between the two lists.
		cycleViewPager.setData(views, infos, mAdCycleViewListener,home_title_layout);
		//设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Acts on the request code alone and ignores resultCode, so the label shows whatever name
		// is in the static field, even when selection is cancelled.
		case Constant.START_SELECT_COMMUNITY:
			tv_community_name.setText(AiboStaticData.selected_communtity);
			break;

		default:
			break;
		}
		
	}
	
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// View index 1 holds the first image because of the leading padding copy, so
			// subtracting one maps to the infos index.
			position = position - 1;
		}

	};
    

    private FlowRadioGroup.OnCheckedChangeListener onCheckedListener=new FlowRadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
			// Finds the button whose id matches checkedId, parses its text as a number and writes
			// it with two decimals into both amount labels, so 50 becomes 50.00. Non-numeric
			// button text would throw NumberFormatException.
			for(int i=0;i<group.getRadioButtonCount();i++){
				RadioButton rb = group.getRadioButton(i);
                if (checkedId == rb.getId()) {  
                	tv_payment_amount.setText(String.format("%.2f", Double.valueOf(rb.getText().toString())));
                	tv_actual_amount.setText(String.format("%.2f", Double.valueOf(rb.getText().toString())));
                    break;  
                } 
			}

		}
	};
}
