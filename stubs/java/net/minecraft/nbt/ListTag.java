// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int i) { return get(i) instanceof CompoundTag t ? t : new CompoundTag(); } // getCompound
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t instanceof CompoundTag c ? c.m_6426_() : t);
        return copy;
    }
}
