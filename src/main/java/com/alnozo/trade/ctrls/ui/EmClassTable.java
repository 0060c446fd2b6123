package com.alnozo.trade.ctrls.ui;

public class EmClassTable extends EmClassCtrl {
}
