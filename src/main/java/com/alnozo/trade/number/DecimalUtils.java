package com.alnozo.trade.number;

public class DecimalUtils {
}
