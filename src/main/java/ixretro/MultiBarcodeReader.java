/*
 * Finds and decodes several QR symbols in one image, and folds structured-append parts into a
 * single result. decodeMultiple runs MultiDetector over the image's black matrix and decodes each
 * detected symbol with the inherited QR decoder. For each one it builds a Result that carries byte
 * segments, the error-correction level and, for structured-append symbols, sequence and parity
 * metadata. The collected list then goes through mergeStructuredAppend, which sorts the parts with
 * SequenceOrderComparator and joins them.
 */
package ixretro;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MultiBarcodeReader extends QRCodeReader {

  /**
   * Shared zero-length arrays: EMPTY_RESULTS is both the empty answer and the type hint for
   * toArray, and EMPTY_POINTS gives the merged result no corner points.
   */
  private static final Result[] EMPTY_RESULTS = new Result[0];
  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  /**
   * Returns the input list itself when no result has a sequence number. Otherwise it returns a new
   * list that holds the results without one, in input order, followed by one merged result. Parity
   * is not consulted, so every sequenced part joins that single merged result.
   */
  static List mergeStructuredAppend(List list) {
    List unchanged = new ArrayList<>();
    List parts = new ArrayList<>();
    for (Result result : (List<Result>) list) {
      if (result.getResultMetadata().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
        parts.add(result);
      } else {
        unchanged.add(result);
      }
    }
    if (parts.isEmpty()) {
      return list;
    }
    // Sorting puts the parts in sequence order before they are joined: parts with sequence 2, 0, 1
    // and texts "C", "A", "B" give the merged text "ABC", and their raw bytes and byte segments
    // are joined in that same order.
    Collections.sort(parts, new SequenceOrderComparator());
    StringBuilder content = new StringBuilder();
    ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();
    ByteArrayOutputStream byteSegments = new ByteArrayOutputStream();
    for (Result result : (List<Result>) parts) {
      content.append(result.getText());
      byte[] rawBytesArray = result.getRawBytes();
      rawBytes.write(rawBytesArray, 0, rawBytesArray.length);
      // The byte segments of all parts are flattened into one array; a part without that metadata
      // adds nothing here.
      Iterable<byte[]> byteSegmentsIterable = (Iterable<byte[]>) result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
      if (byteSegmentsIterable != null) {
        for (byte[] segment : byteSegmentsIterable) {
          byteSegments.write(segment, 0, segment.length);
        }
      }
    }
    Result mergedWithRawBytes = new Result(content.toString(), rawBytes.toByteArray(), EMPTY_POINTS, BarcodeFormat.QR_CODE);
    // BYTE_SEGMENTS is set only when at least one byte was gathered, so a merge of parts without
    // segments carries no such entry.
    if (byteSegments.size() > 0) {
      mergedWithRawBytes.putMetadata(ResultMetadataType.BYTE_SEGMENTS, Collections.singletonList(byteSegments.toByteArray()));
    }
    unchanged.add(mergedWithRawBytes);
    return unchanged;
  }

  /**
   * Decodes every detected QR symbol. A symbol that throws ReaderException is skipped, so one bad symbol does
   * not drop the others.
   */
  public Result[] decodeMultiple(BinaryBitmap image, Map map) throws NotFoundException {
    List resultlist = new ArrayList<>();
    // Detection runs once on the whole image's black matrix; each DetectorResult is then decoded
    // on its own.
    MultiDetector detector = new MultiDetector(image.getBlackMatrix());
    for (DetectorResult detectorresult : detector.detectMulti(map)) {

      try {
        DecoderResult decoderresult =
            getDecoder().decode(
                detectorresult.getBits(), map);
        ResultPoint[] allpoints = detectorresult.getPoints();

        // For a mirrored symbol the points are corrected in place, in the same array that the
        // Result built below then holds.
        if (decoderresult.getOther() instanceof QRCodeDecoderMetaData) {
          ((QRCodeDecoderMetaData)decoderresult.getOther()).applyMirroredCorrection(allpoints);
        }

        Result result =
            new Result(decoderresult.getText(), decoderresult.getRawBytes(), allpoints,
                BarcodeFormat.QR_CODE);
        List byteSegments = decoderresult.getByteSegments();
        if (byteSegments != null) {
          result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderresult.getECLevel();
        if (ecLevel != null) {
          result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Sequence and parity are stored as Integer objects; mergeStructuredAppend picks parts by
        // the presence of the sequence key, and SequenceOrderComparator unboxes it.
        if (decoderresult.hasStructuredAppend()) {
          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderresult.getStructuredAppendSequenceNumber()));
          result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderresult.getStructuredAppendParity()));
        }
        resultlist.add(result);
      } catch (ReaderException e) {
      }

    }

    // When no symbol decodes, the caller gets an empty array rather than a NotFoundException.
    if (resultlist.isEmpty()) {
      return EMPTY_RESULTS;
    }
    resultlist = mergeStructuredAppend(resultlist);
    return (Result[]) resultlist
        .toArray(EMPTY_RESULTS);
  }

  private static final class SequenceOrderComparator implements Comparator<Result>, Serializable {
    public int compareSequence(Result x, Result y) {
      // The cast unboxes the Integer stored by decodeMultiple; a result without the key would fail
      // here, but only sequenced parts are sorted with this comparator.
      int xSequence = (int) x.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      int ySequence = (int) y.getResultMetadata().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
      return Integer.compare(xSequence, ySequence);
    }

    @Override
    public int compare(Result x, Result y) {
      return compareSequence(x, y);
    }
  }

}
