/*
 * Reads a TrueType or OpenType font file's header, walks its table directory to the name table and
 * returns the first Macintosh full-name record that fits inside that table. Any other file
 * signature, a missing record, a short read or an I/O error gives null. The open file sits in a
 * field shared by the read helpers, so an instance parses one file at a time, and finally closes
 * it.
 */
package com.km.draw.photodraw.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FontNameParser {
    private RandomAccessFile file = null;

    private int readUnsignedByte() throws IOException {
        return this.file.read() & 255;
    }

    private int readUnsignedShortAt(byte[] array, int pos) {
        // Big-endian: bytes 0x01 0x02 give 258.
        return ((array[pos] & 255) << 8) | (array[pos + 1] & 255);
    }

    private void readFully(byte[] array) throws IOException {
        // A single read call; fewer bytes than the array holds counts as failure.
        if (this.file.read(array) != array.length) {
            throw new IOException();
        }
    }

    private int readUnsignedShort() throws IOException {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    private int readUnsignedInt() throws IOException {
        return ((readUnsignedByte() << 24) | (readUnsignedByte() << 16)) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public String getFontName(String filename) {
        int storageOffset;
        try {
            this.file = new RandomAccessFile(filename, "r");
            int sfntVersion = readUnsignedInt();
            // sfnt version: 'true', 0x00010000 or 'OTTO'
            if (sfntVersion != 1953658213 && sfntVersion != 65536 && sfntVersion != 1330926671) {
                return null;
            }
            int tablesCount = readUnsignedShort();
            // Skips the three 16-bit search fields that follow the table count in the header.
            readUnsignedShort();
            readUnsignedShort();
            readUnsignedShort();
            for (int i = 0; i < tablesCount; i++) {
                int tableTag = readUnsignedInt();
                // Each 16-byte directory entry holds tag, checksum (skipped), offset and length.
                readUnsignedInt();
                int offset = readUnsignedInt();
                int length = readUnsignedInt();
                // 'name' table
                if (tableTag == 1851878757) {
                    // Remembers the directory position so the scan can resume after reading the
                    // table elsewhere.
                    long next = this.file.getFilePointer();
                    byte[] nameTable = new byte[length];
                    this.file.seek(offset);
                    readFully(nameTable);
                    int count = readUnsignedShortAt(nameTable, 2);
                    storageOffset = readUnsignedShortAt(nameTable, 4);
                    for (int j = 0; j < count; j++) {
                        // Records start after a 6-byte header and are 12 bytes each: record 2
                        // starts at byte 30, with its name id at 36.
                        int recordOffset = (j * 12) + 6;
                        int platformId = readUnsignedShortAt(nameTable, recordOffset);
                        int nameId = readUnsignedShortAt(nameTable, recordOffset + 6);
                        // full font name record on the Macintosh platform
                        if (nameId == 4 && platformId == 1) {
                            int len = readUnsignedShortAt(nameTable, recordOffset + 8);
                            int stringOffset = readUnsignedShortAt(nameTable, recordOffset + 10) + storageOffset;
                            // Out-of-range records are skipped rather than read past the table.
                            if (stringOffset >= 0 && stringOffset + len <= nameTable.length) {
                                return new String(nameTable, stringOffset, len);
                            }
                        }
                    }
                    this.file.seek(next);
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (this.file != null) {
                    this.file.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }
}
