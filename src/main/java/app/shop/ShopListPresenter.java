/*
 * Holds the category, tab, sort and paging state of a shop list screen and turns it into a
 * commodity query for the view. handleIntent picks the store logo and category code from the
 * intent, then has the view set up its widgets. loadShops maps the tab, sales order and amount
 * order to sort parameters. addShops takes each page back, replacing or appending and managing the
 * footer. Choosing a sales or amount order clears the tab and the other order, so they stay
 * exclusive.
 */
package app.shop;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.store.contract.CommodityListView;
import app.store.view.ShopManageView;
import tw.solvetro.android.bean.CommunityBean;
import tw.solvetro.android.bean.ShopBean;
import tw.solvetro.android.model.CommunityModel;
import tw.solvetro.android.model.impl.CommunityModelImpl;

import yh.cust.android.R;

/**
 * 商铺列表页面逻辑
 */

public class ShopListPresenter implements ShopManageView {

	/**
	 * Set and read only in handleIntent.
	 */
	private int type = ShopType.FIRST;
	/**
	 * Empty until handleIntent sets it; an unknown Type keeps it empty.
	 */
	private String categoryCode = "";
	private CommunityModel communityModel;
	private CommodityListView view;
	/**
	 * The selected tab, a NavTab value or the literal 3; NONE adds no tab sort parameter.
	 */
	private int sortMode = SortOrder.NONE;
	/**
	 * 默认值没有排序
	 */
	private int salesOrder = SortOrder.NONE;
	/**
	 * Same SortOrder values as salesOrder; after any sort selection at most one of the two is not
	 * NONE.
	 */
	private int amountOrder = SortOrder.NONE;
	/**
	 * addShops takes a page shorter than this as the last one.
	 */
	private int pageSize = 10;
	/**
	 * True from loadMoreShops until addShops handles the reply; it chooses append over replace and
	 * keeps pageIndex from being reset.
	 */
	private boolean loadingMore = false;
	/**
	 * Tracks whether the footer is in the list, so it is added only once.
	 */
	private boolean footerAdded = false;
	/**
	 * 1-based page number; every load that is not a load-more restarts it at 1.
	 */
	private int pageIndex = 1;

	public ShopListPresenter(CommodityListView view) {
		this.view = view;
		communityModel = new CommunityModelImpl();
	}

	@Override
	public void handleIntent(Intent intent) {
		// A missing Type extra selects FIRST, so category "101" is queried.
		type = intent.getIntExtra("Type", ShopType.FIRST);
		switch (type) {
		case ShopType.FIRST:
			view.setIvStoreLogo(R.mipmap.shop_store_corp_logo);
			categoryCode = "101";
			break;
		case ShopType.SECOND:
			view.setIvStoreLogo(R.mipmap.shop_store_community_logo);
			categoryCode = "102";
			break;
		case ShopType.THIRD:
			view.setIvStoreLogo(R.mipmap.shop_store_nearby_logo);
			categoryCode = "103";
			break;
		// NONE and unknown types set no logo and query with an empty category code.
		case ShopType.NONE:
		default:
			categoryCode = "";
			break;
		}

		// The widgets are set up for every type, including unknown ones.
		view.initMaterialRefresh();
		view.initPopView();
		view.initLvShop();
	}

	@Override
	public void loadShops() {
		CommunityBean community = communityModel.getCommunity();
		// Without a selected community nothing is requested.
		if (community == null) {
			view.showMsg("请先选择小区");
			return;
		}
		// An empty string leaves that sort parameter unused.
		String distance = "";
		String evaluation = "";
		String totalSold = "";
		String totalAmount = "";
		switch (sortMode) {
		case NavTab.NONE:
			break;
		case NavTab.SECOND:
			break;
		case NavTab.FIRST:
			distance = "1";
			break;
		// Tab 3 has no NavTab constant, and NavTab.SECOND (newness) sends no sort parameter.
		case 3:
			evaluation = "1";
			break;
		}

		// sales and amount sorting each override the earlier sort parameters
		switch (salesOrder) {
		case SortOrder.FIRST:
			distance = "";
			evaluation = "";
			totalSold = "0";
			break;
		case SortOrder.SECOND:
			distance = "";
			evaluation = "";
			totalSold = "1";
			break;
		case SortOrder.NONE:
			default:
			break;
		}

		// Amount wins over sales: with salesOrder SECOND and amountOrder FIRST, only totalAmount
		// "0" is sent.
		switch (amountOrder) {
		case SortOrder.FIRST:
			distance = "";
			evaluation = "";
			totalSold = "";
			totalAmount = "0";
			break;
		case SortOrder.SECOND:
			distance = "";
			evaluation = "";
			totalSold = "";
			totalAmount = "1";
			break;
		case SortOrder.NONE:
		default:
			break;
		}

		// A fresh load restarts at page 1; a load-more keeps the page loadMoreShops just raised.
		if(!loadingMore) {
			pageIndex = 1;
		}
		view.getCategoryCommodity(String.valueOf(community.getCorpID()), community.getId(), categoryCode, distance, evaluation,
				totalSold, totalAmount, pageIndex, pageSize);
	}

