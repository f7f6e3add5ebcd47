// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package gf;

import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import ge.r_2;

/**
 * Tells that a QR code was read mirrored; a() swaps the points to match.
 */
public final class i_2 {
  private final QRCodeDecoderMetaData metaData;

  public i_2(QRCodeDecoderMetaData metaData) {
    this.metaData = metaData;
  }

  public void a(r_2[] points) {
    metaData.applyMirroredCorrection(points);
  }
}
