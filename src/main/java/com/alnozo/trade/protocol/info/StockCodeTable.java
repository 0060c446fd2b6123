package com.alnozo.trade.protocol.info;

public class StockCodeTable {
}
