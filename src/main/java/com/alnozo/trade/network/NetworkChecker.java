package com.alnozo.trade.network;

public class NetworkChecker {
}
