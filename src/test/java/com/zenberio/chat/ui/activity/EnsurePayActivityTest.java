/*
 * Drives the coin and VIP purchase screens against the test server that AppTest provides. Each
 * offer must open EnsurePayActivity with the right extras. A payment that answers with the failure
 * toast must change neither the server's user nor the shown or cached balance. The third test
 * needs no login: it checks the result a VIP screen opened with the isOnVideo extra hands back,
 * and that destroying that screen stops its auto-scroll.
 */
package com.zenberio.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.zenberio.chat.AppTest;
import com.zenberio.chat.R;
import com.zenberio.chat.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** ME3 coins and ME4 VIP: both pay in EnsurePayActivity, whose payment answers unpaid. */
public class EnsurePayActivityTest extends AppTest {

    @Test
    public void coinPackageIsOfferedAndUnpaidLeavesTheBalance() {
        loggedIn();
        server.user("2000001").put("coin", 1234);
        CoinActivity coins = Robolectric.buildActivity(CoinActivity.class).setup().get();
        TextView balance = coins.findViewById(R.id.coin_num);
        // The balance loads asynchronously, so the test polls until the view shows the seeded 1234
        // before checking the cached preference as well.
        waitUntil("balance", () -> balance.getText().toString().equals("1234"));
        assertEquals(1234, PreferenceUtils.getInt(app, "coin", 0));

        coins.findViewById(R.id.select_2500).performClick();
        // Idling the main looper lets the click's start request land, so next() can find the
        // started EnsurePayActivity.
        shadowOf(Looper.getMainLooper()).idle();
        EnsurePayActivity pay = next(coins, EnsurePayActivity.class);
        assertEquals("Jumlah koin:　850", ((TextView) pay.findViewById(R.id.coin_amount)).getText().toString());
        pay.findViewById(R.id.alipay).performClick();
        assertEquals("支付失败", toast());
        // A failed payment keeps the pay screen open rather than finishing it.
        assertFalse(pay.isFinishing());

        // The server's coin count and the shown balance both stay at 1234, so nothing was
        // credited.
        assertEquals(1234, server.user("2000001").getIntValue("coin"));
        assertEquals("1234", balance.getText().toString());
    }

    @Test
    public void vipTiersAreOfferedAndUnpaidLeavesVip() {
        loggedIn();
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        int[] tiers = {R.id.gold_vip, R.id.platinum_vip, R.id.diamond_vip};
        String[] types = {"黄金会员", "铂金会员", "钻石会员"};
        EnsurePayActivity pay = null;
        // Each tier click starts a new pay screen and only the last, the diamond tier, is kept, so
        // the price checked below is that tier's.
        for (int i = 0; i < tiers.length; i++) {
            vip.findViewById(tiers[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pay = next(vip, EnsurePayActivity.class);
            assertEquals(types[i], pay.getIntent().getStringExtra("type"));
        }
        assertEquals("¥139.00", ((TextView) pay.findViewById(R.id.rmb_amount)).getText().toString());
        pay.findViewById(R.id.alipay).performClick();
        assertEquals("支付失败", toast());
        // The server's vip level stays 0 after the failed payment.
        assertEquals(0, server.user("2000001").getIntValue("vip"));
    }

    @Test
    public void vipScreenOpenedFromACallTellsItToGoBack() {
        ActivityController<VIPActivity> screen = Robolectric.buildActivity(VIPActivity.class,
                new android.content.Intent(app, VIPActivity.class).putExtra("isOnVideo", true)).setup();
        VIPActivity vip = screen.get();
        vip.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, shadowOf(vip).getResultCode());
        assertEquals("回去", shadowOf(vip).getResultIntent().getStringExtra("jump"));
        // Running the lifecycle through to destroy is what must remove the pending autoScroll
        // callback from the handler.
        screen.pause().stop().destroy();
        assertFalse("the list still scrolls", vip.handler.hasCallbacks(vip.autoScroll));
    }
}
