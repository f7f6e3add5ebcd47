package ixretro;

import ge.c_2;
import ge.l_2;
import ge.o_2;
import ge.p_2;
import ge.q_2;
import ge.r_2;

import gf.i_2;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import le.e_2;
import le.g_2;

public final class MultiBarcodeReader extends ff.a_2 {

  private static final p_2[] EMPTY_RESULTS = new p_2[0];
  private static final r_2[] EMPTY_POINTS = new r_2[0];

  /**
   * Merges every result that has a structured-append sequence into one QR_CODE result added after
   * the results without one. If no result has a sequence, the input list itself is returned.
   */
  static List mergeStructuredAppend(List list) {
    List unchanged = new ArrayList<>();
    List others = new ArrayList<>();
    for (p_2 result : (List<p_2>) list) {
      if (result.d().containsKey(q_2.STRUCTURED_APPEND_SEQUENCE)) {
        others.add(result);
      } else {
        unchanged.add(result);
      }
    }
    if (others.isEmpty()) {
      return list;
    }
    // Parts are joined by sequence number. The sort is stable, so parts with equal numbers keep
    // their detection order.
    Collections.sort(others, new SequenceOrderComparator());
    StringBuilder content = new StringBuilder();
    ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();
    ByteArrayOutputStream byteSegments = new ByteArrayOutputStream();
    for (p_2 result : (List<p_2>) others) {
      content.append(result.f());
      byte[] rawBytesArray = result.c();
      // Raw bytes are joined in the same order as the text, so both line up part by part.
      rawBytes.write(rawBytesArray, 0, rawBytesArray.length);
      Iterable<byte[]> byteSegmentsIterable = (Iterable<byte[]>) result.d().get(q_2.BYTE_SEGMENTS);
      if (byteSegmentsIterable != null) {
        for (byte[] segment : byteSegmentsIterable) {
          byteSegments.write(segment, 0, segment.length);
        }
      }
    }
    // The merged result has no points, and the parity value is not carried over.
    p_2 mergedWithRawBytes = new p_2(content.toString(), rawBytes.toByteArray(), EMPTY_POINTS, ge.a_2.QR_CODE);
    // All byte segments become one joined segment. The key is left unset when no part has
    // segments.
    if (byteSegments.size() > 0) {
      mergedWithRawBytes.h(q_2.BYTE_SEGMENTS, Collections.singletonList(byteSegments.toByteArray()));
    }
    unchanged.add(mergedWithRawBytes);
    return unchanged;
  }

  /**
   * Decodes every detected QR symbol. A symbol that throws o_2 is skipped, so one bad symbol does
   * not drop the others.
   */
  public p_2[] decodeMultiple(c_2 image, Map map) throws l_2 {
    List resultlist = new ArrayList<>();
    ve.a_2 detector = new ve.a_2(image.a());
    for (g_2 detectorresult : detector.l(map)) {

      try {
      if (false) throw (o_2) null;
        e_2 decoderresult =
            c().c(
                detectorresult.a(), map);
        r_2[] allpoints = detectorresult.b();

        if (decoderresult.f() instanceof i_2) {
          ((i_2)decoderresult.f()).a(allpoints);
        }

        p_2 result =
            new p_2(decoderresult.k(), decoderresult.g(), allpoints,
                ge.a_2.QR_CODE);
        List byteSegments = decoderresult.a();
        if (byteSegments != null) {
          result.h(q_2.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderresult.b();
        if (ecLevel != null) {
          result.h(q_2.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are set only here. The merge relies on the sequence key being
        // present.
        if (decoderresult.l()) {
          result.h(q_2.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderresult.i()));
          result.h(q_2.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderresult.h()));
        }
        resultlist.add(result);
      } catch (o_2 e) {
      }

    }

    if (resultlist.isEmpty()) {
      // When nothing decodes, the same shared empty array is always returned.
      return EMPTY_RESULTS;
    }
    resultlist = mergeStructuredAppend(resultlist);
    return (p_2[]) resultlist
        .toArray(EMPTY_RESULTS);
  }

  private static final class SequenceOrderComparator implements Comparator<p_2>, Serializable {
    public int compareSequence(p_2 x, p_2 y) {
      // Only results that have the sequence key reach this cast, because the merge sorts only
      // those.
      int xSequence = (int) x.d().get(q_2.STRUCTURED_APPEND_SEQUENCE);
      int ySequence = (int) y.d().get(q_2.STRUCTURED_APPEND_SEQUENCE);
      return Integer.compare(xSequence, ySequence);
    }

    @Override
    public int compare(p_2 x, p_2 y) {
      return compareSequence(x, y);
    }
  }

}
