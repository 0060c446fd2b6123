package com.alnozo.trade.protocol.codec;

public class PacketSender {
}
