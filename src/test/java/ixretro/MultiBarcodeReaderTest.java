/*
 * Tests MultiBarcodeReader in two ways. One test draws two QR codes side by side into a single
 * bitmap and expects both to decode. The other builds results by hand and checks how
 * structured-append parts are joined.
 */
package ixretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MultiBarcodeReaderTest {

  @Test
  public void decodesEveryQrCodeInTheImage() throws Exception {
    BitMatrix first = new QRCodeWriter().encode("first code", BarcodeFormat.QR_CODE, 200, 200);
    BitMatrix second = new QRCodeWriter().encode("second code", BarcodeFormat.QR_CODE, 200, 200);
    // Each 200-pixel code gets a 10-pixel margin: the first at x 10 to 209, the second at x 230 to
    // 429, leaving 20 pixels of white between them; 220 = 10 + 200 + 10.
    int width = 440;
    int height = 220;
    int[] pixels = new int[width * height];
    // Opaque white background; the codes' set modules are painted opaque black.
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        // The pixel index is row times width plus column, shifted by each code's offset.
        if (first.get(x, y)) pixels[(y + 10) * width + x + 10] = 0xFF000000;
        if (second.get(x, y)) pixels[(y + 10) * width + x + 230] = 0xFF000000;
      }
    }
    BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

    // No decode hints are passed.
    Result[] results = new MultiBarcodeReader().decodeMultiple(image, null);

    List<String> texts = new ArrayList<>();
    for (Result result : results) texts.add(result.getText());
    // The order of results is not asserted, so the texts are sorted before comparing.
    texts.sort(null);
    assertEquals(Arrays.asList("first code", "second code"), texts);
  }

  /** A decoded QR result: it always has an error correction level, and a sequence if given. */
  private static Result part(String text, Integer sequence) {
    // The result has no points; the test needs only its text, bytes and metadata.
    Result result = new Result(text, text.getBytes(), new ResultPoint[0], BarcodeFormat.QR_CODE);
    result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, "L");
    if (sequence != null) result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, sequence);
    return result;
  }

  @Test
  public void structuredAppendPartsAreJoinedInSequenceOrder() {
    // Sequences are given out of order, and one result has none.
    List<Result> input = Arrays.asList(part("C", 2), part("plain", null), part("A", 0), part("B", 1));

    List merged = MultiBarcodeReader.mergeStructuredAppend(input);

    // The plain result comes back as it was, first, followed by one result whose text and raw
    // bytes join the parts by sequence: A, B, C.
    assertEquals(2, merged.size());
    assertEquals("plain", ((Result) merged.get(0)).getText());
    assertEquals("ABC", ((Result) merged.get(1)).getText());
    assertArrayEquals("ABC".getBytes(), ((Result) merged.get(1)).getRawBytes());
  }
}
