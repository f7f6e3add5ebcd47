// Stand-in for zxing's obfuscated barcode classes as the app's reader calls them (outside code); hands on to com.google.zxing:core.
package ff;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.Decoder;

import java.util.Map;

import ge.o_2;
import le.e_2;

/**
 * QR code reader; c() gives its decoder, which hands on to zxing's QR decoder.
 */
public class a_2 {
  private final QrDecoder decoder = new QrDecoder();

  protected final QrDecoder c() {
    return decoder;
  }

  public static final class QrDecoder {
    private final Decoder decoder = new Decoder();

    @SuppressWarnings("unchecked")
    public e_2 c(BitMatrix bits, Map hints) throws o_2 {
      try {
        return new e_2(decoder.decode(bits, (Map<DecodeHintType, ?>) hints));
      } catch (ReaderException e) {
        throw new o_2(e);
      }
    }
  }
}
