package com.alnozo.trade.ctrls.ui;

public class EmInputLine extends EmInputCtrl {
}
