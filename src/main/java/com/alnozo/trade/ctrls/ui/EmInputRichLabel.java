package com.alnozo.trade.ctrls.ui;

public class EmInputRichLabel extends EmInputCtrl {
}
