package com.alnozo.trade.quote.stock;

public class StockCodeUtil {
}
