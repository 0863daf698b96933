// Stand-in for Minecraft's NbtIo (intermediary class_2507): reads and writes gzip-compressed binary NBT files.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private static final byte END = 0;
    private static final byte INT = 3;
    private static final byte STRING = 8;
    private static final byte LIST = 9;
    private static final byte COMPOUND = 10;
    private static final byte INT_ARRAY = 11;

    private class_2507() {
    }

    /** writeCompressed */
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(Files.newOutputStream(path))))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            writeCompound(out, nbt);
        }
    }

    /** readCompressed */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        // The size tracker is ignored, so no byte limit applies and only the depth check below
        // does, unlike Minecraft, where the tracker's limit is enforced.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(Files.newInputStream(path))))) {
            byte type = in.readByte();
            if (type != COMPOUND) {
                throw new IOException("Root tag must be a compound, found type " + type);
            }
            in.readUTF();
            return readCompound(in, 0);
        }
    }

    private static void writeCompound(DataOutput out, class_2487 compound) throws IOException {
        for (Map.Entry<String, Object> entry : compound.entries().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer i) {
                out.writeByte(INT);
                out.writeUTF(entry.getKey());
                out.writeInt(i);
            } else if (value instanceof String s) {
                out.writeByte(STRING);
                out.writeUTF(entry.getKey());
                out.writeUTF(s);
            } else if (value instanceof int[] a) {
                out.writeByte(INT_ARRAY);
                out.writeUTF(entry.getKey());
                writeIntArray(out, a);
            } else {
                class_2520 element = (class_2520) value;
                out.writeByte(element.getType());
                out.writeUTF(entry.getKey());
                writeElement(out, element);
            }
        }
        out.writeByte(END);
    }

    private static void writeElement(DataOutput out, class_2520 element) throws IOException {
        if (element instanceof class_2487 compound) {
            writeCompound(out, compound);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.elementType());
            out.writeInt(list.size());
            for (int i = 0; i < list.size(); i++) {
                writeElement(out, list.get(i));
            }
        } else {
            // Only compounds and lists can be written as elements, so any other element throws,
            // while Minecraft writes every tag type.
            throw new IOException("Cannot write NBT element " + element.getClass().getName());
        }
    }

    private static void writeIntArray(DataOutput out, int[] array) throws IOException {
        out.writeInt(array.length);
        for (int value : array) {
            out.writeInt(value);
        }
    }

    private static class_2487 readCompound(DataInput in, int depth) throws IOException {
        checkDepth(depth);
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case INT -> compound.method_10569(key, in.readInt());
                case STRING -> compound.method_10582(key, in.readUTF());
                case INT_ARRAY -> compound.putIntArray(key, readIntArray(in));
                case LIST -> compound.method_10566(key, readList(in, depth + 1));
                case COMPOUND -> compound.method_10566(key, readCompound(in, depth + 1));
                // Only int, string, int array, list and compound tags are read; byte, long, double
                // and the other tag types throw here, while Minecraft reads them all.
                default -> throw new IOException("Unsupported NBT type " + type + " for key '" + key + "'");
            }
        }
        return compound;
    }

    private static class_2499 readList(DataInput in, int depth) throws IOException {
        checkDepth(depth);
        byte type = in.readByte();
        int count = in.readInt();
        if (count < 0) {
            throw new IOException("Negative NBT list length " + count);
        }
        class_2499 list = new class_2499();
        for (int i = 0; i < count; i++) {
            class_2520 element = switch (type) {
                case LIST -> readList(in, depth + 1);
                case COMPOUND -> readCompound(in, depth + 1);
                // Lists may hold only lists or compounds here, so a non-empty list of ints or
                // strings throws, though Minecraft reads lists of any tag type.
                default -> throw new IOException("Unsupported NBT list element type " + type);
            };
            list.method_10531(i, element);
        }
        return list;
    }

    private static int[] readIntArray(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Negative NBT int array length " + length);
        }
        int[] array = new int[length];
        for (int i = 0; i < length; i++) {
            array[i] = in.readInt();
        }
        return array;
    }

    private static void checkDepth(int depth) throws IOException {
        if (depth > 512) {
            throw new IOException("NBT tree is deeper than 512");
        }
    }
}
