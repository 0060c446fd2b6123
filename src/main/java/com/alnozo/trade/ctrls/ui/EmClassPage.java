package com.alnozo.trade.ctrls.ui;

public class EmClassPage extends EmClassCtrl {
}