	/**
	 * pageIndex and loadingMore are set before loadShops so the next page is requested.
	 */
	@Override
	public void loadMoreShops() {
		pageIndex++;
		loadingMore = true;
		loadShops();
	}

	@Override
	public void addShops(List<ShopBean> shopBeanData) {
		// A null result is handled as an empty page so the size checks below hold.
		if (shopBeanData == null) {
			shopBeanData = new ArrayList<>();
		}
		// The message depends on whether this was a load-more or a fresh load.
		if (shopBeanData.size() == 0) {
			if (loadingMore) {
				view.showMsg("没有更多数据了!");
			} else {
				view.showMsg("暂无数据!");
			}
		}
		// Example with pageSize 10: 7 items mark the last page, so the footer is added once and
		// load-more is turned off; a full page of 10 turns it back on.
		if (shopBeanData.size() < pageSize) {
			if (!footerAdded) {
				view.addListViewFooter();
				footerAdded = true;
			}
			view.setLoadMoreEnable(false);
		} else {
			if (footerAdded) {
				// If the view reports the footer was not removed, footerAdded stays true and
				// removal is tried again on the next full page.
				footerAdded = !view.removeListViewFooter();
			}
			view.setLoadMoreEnable(true);
		}
		// Clearing loadingMore here makes the next loadShops start again at page 1 unless
		// loadMoreShops runs. An empty fresh page still replaces the list.
		if (loadingMore) {
			loadingMore = false;
			view.addShopList(shopBeanData);
		} else {
			view.setShopList(shopBeanData);
		}
	}

	@Override
	public void showComprePopup() {
		// Highlights the composite sort control while its popup is open.
		view.setTvCompreTextColor(R.color.shopYellow);
		view.setIvCompreImage(R.mipmap.drop_up_yellow);
		view.showComprePopupWindow();
	}

	@Override
	public void onComprePopupDismissed() {
		// With a tab chosen, the control stays highlighted and both sort orders are reset to NONE
		// and repainted; the false arguments repaint without loading. With no tab it returns to
		// black.
		if (sortMode != NavTab.NONE) {
			view.setTvCompreTextColor(R.color.shopYellow);
			salesOrder = SortOrder.NONE;
			sortBySales(false);
			amountOrder = SortOrder.NONE;
			sortByAmount(false);
		} else {
			view.setTvCompreTextColor(R.color.black);
		}
		view.setIvCompreImage(R.mipmap.drop_down);

	}

	@Override
	public void setTabSelected(int page, boolean isReFresh) {
		// Any page outside 0 to 3 falls to the default branch, which forces sortMode back to NONE.
		sortMode = page;
		switch (page) {
		case NavTab.NONE:
		default:
			view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
			view.setTvDistanceTextColor(R.color.black);
			view.setIvDistanceTrueVisible(View.INVISIBLE);
			view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
			view.setTvNewShopTextColor(R.color.black);
			view.setIvNewShopTrueVisible(View.INVISIBLE);
			view.setIvEvalImage(R.mipmap.ic_eval_nomal);
			view.setTvEvalTextColor(R.color.black);
			view.setIvEvalTrueVisible(View.INVISIBLE);
			sortMode = NavTab.NONE;
			break;
		case NavTab.FIRST:
			view.setIvDistanceImage(R.mipmap.ic_distance_press);
			view.setTvDistanceTextColor(R.color.shopYellow);
			view.setIvDistanceTrueVisible(View.VISIBLE);
			view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
			view.setTvNewShopTextColor(R.color.black);
			view.setIvNewShopTrueVisible(View.INVISIBLE);
			view.setIvEvalImage(R.mipmap.ic_eval_nomal);
			view.setTvEvalTextColor(R.color.black);
			view.setIvEvalTrueVisible(View.INVISIBLE);
			break;
		case NavTab.SECOND:
			view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
			view.setTvDistanceTextColor(R.color.black);
			view.setIvDistanceTrueVisible(View.INVISIBLE);
			view.setIvNewShopImage(R.mipmap.ic_new_shop_press);
			view.setTvNewShopTextColor(R.color.shopYellow);
			view.setIvNewShopTrueVisible(View.VISIBLE);
			view.setIvEvalImage(R.mipmap.ic_eval_nomal);
			view.setTvEvalTextColor(R.color.black);
			view.setIvEvalTrueVisible(View.INVISIBLE);
			break;
		case 3:
			view.setIvDistanceImage(R.mipmap.ic_distance_nomal);
			view.setTvDistanceTextColor(R.color.black);
			view.setIvDistanceTrueVisible(View.INVISIBLE);
			view.setIvNewShopImage(R.mipmap.ic_new_shop_nomal);
			view.setTvNewShopTextColor(R.color.black);
			view.setIvNewShopTrueVisible(View.INVISIBLE);
			view.setIvEvalImage(R.mipmap.ic_eval_press);
			view.setTvEvalTextColor(R.color.shopYellow);
			view.setIvEvalTrueVisible(View.VISIBLE);
			break;
		}
		// The popup is closed on every tab change, including the internal calls from the sort
		// methods.
		view.dismissPopupWindow();
		// The sort methods pass false so that only their own load runs.
		if(isReFresh) {
			loadShops();
		}
	}

