package com.alnozo.trade.ctrls.ui;

public class EmInputAdvancedEdit extends EmInputCtrl {
}
