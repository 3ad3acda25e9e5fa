// Stand-in for Minecraft's ItemEntity: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    public ItemEntity(EntityType<ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        m_6034_(x, y, z);
        // No random initial motion, unlike the real constructor.
        this.stack = stack;
    }
    public ItemStack m_32055_() { return stack; } // getItem
    @Override public void m_7380_(CompoundTag tag) { tag.m_128365_("Item", stack.save()); }
    @Override public void m_7378_(CompoundTag tag) { stack = ItemStack.of(tag.m_128469_("Item")); }
}
