package com.alnozo.trade.ctrls.ui;

public class EmInputRadioGroup extends EmInputCtrl {
}
