package com.alnozo.trade.ctrls.ui;

public class ComboFocusListener {
}
