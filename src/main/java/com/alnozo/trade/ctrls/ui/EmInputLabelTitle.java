package com.alnozo.trade.ctrls.ui;

public class EmInputLabelTitle extends EmInputCtrl {
}
