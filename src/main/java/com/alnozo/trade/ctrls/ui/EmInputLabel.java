package com.alnozo.trade.ctrls.ui;

public class EmInputLabel extends EmInputCtrl {
}
