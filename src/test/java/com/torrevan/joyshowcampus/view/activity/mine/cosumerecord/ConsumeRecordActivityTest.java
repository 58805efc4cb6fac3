/*
 * Exercises the order history and the order detail it opens. setUp registers one base-service
 * order and one storage order and leaves the other order lists empty. openOrder starts the
 * history, waits for both rows, clicks one and starts ConsumeDetailActivity from the intent that
 * click produced; openUnpaidOrder adds checks on the unpaid membership order. The role type set in
 * setUp is what the history request sends as userIdent.
 */
package com.torrevan.joyshowcampus.view.activity.mine.cosumerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torrevan.joyshowcampus.AppRun;
import com.torrevan.joyshowcampus.R;
import com.torrevan.joyshowcampus.bean.user.roleinfo.CurRoleInfoBean;
import com.torrevan.joyshowcampus.engine.UserInfoCache;
import com.torrevan.joyshowcampus.view.activity.mine.membercenter.MemberProductBuyActivity;
import com.torrevan.library.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Order history: the merged order lists, an order's detail, cancelling or paying again an unpaid
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeRecordActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // The storage order is created a day after the membership order, so when the lists are
        // merged newest first it becomes row 0 and the membership order row 1.
        run = new AppRun().reply("AppV2/AppMineCPStudent/getConsumptionHistory", "{\"result\":0,\"data\":{"
                + "\"baseServiceOrderInfo\":[{\"serviceType\":\"baseService\",\"className\":\"一班\",\"schoolName\":\"一中\","
                + "\"total_fee\":\"30\",\"serviceDuration\":\"6\",\"out_trade_no\":\"o1\",\"trade_status\":\"0\",\"payPlatform\":\"1\","
                + "\"orderStartDay\":\"2027-01-01\",\"orderEndDay\":\"2027-06-30\",\"createTime\":\"2026-12-01 10:00:00\"}],"
                + "\"teachingServiceOrderInfo\":[],\"fineTalkOrderInfo\":[],\"storageServiceOrderInfo\":[{\"serviceType\":\"storageService\","
                + "\"space\":\"5\",\"total_fee\":\"9\",\"trade_status\":\"1\",\"payPlatform\":\"2\","
                + "\"createTime\":\"2026-12-02 10:00:00\"}],\"examQuestionOrderInfo\":[]}}")
                .reply("AppV2/AppMineCPStudent/cancelBaseServiceOrder", "{\"result\":0,\"info\":\"ok\"}");
        AppRun.login("13800000032");
        CurRoleInfoBean role = new CurRoleInfoBean();
        // Role type "3" is read back as userIdent "3" by openOrder.
        role.setRoleType("3");
        UserInfoCache.setCurRoleInfo(role);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the order history and the detail of its row (0 the newer storage order, 1 the membership). */
    private ConsumeDetailActivity openOrder(int row) {
        ConsumeRecordActivity screen = AppRun.start(ConsumeRecordActivity.class, new Intent());
        assertEquals("3", run.sent("AppV2/AppMineCPStudent/getConsumptionHistory").get("userIdent"));
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.records_list_view)).getRefreshableView();
        // Rows are counted without the list's headers, so 2 means exactly the two non-empty
        // orders.
        assertTrue(AppRun.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2));
        // The position is offset by the header count so that row indexes the orders themselves.
        rows.performItemClick(null, rows.getHeaderViewsCount() + row, row);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConsumeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The detail is started from the captured intent, so it receives the extras the history
        // put into it.
        return AppRun.start(ConsumeDetailActivity.class, detail);
    }

    /** Opens the detail of the older, unpaid membership order. */
    private ConsumeDetailActivity openUnpaidOrder() {
        ConsumeDetailActivity order = openOrder(1);
        String texts = AppRun.texts(order);
        // Expected for the base order: trade_status "0" shows as unpaid, serviceDuration "6" as
        // one term, payPlatform "1" as Alipay and total_fee 30 as ¥ 30.
        assertTrue(texts, texts.contains("未支付") && texts.contains("一班会员服务") && texts.contains("一学期")
                && texts.contains("支付宝") && texts.contains("¥ 30"));
        return order;
    }

    @Test
    public void onReturnTheListIsLaidOutAgainBeforeTheReloadArrives() {
        ActivityController<ConsumeRecordActivity> screen = AppRun.launch(ConsumeRecordActivity.class, new Intent());
        ListView rows = ((PullToRefreshListView) screen.get().findViewById(R.id.records_list_view)).getRefreshableView();
        assertTrue(AppRun.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2));
        // Pausing and resuming makes the screen reload its list.
        screen.pause().resume();
        // A layout pass (here the list grows) comes before the reply.
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() + 100);
        // After this early layout pass the list must still settle at exactly two orders.
        assertTrue(AppRun.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 2));
    }

    @Test
    public void aPaidStorageOrderShowsItsSpaceAndNoPayButtons() {
        ConsumeDetailActivity order = openOrder(0);
        String texts = AppRun.texts(order);
        // trade_status "1" shows as paid, and space "5" as 5G of capacity.
        assertTrue(texts, texts.contains("已支付") && texts.contains("购买存储空间") && texts.contains("5G(容量)"));
        assertEquals(View.GONE, order.findViewById(R.id.ll_pay_btn_container).getVisibility());
    }

    @Test
    public void ordersAreMergedNewestFirstAndAnUnpaidOneIsCancelled() {
        ConsumeDetailActivity order = openUnpaidOrder();
        // On an unpaid order bt_pay sends the cancel request with this order's out_trade_no, and
        // the detail closes once the reply arrives.
        order.findViewById(R.id.bt_pay).performClick();
        Map<String, String> sent = run.sent("AppV2/AppMineCPStudent/cancelBaseServiceOrder");
        assertEquals("o1", sent.get("out_trade_no"));
        assertTrue(AppRun.until(order::isFinishing));
    }

    @Test
    public void anUnpaidOrderIsPaidAgainOnItsPlatform() throws Exception {
        String again = "AppV2/AppMineCPStudent/unpaidOrderPayAgain";
        // The reply carries only Alipay order info and a sign, and the test then expects the
        // payment-failed text.
        run.reply(again, "{\"result\":0,\"data\":{\"zfbOrderInfo\":\"partner=\\\"p\\\"\",\"zfbSign\":\"s=\"}}");
        openUnpaidOrder().findViewById(R.id.bt_rebuy).performClick();
        Intent buy = AppRun.nextIntent();
        assertEquals("consumeDetail", buy.getStringExtra("from"));
        MemberProductBuyActivity screen = AppRun.start(MemberProductBuyActivity.class, buy);
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        screen.findViewById(R.id.btn_member_product_buy_pay).performClick();
        Map<String, String> sent = run.sent(again);
        // The pay-again request repeats the order number, fee and service type from the order
        // detail.
        assertEquals("o1|30|baseService", sent.get("out_trade_no") + "|" + sent.get("total_fee") + "|" + sent.get("serviceType"));
        assertTrue(AppRun.until(() -> AppRun.texts(screen).contains("很抱歉，您支付失败了")));
    }
}
