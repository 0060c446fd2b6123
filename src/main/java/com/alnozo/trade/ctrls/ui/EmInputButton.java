package com.alnozo.trade.ctrls.ui;

public class EmInputButton extends EmInputCtrl {
}
