package com.alnozo.trade.ctrls.ui;

public class EmInputDateEdit extends EmInputCtrl {
}
