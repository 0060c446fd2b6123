package com.alnozo.trade.ctrls.ui;

public class EmClassTitlebar extends EmClassCtrl {
}
