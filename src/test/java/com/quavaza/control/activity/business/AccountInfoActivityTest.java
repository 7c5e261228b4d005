/*
 * Checks that AccountInfoActivity shows the settlement account with the name and card number
 * masked. It reveals them only after the login password is entered in a dialog, and then it closes
 * the dialog and disables the reveal button.
 */
package com.quavaza.control.activity.business;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quavaza.AppTestCase;
import com.quavaza.control.database.helper.BusinessHelper;
import com.zalvinor.business.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavaza.TestViews.tap;
import static com.quavaza.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AccountInfoActivityTest extends AppTestCase {

    @Test
    public void masksTheAccountUntilTheRightPasswordIsGiven() {
        // The account from login() is also saved through BusinessHelper before the screen is
        // built.
        BusinessHelper.getInstance(RuntimeEnvironment.getApplication()).addUser(login().getBusinessAccount());
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Masking keeps the first and last character of the name and the first and last four
        // digits of the card. For example, 6217000010001234567 becomes 6217 **** **** 4567.
        assertEquals("陈*国 中国建设银行幸福路支行 6217 **** **** 4567", shown(activity));

        tap(activity.findViewById(R.id.full_info_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pwd = dialog.findViewById(R.id.pwd_edt);
        View confirm = dialog.findViewById(R.id.confirm_btn);
        // Confirming with an empty field is refused with a toast.
        confirm.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("654321");
        confirm.performClick();
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the masked text in place.
        assertEquals("陈*国 中国建设银行幸福路支行 6217 **** **** 4567", shown(activity));

        pwd.setText(PASSWORD);
        confirm.performClick();
        assertEquals("验证正确！", ShadowToast.getTextOfLatestToast());
        assertEquals("陈建国 中国建设银行幸福路支行 6217000010001234567", shown(activity));
        // On success the dialog closes and the reveal button is disabled, so the reveal cannot be
        // requested again.
        assertFalse(dialog.isShowing());
        assertFalse(activity.findViewById(R.id.full_info_btn).isEnabled());
    }

    /**
     * Joins the three shown fields with spaces so that one assertion covers them all.
     */
    private static String shown(AccountInfoActivity activity) {
        return text(activity, R.id.account_name_tv) + " " + text(activity, R.id.account_bank_tv) + " "
                + text(activity, R.id.account_bank_num_tv);
    }
}
