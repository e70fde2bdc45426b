package com.belsatro.shareme.callback;

import android.view.View;

/**
 * Confirm of the shopping-bag popup (DialogUtils.showShoppingBagPopup): the goods image that flies
 * to the cart, goods id, amount, transport id, specification id and color id ("" without color).
 */
public interface ShoppingBagCallback {
    void onConfirm(View view, String goodsId, String num, int transportId, int specId, String colorId);
}
