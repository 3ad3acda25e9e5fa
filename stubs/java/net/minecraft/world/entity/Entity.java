// Stand-in for Minecraft's Entity: position, motion and block collision in the flat world, NBT save/load, Forge data and capabilities.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float f_19859_; // yRotO
    public int f_19797_; // tickCount
    public boolean f_19862_; // horizontalCollision
    protected boolean onGround;
    public float f_19789_; // fallDistance
    public boolean f_146808_; // isInPowderSnow
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; } // getType
    /**
     * Entities are never removed here, so this stays true for plain entities, whereas Minecraft's
     * returns false once the entity is removed.
     */
    public boolean m_6084_() { return true; } // isAlive
    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public void m_20084_(UUID uuid) { this.uuid = uuid; } // setUUID
    public Component m_7755_() { return Component.m_237113_(type.name); } // getName
    public Level m_9236_() { return level; } // level
    public RandomSource m_217043_() { return random; } // getRandom

    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); } // blockPosition
    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public int m_146903_() { return Mth.floor(x); } // getBlockX
    public int m_146907_() { return Mth.floor(z); } // getBlockZ
    public float eyeHeight() { return type.height * 0.85f; }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight(), z); } // getEyePosition
    public AABB m_20191_() { return boxAt(x, y, z); } // getBoundingBox
    private AABB boxAt(double x, double y, double z) {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }
    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); } // setDeltaMovement
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; } // setPos
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); this.xRot = xRot; f_19859_ = yRot; } // moveTo
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); } // distanceTo
    public double m_20275_(double x, double y, double z) { return m_20182_().distanceToSqr(new Vec3(x, y, z)); } // distanceToSqr
    public double m_20280_(Entity e) { return m_20182_().distanceToSqr(e.m_20182_()); } // distanceToSqr
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float yRot) { this.yRot = yRot; } // setYRot
    public void m_146926_(float xRot) { this.xRot = xRot; } // setXRot
    public boolean m_20096_() { return onGround; } // onGround
    public boolean m_20072_() { return level.m_8055_(m_20183_()).m_60734_().water; } // isInWater

    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0); } // spawnAtLocation
    public ItemEntity m_5552_(ItemStack stack, float yOffset) { // spawnAtLocation
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_8119_() { // tick
        f_19797_++;
        f_19859_ = yRot;
        f_146808_ = level.m_8055_(m_20183_()).m_60713_(Blocks.POWDER_SNOW);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt

    /** Moves by the given motion, stopping at the collision boxes of blocks; sets onGround and horizontalCollision. */
    public void move(double dx, double dy, double dz) {
        if (dy != 0) {
            if (!level.collides(boxAt(x, y + dy, z))) { y += dy; onGround = false; }
            else {
                // Landing only resets the fall distance; no fall damage is dealt, as it would be
                // in Minecraft.
                if (dy < 0) { y = level.collisionTop(boxAt(x, y + dy, z), y); onGround = true; f_19789_ = 0; }
                deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
            }
            if (dy < 0 && !onGround) f_19789_ -= (float) dy;
        }
        f_19862_ = false;
        if (dx != 0) { if (level.collides(boxAt(x + dx, y, z))) f_19862_ = true; else x += dx; }
        if (dz != 0) { if (level.collides(boxAt(x, y, z + dz))) f_19862_ = true; else z += dz; }
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    /**
     * This is always empty and invalidateCaps does nothing, since no capabilities attach here,
     * unlike Forge's entities.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
    public void invalidateCaps() {}

    /** Writes the entity with its type id, as the world stand-in stores it. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.putFloat("YRot", yRot); tag.putFloat("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
    public void m_7380_(CompoundTag tag) {} // addAdditionalSaveData
    public void m_7378_(CompoundTag tag) {} // readAdditionalSaveData
}
