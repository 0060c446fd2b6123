package com.alnozo.trade.ctrls.ui;

public class EmInputCtrl extends EmBaseCtrl {
}
