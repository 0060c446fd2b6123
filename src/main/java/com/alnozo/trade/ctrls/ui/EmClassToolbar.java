package com.alnozo.trade.ctrls.ui;

public class EmClassToolbar extends EmClassCtrl {
}
