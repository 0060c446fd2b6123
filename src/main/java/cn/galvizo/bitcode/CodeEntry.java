/*
 * Holds one entry of a bit-code table: a code's bit pattern and length, plus the type, length and
 * bias of its data. The full constructor narrows each int or char argument into a short or byte
 * field.
 */
package cn.galvizo.bitcode;

public final class CodeEntry {
  short codeBits;
  byte codeLen;
  byte dataType;
  byte dataLength;
  int dataBias;

  public CodeEntry() {
    this.codeBits = 0;
    this.codeLen = 0;
    this.dataType = 0;
    this.dataLength = 0;
    this.dataBias = 0;
  }

  /**
   * Narrowing casts keep only the low bits. For example, a code_value of 70000 is stored as 4464,
   * and a code_length of 300 is stored as 44.
   */
  public CodeEntry(int code_value, int code_length, char data_type,int data_length, int data_bias) {
    this.codeBits = (short)code_value;
    this.codeLen = (byte)code_length;
    this.dataType = (byte)data_type;
    this.dataLength = (byte) data_length;
    this.dataBias = data_bias;
  }

  @Override
  public final String toString() {
    return "m_wCodeBits" + codeBits + "  m_cCodeLen " + codeLen + " 数据类型 " +
        dataType + "  数据长度 " + dataLength + " m_dwDataBias " + dataBias;
  }
}
