package com.zenneto.mosaiccamera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMainScreenAndAsksBillingForEarlierPurchases() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_takephoto_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_selectphoto_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_adfree_button).getVisibility());
		AdView banner = (AdView) activity.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotNull(banner.getBackground());

		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, ShadowLog.getLogsForTag("billing").stream()
				.filter(log -> log.msg.equals("구매 한적이 없습니다.")).count());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_zenneto_logo).getVisibility());
	}
}
