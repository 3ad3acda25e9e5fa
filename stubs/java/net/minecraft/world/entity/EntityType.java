// Stand-in for Minecraft's EntityType: an entity factory with its size, category and name.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6f, 1.8f, "player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f, "item");
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f, "zombie");
    public static final EntityType<Skeleton> SKELETON = new EntityType<>(Skeleton::new, MobCategory.MONSTER, 0.6f, 1.99f, "skeleton");
    public static final EntityType<Spider> SPIDER = new EntityType<>(Spider::new, MobCategory.MONSTER, 1.4f, 0.9f, "spider");
    public static final EntityType<Creeper> CREEPER = new EntityType<>(Creeper::new, MobCategory.MONSTER, 0.6f, 1.7f, "creeper");
    public static final EntityType<Slime> SLIME = new EntityType<>(Slime::new, MobCategory.MONSTER, 1.04f, 1.04f, "slime");

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final String name;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.name = name;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); } // create
    /**
     * Only powder snow counts here, whereas Minecraft's check also covers blocks such as fire,
     * lava, magma and cactus.
     */
    public boolean m_20630_(BlockState state) { return state.m_60713_(Blocks.POWDER_SNOW); } // isBlockDangerous
    @Override public String toString() { return "EntityType{" + name + "}"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); } // of
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; } // sized
        public Builder<T> m_20717_(int range) { return this; } // clientTrackingRange (no clients here)
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, name); } // build
    }
}
