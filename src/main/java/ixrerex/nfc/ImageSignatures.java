/*
 * Holds byte sequences for recognizing image data by its leading bytes, as lists of byte arrays
 * built from int values.
 */
package ixrerex.nfc;

import com.ixrerex.core.util.ByteArrayUtilKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ImageSignatures {

    // Leading bytes of JPEG files
    public static final List jpegSignatures = CollectionsKt.listOf(new byte[][] {
        ByteArrayUtilKt.byteArrayOfInts(255, 216, 255, 219), ByteArrayUtilKt
            .byteArrayOfInts(255, 216, 255, 224), ByteArrayUtilKt.byteArrayOfInts(255, 216, 255, 238),
        ByteArrayUtilKt.byteArrayOfInts(255, 216, 255, 225)});
    // Leading bytes of JPEG 2000 files and codestreams
    public static final List otherSignatures = CollectionsKt
        .listOf(ByteArrayUtilKt.byteArrayOfInts(0, 0, 0, 12, 106, 80, 32, 32, 13, 10, 135, 10),
            ByteArrayUtilKt.byteArrayOfInts(255, 79, 255, 81));

}
