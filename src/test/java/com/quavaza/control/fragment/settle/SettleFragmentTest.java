/*
 * Tests the settle tab of MainActivity. openSettlePage stores a given BusinessAccount before
 * opening the tab, so a test can store altered credentials. The start_settle_btn tag reads "true"
 * or "false" once the tab has the settle state, and the tests wait on it before tapping. Covered
 * are a successful apply that moves money from the balance to the frozen amount, a refused apply
 * and the state after it, a refused balance query and the links to other screens.
 */
package com.quavaza.control.fragment.settle;

import android.app.Dialog;
import android.view.View;

import com.quavaza.AppTestCase;
import com.quavaza.control.activity.MainActivity;
import com.quavaza.control.activity.analyze.AnalyzeActivity;
import com.quavaza.control.activity.business.AgreementActivity;
import com.quavaza.control.activity.order.HistoryOrderActivity;
import com.quavaza.control.activity.settle.SettleCurrentActivity;
import com.quavaza.control.activity.settle.SettleRecordActivity;
import com.quavaza.control.activity.subsidy.SubsidyActivity;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.BusinessAccount;
import com.quavaza.service.SettleService;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.quavaza.TestViews.daysAgo;
import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettleFragmentTest extends AppTestCase {

    @Test
    public void showsTheBalanceAndAppliesTheSettle() throws Exception {
        MainActivity main = openSettlePage(login().getBusinessAccount());
        // Waiting on both the balance and the tag keeps the tap below from running before either
        // is shown.
        waitFor(() -> "860.50".equals(text(main, R.id.account_balance_tv)) && "true".equals(button(main).getTag()));
        assertEquals("冻结金额0.00", text(main, R.id.apply_balance_tv));

        tap(button(main));
        Dialog apply = ShadowDialog.getLatestDialog();
        // The apply dialog shows the amount to settle and its period, seven days ago through
        // yesterday.
        assertEquals("208.00", text(apply, R.id.balance_tv));
        SimpleDateFormat slash = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        assertEquals(slash.format(daysAgo(7)), text(apply, R.id.start_date_tv));
        assertEquals(slash.format(daysAgo(1)), text(apply, R.id.end_date_tv));
        // Confirming moves 208.00 out of 860.50, so the balance should become 652.50 and the
        // frozen amount 208.00.
        tap(apply.findViewById(R.id.confirm_btn));
        // the money moves to the frozen amount and the balance is asked again
        waitFor(() -> "652.50".equals(text(main, R.id.account_balance_tv)));
        assertEquals("冻结金额208.00", text(main, R.id.apply_balance_tv));
        assertFalse(apply.isShowing());
        // The apply dialog is closed, and a new message dialog reports the success.
        assertEquals("申请结算成功！", text(ShadowDialog.getLatestDialog(), R.id.message_tv));
    }

    @Test
    public void aRefusedApplyIsReportedAndASettledPeriodIsNotOffered() throws Exception {
        MainActivity main = openSettlePage(login().getBusinessAccount());
        waitFor(() -> "true".equals(button(main).getTag()));
        // applied elsewhere after the page asked
        assertEquals(Boolean.TRUE, new SettleService(main).applySettle(301).getResult());
        // The tab still holds the open state it read earlier, so the apply dialog opens, but the
        // backend refuses this second apply.
        tap(button(main));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        waitFor(() -> "申请结算失败，请重新尝试！".equals(ShadowToast.getTextOfLatestToast()));

        // selecting the page again asks the settle state again
        tap(main.findViewById(R.id.tab_setting_tv));
        // Switching away and back asks again; the tag turns "false", and the tap shows the
        // already-settled message instead of the apply dialog.
        tap(main.findViewById(R.id.tab_settle_tv));
        waitFor(() -> "false".equals(button(main).getTag()));
        tap(button(main));
        assertEquals("您已经结算过了！", text(ShadowDialog.getLatestDialog(), R.id.message_tv));
    }

    @Test
    public void aRefusedBalanceQueryShowsZero() throws Exception {
        BusinessAccount account = login().getBusinessAccount();
        // Changing the stored password before the tab opens makes the balance query fail; the tab
        // then shows 0 and a frozen label without decimals and with a space.
        account.setLoginPassword("0000");
        MainActivity main = openSettlePage(account);
        waitFor(() -> "余额查询失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(main, R.id.account_balance_tv));
        assertEquals("冻结金额 0", text(main, R.id.apply_balance_tv));
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        MainActivity main = openSettlePage(login().getBusinessAccount());
        waitFor(() -> "true".equals(button(main).getTag()));
        int[] links = {R.id.account_list_rl, R.id.account_recorde_rl, R.id.history_order_rl, R.id.analy_rl,
                R.id.butie_rl, R.id.public_title_right_ll};
        Class<?>[] screens = {SettleCurrentActivity.class, SettleRecordActivity.class, HistoryOrderActivity.class,
                AnalyzeActivity.class, SubsidyActivity.class, AgreementActivity.class};
        // links and screens are paired by index, so the two arrays must keep the same order.
        for (int i = 0; i < links.length; i++) {
            tap(main.findViewById(links[i]));
            android.content.Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The first link's intent also carries startTime, formatted like the settle window
            // start seven days ago.
            if (i == 0) {
                assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(daysAgo(7)),
                        opened.getStringExtra("startTime"));
            }
        }
    }

    /** Saves the account as login does, opens the main screen and selects the settle page. */
    private static MainActivity openSettlePage(BusinessAccount saved) {
        // Adding the account replaces any stored one, so the tab reads exactly the account passed
        // in, altered password included.
        BusinessHelper.getInstance(RuntimeEnvironment.getApplication()).addUser(saved);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_settle_tv));
        return main;
    }

    private static View button(MainActivity main) {
        return main.findViewById(R.id.start_settle_btn);
    }
}
