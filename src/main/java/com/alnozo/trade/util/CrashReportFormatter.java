package com.alnozo.trade.util;

public class CrashReportFormatter {
}
