// Stand-in for Minecraft's NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public double getDoubleOr(int index, double fallback) {
        return index < size() && get(index) instanceof Value value && value.value() instanceof Number number
                ? number.doubleValue() : fallback;
    }
}
