/*
 * View callbacks for the income screen, adding click, phone-binding and withdrawal hooks to
 * IPayView.
 */
package com.dratavan.cutesound.ui.income.view;

import com.dratavan.cutesound.ui.pay.view.IPayView;

public interface IIncomeView extends IPayView {

    void handleClick(int type);

    void hasBindPhone();

    void hasBindPhoneFail(String msg);

    void setWithdrawal(boolean isWithdrawal);
}
