package com.alnozo.trade.util.codec;

public class Crypto {
}
