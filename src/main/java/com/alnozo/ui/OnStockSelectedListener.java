/*
 * Callback that receives a picked stock's numeric id and its name.
 */
package com.alnozo.ui;

public interface OnStockSelectedListener {
    void onStockSelected(int goodsId, String stockName);
}
