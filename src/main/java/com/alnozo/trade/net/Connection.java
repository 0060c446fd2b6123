package com.alnozo.trade.net;

public class Connection {
}
