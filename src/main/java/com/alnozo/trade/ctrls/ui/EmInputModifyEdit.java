package com.alnozo.trade.ctrls.ui;

public class EmInputModifyEdit extends EmInputCtrl {
}
