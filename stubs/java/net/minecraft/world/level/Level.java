// Stand-in for Minecraft's Level: a flat world in memory (stone below GROUND_Y, placed blocks in a map) holding entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class Level implements LevelAccessor {
    /** The first air layer: every block below it is stone unless something else was placed. */
    public static final int GROUND_Y = 64;
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    public boolean m_5776_() { return false; } // isClientSide
    public long m_46467_() { return gameTime; } // getGameTime
    public RandomSource m_213780_() { return f_46441_; } // getRandom
    public List<Entity> entities() { return entities; }

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.m_123342_() < GROUND_Y ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    /** Sets a block; a door's OPEN value is mirrored to its other half. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
        blocks.put(pos.m_7949_(), state);
        if (state.m_60734_() instanceof DoorBlock) {
            BlockPos other = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            BlockState otherState = m_8055_(other);
            if (otherState.m_60734_() == state.m_60734_() && otherState.m_61143_(DoorBlock.f_52727_) != state.m_61143_(DoorBlock.f_52727_))
                blocks.put(other.m_7949_(), otherState.m_61124_(DoorBlock.f_52727_, state.m_61143_(DoorBlock.f_52727_)));
        }
        return true;
    }
    public void setBlock(BlockPos pos, Block block) { m_7731_(pos, block.m_49966_(), 3); }
    public void placeDoor(BlockPos lower, Block door) {
        blocks.put(lower.m_7949_(), door.m_49966_());
        blocks.put(lower.m_7494_(), door.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {} // playSound

    /** The y a mob standing in this column near fromY stands at: down through empty cells, up over solid ones (doors and gates stay in the path). */
    public int groundY(int x, int z, int fromY) {
        int y = fromY;
        while (y > GROUND_Y - 64 && m_8055_(new BlockPos(x, y - 1, z)).m_60812_(this, null).m_83281_()) y--;
        for (BlockState s; !(s = m_8055_(new BlockPos(x, y, z))).m_60812_(this, null).m_83281_()
                && !(s.m_60734_() instanceof DoorBlock) && !(s.m_60734_() instanceof FenceGateBlock); ) y++;
        return y;
    }

    public boolean collides(AABB box) {
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++)
            for (int y = (int) Math.floor(box.minY()) - 1; y < box.maxY(); y++)
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    double h = m_8055_(new BlockPos(x, y, z)).m_60812_(this, null).height();
                    if (h > 0 && box.intersects(new AABB(x, y, z, x + 1, y + h, z + 1))) return true;
                }
        return false;
    }

    /** The highest block top under the box at or below oldY, where a falling box lands. */
    public double collisionTop(AABB box, double oldY) {
        double top = box.minY();
        for (int x = (int) Math.floor(box.minX()); x < box.maxX(); x++)
            for (int y = (int) Math.floor(box.minY()) - 1; y <= oldY; y++)
                for (int z = (int) Math.floor(box.minZ()); z < box.maxZ(); z++) {
                    double h = m_8055_(new BlockPos(x, y, z)).m_60812_(this, null).height();
                    if (h > 0 && y + h <= oldY + 1.0E-6) top = Math.max(top, y + h);
                }
        return top;
    }

    /** Steps along the ray and stops at the first point inside a block's collision box. */
    public BlockHitResult m_45547_(ClipContext context) { // clip
        Vec3 d = context.to().m_82546_(context.from());
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(d.m_82556_()) / 0.05));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = context.from().m_82549_(d.m_82490_((double) i / steps));
            BlockPos cell = BlockPos.containing(p.f_82479_, p.f_82480_, p.f_82481_);
            if (p.f_82480_ - cell.m_123342_() < m_8055_(cell).m_60812_(this, cell).height()
                    || p.f_82480_ - cell.m_123342_() + 1 < m_8055_(cell.m_7495_()).m_60812_(this, cell).height())
                return new BlockHitResult(p, false);
        }
        return new BlockHitResult(context.to(), true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** The nearest player within the distance that is not a spectator. */
    public Player m_45930_(Entity from, double distance) { // getNearestPlayer
        Player nearest = null;
        for (Entity e : entities)
            if (e instanceof Player p && !p.m_5833_() && p.m_6084_() && from.m_20280_(p) <= distance * distance
                    && (nearest == null || from.m_20280_(p) < from.m_20280_(nearest))) nearest = p;
        return nearest;
    }

    public abstract boolean m_7967_(Entity entity); // addFreshEntity
}
