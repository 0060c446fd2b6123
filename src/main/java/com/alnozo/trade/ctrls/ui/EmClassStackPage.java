package com.alnozo.trade.ctrls.ui;

public class EmClassStackPage extends EmClassCtrl {
}
