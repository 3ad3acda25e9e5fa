// Stand-in for Forge's ItemStackHandler: a fixed number of item slots.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;
    public ItemStackHandler(int size) { stacks = new ItemStack[size]; java.util.Arrays.fill(stacks, ItemStack.f_41583_); }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    @Override public int getSlots() { return stacks.length; }
    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack s = stacks[slot];
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41777_();
        out.m_41764_(Math.min(amount, s.m_41613_()));
        // Unlike Forge, this shrinks the stored stack in place instead of emptying the slot, and
        // fires no onContentsChanged.
        if (!simulate) s.m_41774_(out.m_41613_());
        return out;
    }
}
