package com.alnozo.trade.ctrls.ui;

public class EmInputSecurityEdit extends EmInputCtrl {
}
