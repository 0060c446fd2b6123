package com.alnozo.trade.ctrls.ui;

public class EmInputCheckBox extends EmInputCtrl {
}
