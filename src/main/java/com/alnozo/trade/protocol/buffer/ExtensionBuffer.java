package com.alnozo.trade.protocol.buffer;

public class ExtensionBuffer {
}
