package com.evvolia.door;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvolia.swipebrick2.swipebrickking;

/**
 * Opens the store of the platform set with WSEvvoliaDoor.EvvoliaSetUserInfo: SK (T store), KT
 * (olleh market), LG (OZ store) or Google. The search calls return the intent for the caller to
 * start; the product calls start it themselves, through the given Context or, without one,
 * through the running game activity.
 */
public class callShop {

	static final String SK_SEARCH = "https://m.onestore.co.kr/mobilepoc/search/totalSearchList.omp?searchKeyword=";
	static final String SK_PRODUCT = "https://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=";
	static final String KT_SEARCH = "http://market.olleh.com/search?keyword=";
	static final String KT_PRODUCT = "http://market.olleh.com/detail?appId=";
	static final String LG_SEARCH = "http://ozstore.uplus.co.kr/search?keyword=";
	static final String LG_PRODUCT = "http://ozstore.uplus.co.kr/detail?pid=";

	/**
	 * Only the value is percent-encoded, with Uri.encode; the link is used as given. For example,
	 * "brick ball" becomes "brick%20ball".
	 */
	private static Intent view(String link, String value)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse(link + Uri.encode(value)));
	}

	public static Intent shopSearchSK(String keyword) { return view(SK_SEARCH, keyword); }
	public static Intent shopSearchKT(String keyword) { return view(KT_SEARCH, keyword); }
	public static Intent shopSearchLG(Context context, String keyword) { return view(LG_SEARCH, keyword); }
	public static Intent shopSearchGoogle(String keyword) { return view("market://search?q=", keyword); }

	/**
	 * The Context must be able to start an activity.
	 */
	public static void shopProductSK(Context context, String pid) { context.startActivity(view(SK_PRODUCT, pid)); }
	/**
	 * Needs swipebrickking.mAct, which is set in its onCreate. If no game activity has been
	 * created, this throws a NullPointerException.
	 */
	public static void shopProductKT(String pid) { swipebrickking.mAct.startActivity(view(KT_PRODUCT, pid)); }
	public static void shopProductLG(Context context, String pid) { context.startActivity(view(LG_PRODUCT, pid)); }
	/**
	 * Reached from the game handler's message 103 and from Google-platform item clicks, whatever
	 * Context the caller holds.
	 */
	public static void shopProductGoogle(String pid) { swipebrickking.mAct.startActivity(view("market://details?id=", pid)); }
}