	@Override
	public void sortBySales(boolean isSelected) {
		// A selection cycles NONE, SECOND, FIRST, SECOND, so tapping never returns it to NONE;
		// only sortByAmount or a popup dismissal with a tab set clears it.
		if (isSelected) {
			if (salesOrder == SortOrder.NONE) {
				salesOrder = SortOrder.SECOND;
			} else if (salesOrder == SortOrder.SECOND) {
				salesOrder = SortOrder.FIRST;
			} else if (salesOrder == SortOrder.FIRST) {
				salesOrder = SortOrder.SECOND;
			}
		}
		// FIRST shows the up arrow and SECOND the down arrow; loadShops sends them as totalSold
		// "0" and "1".
		switch (salesOrder) {
		case SortOrder.FIRST:
			view.setTvSalesTextColor(R.color.shopYellow);
			view.setIvSalesImage(R.mipmap.drop_down_top);
			break;
		case SortOrder.SECOND:
			view.setTvSalesTextColor(R.color.shopYellow);
			view.setIvSalesImage(R.mipmap.drop_down_bottom);
			break;
		case SortOrder.NONE:
		default:
			view.setTvSalesTextColor(R.color.black);
			view.setIvSalesImage(R.mipmap.drop_down_nomal);
			break;
		}
		if (salesOrder == SortOrder.FIRST || salesOrder == SortOrder.SECOND) {
			// Clear the tab first, so onComprePopupDismissed takes its black branch. With a tab
			// still set, it would reset salesOrder.
			setTabSelected(NavTab.NONE, false);
			onComprePopupDismissed();
			// amountOrder is set to NONE before sortByAmount(false), so that call only repaints
			// and does not call back here.
			amountOrder = SortOrder.NONE;
			sortByAmount(false);
		}

		// Only a user selection loads data, so the passive repaints from sortByAmount do not.
		if(isSelected) {
			loadShops();
		}
	}

	/**
	 * Mirrors sortBySales for amountOrder. The two sort orders exclude each other and also
	 * clear the tab.
	 */
	@Override
	public void sortByAmount(boolean isSelected) {
		// First tap gives SECOND, sending totalAmount "1"; the next gives FIRST, sending "0".
		if (isSelected) {
			if (amountOrder == SortOrder.NONE) {
				amountOrder = SortOrder.SECOND;
			} else if (amountOrder == SortOrder.SECOND) {
				amountOrder = SortOrder.FIRST;
			} else if (amountOrder == SortOrder.FIRST) {
				amountOrder = SortOrder.SECOND;
			}
		}
		switch (amountOrder) {
		case SortOrder.FIRST:
			view.setTvAmountTextColor(R.color.shopYellow);
			view.setIvAmountImage(R.mipmap.drop_down_top);
			break;
		case SortOrder.SECOND:
			view.setTvAmountTextColor(R.color.shopYellow);
			view.setIvAmountImage(R.mipmap.drop_down_bottom);
			break;
		case SortOrder.NONE:
		default:
			view.setTvAmountTextColor(R.color.black);
			view.setIvAmountImage(R.mipmap.drop_down_nomal);
			break;
		}
		if (amountOrder == SortOrder.FIRST || amountOrder == SortOrder.SECOND) {
			// The tab is cleared first so onComprePopupDismissed keeps amountOrder.
			setTabSelected(NavTab.NONE, false);
			onComprePopupDismissed();
			// Setting salesOrder to NONE first stops sortBySales(false) from calling back
			// into this method.
			salesOrder = SortOrder.NONE;
			sortBySales(false);
		}
		if(isSelected) {
			loadShops();
		}
	}

	@Override
	public void addShop(ShopBean shopBean) {

	}

	/**
	 * Values of the intent's Type extra; FIRST, SECOND and THIRD map to category codes "101",
	 * "102" and "103".
	 */
	public static class ShopType {
		public static final int NONE = 0;
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
	}

	/**
	 * setTabSelected and loadShops also handle the literal 3, which has no constant here.
	 */
	public static class NavTab {
		public static final int NONE = 0;
		public static final int FIRST = 1;
		public static final int SECOND = 2;
	}

	/**
	 * loadShops sends FIRST as "0" and SECOND as "1"; NONE sends nothing.
	 */
	public static class SortOrder {
		public static final int NONE = 0;
		public static final int FIRST = 1;
		public static final int SECOND = 2;
	}

}
