// Stand-in for Minecraft's NBT reader: a named root compound (type 10, a name, the payload). Tag ids:
// 0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte array, 8 string, 9 list (element id,
// count), 10 compound (named tags up to an end tag), 11 int array, 12 long array.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

public final class NbtIo {
    private NbtIo() {
    }

    /**
     * The accounter is ignored here, so nesting has no depth limit; Minecraft's unlimitedHeap
     * accounter still caps depth at 512.
     */
    public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
        byte type = input.readByte();
        if (type != 10) {
            throw new IOException("The root tag is not a compound but type " + type);
        }
        input.readUTF();
        return (CompoundTag) readPayload(input, type);
    }

    private static Tag readPayload(DataInput input, byte type) throws IOException {
        return switch (type) {
            case 1 -> new Tag.Value(input.readByte());
            case 2 -> new Tag.Value(input.readShort());
            case 3 -> new Tag.Value(input.readInt());
            case 4 -> new Tag.Value(input.readLong());
            case 5 -> new Tag.Value(input.readFloat());
            case 6 -> new Tag.Value(input.readDouble());
            case 7 -> {
                byte[] bytes = new byte[length(input)];
                input.readFully(bytes);
                yield new Tag.Value(bytes);
            }
            case 8 -> new Tag.Value(input.readUTF());
            case 9 -> {
                byte elementType = input.readByte();
                ListTag list = new ListTag();
                for (int i = length(input); i > 0; i--) {
                    list.add(readPayload(input, elementType));
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte tagType = input.readByte(); tagType != 0; tagType = input.readByte()) {
                    compound.put(input.readUTF(), readPayload(input, tagType));
                }
                yield compound;
            }
            case 11 -> {
                int[] ints = new int[length(input)];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = input.readInt();
                }
                yield new Tag.Value(ints);
            }
            case 12 -> {
                long[] longs = new long[length(input)];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = input.readLong();
                }
                yield new Tag.Value(longs);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    private static int length(DataInput input) throws IOException {
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative length " + length);
        }
        return length;
    }
}
