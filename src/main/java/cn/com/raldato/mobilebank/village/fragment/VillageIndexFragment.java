/*
 * Home screen with a slide show above and a grid menu below. initView finds the views and gives
 * the slide show a one-item advert list. initListener adds a title bar whose right button is
 * handled by LoginToggleListener. initData builds the menu adapter from two parallel arrays. A
 * menu tap maps the cell's icon to a title and URL. It then either shows a WebFragment in
 * R.id.content or, if the session is not verified, opens LoginActivity with the same title and
 * url.
 */
package cn.com.raldato.mobilebank.village.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.adapter.IndexMenuAdapter;
import cn.com.raldato.mobilebank.village.urls.UrlConfig;
import cn.com.raldato.mobilebank.village.model.LoginInfo;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.views.SPDBGridView;
import cn.com.raldato.mobilebank.village.views.SlideShowView;
import cn.com.raldato.mobilebank.village.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 上下结构，上：图片展示控件 下：4*3功能导航菜单
 */
public class VillageIndexFragment extends BaseFragment implements
		OnItemClickListener {
	private SlideShowView slideShow;
	private SPDBGridView menuGrid = null;
	/**
	 * Package-private so LoginToggleListener can start activities from it; it is set to the host
	 * activity in initView.
	 */
	Context context;
	private IndexMenuAdapter menuAdapter;
	private String title = "";
	private String url = "";
	/**
	 * Parallel to menuLabels: index i of one names the icon for label i of the other. The 12
	 * entries fill the 4×3 grid. The last three share "r_wite" with empty labels and match no case
	 * in onItemClick.
	 */
	private String[] menuIconNames = { "r_cardselect", "r_deposit",
			"r_termdeposits", "r_intrans", "r_bankintrans", "r_outtrans",
			"r_phonefun", "r_rate", "r_loss", "r_wite", "r_wite", "r_wite" };
	private String[] menuLabels = { "卡查询", "活期存款", "定期存款", "内部转账", "行内转账",
			"跨行转账", "手机贷", "存款利率", "挂失", "", "", "" };
	private TitleBarView titleBar;
	private LinearLayout titleBarLayout;
	/**
	 * Refreshed from SessionManager on every menu tap and by LoginToggleListener before each use.
	 */
	boolean loggedIn;
	private FragmentManager fragmentManager = null;

	@Override
	public void onResume() {
		// menuAdapter exists here because initData runs in onActivityCreated, which comes before
		// onResume. The same arrays are pushed again and the grid redrawn on every resume.
		menuAdapter.updateData(menuIconNames, menuLabels);
		menuAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.spdb_village_index_layout;
	}

	@Override
	public final void initView() {
		// activity was stored in onAttach, which runs before onCreateView calls this method.
		context = activity;
		slideShow = (SlideShowView) rootView.findViewById(R.id.slideshowView);
		menuGrid = (SPDBGridView) rootView
				.findViewById(R.id.spdb_index_menu_gridview);
		titleBarLayout = (LinearLayout) rootView
				.findViewById(R.id.title_bar_layout);
		
		// The slide show gets one empty LoginInfo as its only advert.
		List<LoginInfo> adverts=new ArrayList<LoginInfo>();
		adverts.add(new LoginInfo());
		slideShow.setAdverts(adverts);
		slideShow.setPageType("index");
		slideShow.resetChannel();
	}

	@Override
	public final void initListener() {
		// Built here rather than in initView, after initView has already found titleBarLayout.
		titleBar = new TitleBarView(context);
		titleBarLayout.addView(titleBar.inflateTitle());
		titleBar.setVillageTitle("");
		titleBar.setLeftText(null);
		titleBar.setRightLoginButton("");
		titleBar.setRightClickListener(new LoginToggleListener(this));
		menuGrid.setOnItemClickListener(this);
	}

	@Override
	public final void initData() {
		menuAdapter = new IndexMenuAdapter(context,
				menuIconNames, menuLabels);
		menuGrid.setAdapter(menuAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The switch keys on the drawable id the adapter returns for the cell's icon name, not on
		// position. For example, position 0 gives "r_cardselect", so R.drawable.r_cardselect
		// selects "卡查询" and the QueryCardList URL.
		int resId = menuAdapter.getIconResId(menuIconNames[position]);
		loggedIn = SessionManager.getInstance().isVerified();
		// Cleared on each tap, so a cell with no matching case, such as an "r_wite" filler, leaves
		// url empty and the tap does nothing.
		url = "";
		switch (resId) {
		case R.drawable.r_bankintrans:
			title = "行内转账";
			url = UrlConfig.buildUrl("PreTransferInBank");
			break;
		case R.drawable.r_cardselect:
			title = "卡查询";
			url = UrlConfig.buildUrl("QueryCardList");
			break;
		case R.drawable.r_deposit:
			title = "活期存款";
			url = UrlConfig.buildUrl("QueryCurrentPassbookList");
			break;
		case R.drawable.r_intrans:
			title = "内部转账";
			url = UrlConfig.buildUrl("PreTransferInner");
			break;
		case R.drawable.r_loss:
			title = "挂失";
			url = UrlConfig.buildUrl("PreLossReport");
			break;
		case R.drawable.r_outtrans:
			title = "跨行转账";
			url = UrlConfig.buildUrl("PreTransferOutBank");
			break;
		case R.drawable.r_phonefun:
			title = "手机贷";
			url = UrlConfig.buildUrl("MobileLoanPre");
			break;
		case R.drawable.r_rate:
			title = "存款利率";
			url = UrlConfig.buildUrl("GoInterestRateJsp");
			break;
		case R.drawable.r_termdeposits:
			title = "定期存款";
			url = UrlConfig.buildUrl("QueryFixList");
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(url)) {
			if (loggedIn) {
				fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// Pops every back-stack entry, so only one web page sits above the home screen.
				// The pop is queued before the commit below, so it runs first.
				fragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				WebFragment webFragment = new WebFragment();
				Bundle bundle = new Bundle();
				bundle.putString("title",  title);
				bundle.putString("url", url);
				// WebFragment only checks that this key exists, not its value.
				bundle.putString("indexweb", "true");
				webFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.content, webFragment,
						"webfragment");
				// Back then pops to the home screen. The no-arg constructor leaves inFragment
				// true, so WebBackClickListener also pops the back stack.
				fragmentTransaction.addToBackStack("webfragment");
				fragmentTransaction.commit();
			} else {
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("url", url);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
}
