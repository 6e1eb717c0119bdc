/*
 * Tests for the main screen and the ad-free purchase. BillingHelper keeps owned purchases
 * statically, and the tests record or clear them to stand for the store's answer. The outcome is
 * read from billing log lines counted through ShadowLog, from the REMOVE_AD flag in the "pref"
 * preferences, and from the visibility of the ad, ad-free button and logo views. An ad-free state,
 * once saved, must survive later starts even after the purchase is cleared.
 */
package com.zenneto.mosaiccamera.free;

import static com.zenneto.mosaiccamera.free.TestSupport.idle;
import static com.zenneto.mosaiccamera.free.TestSupport.startMain;
import static com.zenneto.mosaiccamera.free.TestSupport.tap;
import static com.zenneto.mosaiccamera.free.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zenneto.billing.util.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Owned purchases are static, so they are cleared to keep a purchase from one test out of the
	 * next.
	 */
	@After
	public void forgetPurchases() {
		BillingHelper.clearOwnedPurchases();
	}

	/**
	 * Counts log lines whose message ends with the given text. The messages are compared exactly
	 * as the billing code writes them.
	 */
	private static long billingLogs(String message) {
		return ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith(message)).count();
	}

	private static boolean removeAdSaved(Activity activity) {
		return activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("REMOVE_AD", false);
	}

	private static void assertAdsShown(MainActivity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_adfree_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_zenneto_logo).getVisibility());
		assertFalse(removeAdSaved(activity));
	}

	private static void assertAdsRemoved(MainActivity activity) {
		assertTrue(AppConfig.autoSave);
		assertTrue(removeAdSaved(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.main_adfree_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_adfree_button_sel).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_zenneto_logo).getVisibility());
	}

	@Test
	public void startShowsMainScreenAndAsksBillingForEarlierPurchases() {
		MainActivity activity = startMain();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_takephoto_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_selectphoto_button).getVisibility());
		idle();

		// Starting with no owned purchase logs the billing message once, after idle lets the query
		// run.
		assertEquals(1, billingLogs("구매 한적이 없습니다."));
		assertAdsShown(activity);

		startMain();
		// Sizes are scaled from a 1080-wide design to the 360-wide screen with integer division:
		// 540 * 360 / 1080 = 180, and 33 * 360 / 1080 = 11880 / 1080 = 11.
		assertEquals(540 * 360 / 1080, AppConfig.defaultBoxWidth);
		assertEquals(33 * 360 / 1080, AppConfig.handleRadius);
	}

	@Test
	public void unpaidPurchaseKeepsAdsAndRestoredPurchaseRemovesThemForGood() {
		MainActivity activity = startMain();
		idle();

		// Tapping the ad-free button with nothing owned logs the failure message once and leaves
		// the ads in place.
		tap(activity.findViewById(R.id.main_adfree_button));

		assertEquals(1, billingLogs("구입에 실패 했습니다."));
		assertAdsShown(activity);

		// With payID recorded as owned, a fresh start finds the earlier purchase and removes the
		// ads. The banner is fetched before idle so the same view can be checked afterwards.
		BillingHelper.recordOwnedPurchase(activity.getString(R.string.payID));
		MainActivity restored = startMain();
		View banner = restored.findViewById(R.id.adView);
		idle();

		assertAdsRemoved(restored);
		assertEquals(View.GONE, banner.getVisibility());

		// With the purchase cleared, the next start is still ad-free because REMOVE_AD was saved.
		// This time the ad view gets no background and no in-app helper is kept.
		BillingHelper.clearOwnedPurchases();
		MainActivity next = startMain();
		idle();

		assertAdsRemoved(next);
		assertNull(next.findViewById(R.id.adView).getBackground());
		assertNull(next.inAppHelper);
	}

	@Test
	public void storeResultRemovesAdsOnlyWhenPaid() {
		MainActivity activity = startMain();
		idle();

		// Request code 2799 carries the store's answer. A cancel keeps the ads and the helper, and
		// an OK removes the ads and drops the helper.
		activity.onActivityResult(2799, Activity.RESULT_CANCELED, null);
		assertAdsShown(activity);
		assertNotNull(activity.inAppHelper);

		activity.onActivityResult(2799, Activity.RESULT_OK, null);
		assertAdsRemoved(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		assertNull(activity.inAppHelper);
	}

	@Test
	public void touchLeavingAdFreeButtonStartsNoPurchase() {
		MainActivity activity = startMain();
		idle();
		View button = activity.findViewById(R.id.main_adfree_button);

		// The finger goes down on the button, moves off to (-50,-50) and lifts there. No purchase
		// starts and no failure is logged.
		touch(button, MotionEvent.ACTION_DOWN, 1, 1);
		touch(button, MotionEvent.ACTION_MOVE, -50, -50);
		touch(button, MotionEvent.ACTION_UP, -50, -50);
		idle();

		assertFalse(activity.purchaseInProgress);
		assertEquals(0, billingLogs("구입에 실패 했습니다."));
	}
}
