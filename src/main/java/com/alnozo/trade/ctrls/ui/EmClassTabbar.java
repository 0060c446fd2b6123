package com.alnozo.trade.ctrls.ui;

public class EmClassTabbar extends EmClassCtrl {
}
