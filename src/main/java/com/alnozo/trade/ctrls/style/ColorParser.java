package com.alnozo.trade.ctrls.style;

public class ColorParser {
}
