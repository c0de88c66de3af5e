package com.lorretec.evterel.was.plugin.kuaishua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorretec.eweixin.portalUI.was.App0Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.host.Browser;
import com.lorretec.eweixin.host.TestServer;
import com.lorretec.eweixin.host.WasFlows;
import com.lorretec.eweixin.host.WasPage;

import stubserver.StubServer;

/** Plugin "kuaishua": the pay app gets the order, its answer comes back by evterel://kuaipay/<appId> through EnterPointActivity: paid, not paid, failed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class KuaishuaPluginTest {
    private StubServer s = TestServer.start();

    @After
    public void stop() {
        s.stop();
    }

    /** The pay app sends the user back with its result (a VIEW intent to the callback URI); the way back closes once it shows: the page is in front again. */
    private static void payAppAnswers(AppHost h, String query) {
        h.viewFromOutside("evterel://kuaipay/A1001?" + query);
        h.waitForScreen(App0Activity.class, 10000);
    }

    @Test
    public void pay() throws Exception {
        AppHost h = new AppHost();
        WasPage page = WasFlows.startApp(h, s, "A1001", "记事本");
        String id = page.exec("kuaishua", "requestPay", "orderId", "O1001", "amount", "12.50", "productName", "会议室 A",
                "payerMobile", "13800000003", "requestId", "R1");
        Intent pay = h.outside.get(h.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("kuaishua://www.99bill.com/pay?orderId=O1001&orderAmt=12.50&productName=%E4%BC%9A%E8%AE%AE%E5%AE%A4+A"
                + "&mobile=13800000003&requestId=R1&callbackUri=evterel%3A%2F%2Fkuaipay%2FA1001", pay.getDataString());
        payAppAnswers(h, "payResult=00&orderId=O1001&requestId=R1&txnReferenceId=T88&payAmt=12.50");
        String[] r = page.answer(id);
        assertEquals("0", r[0]);
        for (String kv : new String[] {"txnReferenceId:'T88'", "amount:'12.50'", "orderId:'O1001'", "requestId:'R1'"}) assertTrue(r[1], r[1].contains(kv));

        id = page.exec("kuaishua", "requestPay", "orderId", "O1002", "amount", "1", "productName", "咖啡");
        payAppAnswers(h, "payResult=01&orderId=O1002");
        assertEquals("{retCode:2,msg:'未支付'}", page.answer(id)[1]);

        id = page.exec("kuaishua", "requestPay", "orderId", "O1003", "amount", "1", "productName", "咖啡");
        payAppAnswers(h, "payResult=02&orderId=O1003&errorMsg=%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3");
        assertEquals("{retCode:9,msg:'余额不足'}", page.answer(id)[1]);

        assertEquals("9", page.call("kuaishua", "requestPay", "orderId", "O1004", "amount", "1")[0]);
    }
}
