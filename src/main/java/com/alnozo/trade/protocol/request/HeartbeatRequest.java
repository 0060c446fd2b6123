package com.alnozo.trade.protocol.request;

public class HeartbeatRequest extends com.alnozo.trade.attr.TradeRequest {
}
