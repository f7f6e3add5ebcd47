// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package le;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.util.List;

import gf.i_2;

/**
 * The decoded content of one symbol (com.google.zxing.common.DecoderResult).
 */
public final class e_2 {
  private final DecoderResult result;

  public e_2(DecoderResult result) {
    this.result = result;
  }

  public List<byte[]> a() {
    return result.getByteSegments();
  }

  public String b() {
    return result.getECLevel();
  }

  public Object f() {
    Object other = result.getOther();
    return other instanceof QRCodeDecoderMetaData ? new i_2((QRCodeDecoderMetaData) other) : other;
  }

  public byte[] g() {
    return result.getRawBytes();
  }

  public int h() {
    return result.getStructuredAppendParity();
  }

  public int i() {
    return result.getStructuredAppendSequenceNumber();
  }

  public String k() {
    return result.getText();
  }

  public boolean l() {
    return result.hasStructuredAppend();
  }
}
