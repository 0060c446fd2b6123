package com.alnozo.trade.protocol.data;

public class StockInfoLookup {
}
