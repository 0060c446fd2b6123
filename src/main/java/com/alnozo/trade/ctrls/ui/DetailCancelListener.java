package com.alnozo.trade.ctrls.ui;

public class DetailCancelListener {
}
