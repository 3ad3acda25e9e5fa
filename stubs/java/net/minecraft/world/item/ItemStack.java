// Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * hasTag here is true even for an empty tag, unlike Minecraft's, which also needs the tag to be
 * non-empty, and toString here also appends the tag.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0); // EMPTY
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; } // getItem
    public int m_41613_() { return m_41619_() ? 0 : count; } // getCount
    public void m_41764_(int count) { this.count = count; } // setCount
    public void m_41774_(int n) { count -= n; } // shrink
    public boolean m_41782_() { return !m_41619_() && tag != null; } // hasTag
    public CompoundTag m_41783_() { return tag; } // getTag
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; } // getOrCreateTag
    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** The saved shape {id, Count, tag}. */
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        t.m_128344_("Count", (byte) m_41613_());
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }
    public static ItemStack of(CompoundTag t) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(t.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, t.getByte("Count"));
        if (t.m_128441_("tag")) stack.tag = t.m_128469_("tag");
        return stack;
    }
    @Override public String toString() { return m_41613_() + " " + m_41720_() + (tag == null ? "" : " " + tag); }
}
