package com.alnozo.trade.ctrls.ui;

public class EmInputEdit extends EmInputCtrl {
}
