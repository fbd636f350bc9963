package com.lorrabex.scan.utils;

/**
 * Walks the segments of a JPEG and finds its APP1 EXIF segment.
 */
public class ImageHeaderParser {
    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};

    private final byte[] data;
    private int exifStart = -1;
    private int exifLength;

    public ImageHeaderParser(byte[] data) {
        this.data = data;
        parse();
    }

    private void parse() {
        if (data == null || data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xD8) {
            return;
        }
        int i = 2;
        while (i + 4 <= data.length && (data[i] & 0xFF) == 0xFF) {
            int marker = data[i + 1] & 0xFF;
            // SOS and EOI end the header segments.
            if (marker == 0xDA || marker == 0xD9) {
                return;
            }
            int length = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
            if (marker == 0xE1 && isExif(i + 4) && i + 2 + length <= data.length) {
                exifStart = i;
                exifLength = length + 2;
                return;
            }
            i += 2 + length;
        }
    }

    private boolean isExif(int offset) {
        if (offset + EXIF_HEADER.length > data.length) {
            return false;
        }
        for (int k = 0; k < EXIF_HEADER.length; k++) {
            if (data[offset + k] != EXIF_HEADER[k]) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the whole APP1 segment with its marker and length, or null when there is none
     */
    public byte[] getExifBlock() {
        if (exifStart < 0) {
            return null;
        }
        byte[] block = new byte[exifLength];
        System.arraycopy(data, exifStart, block, 0, exifLength);
        return block;
    }

    public int getExifStartIndex() {
        return exifStart;
    }
}
