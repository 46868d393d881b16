// Stand-in for Minecraft's NBT tag. Compounds and lists have their own classes; any other tag is a Value
// holding a Byte, Short, Integer, Long, Float, Double, String, byte[], int[] or long[].
package net.minecraft.nbt;

public interface Tag {
    record Value(Object value) implements Tag {
    }
}
