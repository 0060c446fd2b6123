package com.alnozo.trade.ctrls.common;

public class CtrlDefines {
}
