package ixretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ge.c_2;
import ge.p_2;
import ge.q_2;
import ge.r_2;

public class MultiBarcodeReaderTest {

  @Test
  public void decodesEveryQrCodeInTheImage() throws Exception {
    BitMatrix first = new QRCodeWriter().encode("first code", BarcodeFormat.QR_CODE, 200, 200);
    BitMatrix second = new QRCodeWriter().encode("second code", BarcodeFormat.QR_CODE, 200, 200);
    int width = 440;
    int height = 220;
    int[] pixels = new int[width * height];
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        if (first.get(x, y)) pixels[(y + 10) * width + x + 10] = 0xFF000000;
        if (second.get(x, y)) pixels[(y + 10) * width + x + 230] = 0xFF000000;
      }
    }
    c_2 image = new c_2(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));

    p_2[] results = new MultiBarcodeReader().decodeMultiple(image, null);

    List<String> texts = new ArrayList<>();
    for (p_2 result : results) texts.add(result.f());
    texts.sort(null);
    assertEquals(Arrays.asList("first code", "second code"), texts);
  }

  private static p_2 part(String text, Integer sequence) {
    p_2 result = new p_2(text, text.getBytes(), new r_2[0], ge.a_2.QR_CODE);
    if (sequence != null) result.h(q_2.STRUCTURED_APPEND_SEQUENCE, sequence);
    return result;
  }

  @Test
  public void structuredAppendPartsAreJoinedInSequenceOrder() {
    List<p_2> input = Arrays.asList(part("C", 2), part("plain", null), part("A", 0), part("B", 1));

    List merged = MultiBarcodeReader.mergeStructuredAppend(input);

    assertEquals(2, merged.size());
    assertEquals("plain", ((p_2) merged.get(0)).f());
    assertEquals("ABC", ((p_2) merged.get(1)).f());
    assertArrayEquals("ABC".getBytes(), ((p_2) merged.get(1)).c());
  }
}
