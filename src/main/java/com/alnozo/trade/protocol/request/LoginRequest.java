package com.alnozo.trade.protocol.request;

public class LoginRequest extends com.alnozo.trade.attr.TradeRequest {
}
