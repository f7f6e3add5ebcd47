// Stand-in for Google's barcode vision service (outside code): a barcode scanner client. It hands
// the decoding to zxing (com.google.zxing:core), which reads the same formats.
package ae;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class c_2 implements Closeable {
  private static final Object[][] FORMATS = {
      {1, BarcodeFormat.CODE_128}, {2, BarcodeFormat.CODE_39}, {4, BarcodeFormat.CODE_93},
      {8, BarcodeFormat.CODABAR}, {16, BarcodeFormat.DATA_MATRIX}, {32, BarcodeFormat.EAN_13},
      {64, BarcodeFormat.EAN_8}, {128, BarcodeFormat.ITF}, {256, BarcodeFormat.QR_CODE},
      {512, BarcodeFormat.UPC_A}, {1024, BarcodeFormat.UPC_E}, {2048, BarcodeFormat.PDF_417},
      {4096, BarcodeFormat.AZTEC}};

  private final int formats;
  private boolean closed;

  private c_2(b_2 options) {
    formats = options.formats;
  }

  public static c_2 a(b_2 options) {
    return new c_2(options);
  }

  /** Finds the barcodes of the configured formats in a bitmap. */
  public List<a_2> process(Bitmap bitmap) {
    if (closed) {
      throw new IllegalStateException("Scanner is closed");
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    List<BarcodeFormat> wanted = new ArrayList<>();
    for (Object[] entry : FORMATS) {
      if (formats == 0 || (formats & (Integer) entry[0]) != 0) {
        wanted.add((BarcodeFormat) entry[1]);
      }
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    List<a_2> found = new ArrayList<>();
    try {
      Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
          .decodeMultiple(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
      for (Result result : results) {
        found.add(new a_2(formatBit(result.getBarcodeFormat()), result.getText()));
      }
    } catch (NotFoundException ignored) {
    }
    return found;
  }

  private static int formatBit(BarcodeFormat format) {
    for (Object[] entry : FORMATS) {
      if (entry[1] == format) {
        return (Integer) entry[0];
      }
    }
    return 0;
  }

  @Override
  public void close() {
    closed = true;
  }
}
