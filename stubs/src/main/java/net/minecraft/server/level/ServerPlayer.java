// Stand-in for the game's server player, with the actions a client asks for, in the game's order.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** The client connected as this player, if any. */
    public Minecraft client;

    public ServerPlayer(ServerLevel level) {
        super(level, UUID.randomUUID());
        f_8924_ = level.server;
        f_8924_.m_6846_().m_11314_().add(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public void placeBlock(BlockPos pos, BlockState state, BlockEntity blockEntity) {
        level.setBlock(pos, state, blockEntity);
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, this));
    }

    public void breakBlock(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos));
        level.removeBlock(pos);
    }

    /** Right-click on a block: the event, then the container's menu. */
    public void useItemOn(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos));
        if (level.m_7702_(pos) instanceof Container container) openMenu(container);
    }

    /** Right-click on an entity: the event, then its menu if it has an inventory. */
    public void interactOn(Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, target));
        if (target instanceof Container container) openMenu(container);
    }

    /** The client gets its own menu over copies of the stacks before the Open event is posted. */
    public void openMenu(Container container) {
        if (f_36096_ != f_36095_) closeContainer();
        if (container instanceof RandomizableContainerBlockEntity blockEntity) blockEntity.viewers++;
        if (client != null) {
            LocalPlayer clientPlayer = client.f_91074_;
            SimpleContainer copy = new SimpleContainer(container.m_6643_());
            for (int i = 0; i < copy.m_6643_(); i++) copy.setItem(i, container.m_8020_(i).copy());
            clientPlayer.f_36096_ = new AbstractContainerMenu(copy, clientPlayer.inventory);
        }
        f_36096_ = new AbstractContainerMenu(container, inventory);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, f_36096_));
    }

    public void closeContainer() {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        f_36096_ = f_36095_;
        if (client != null) client.f_91074_.f_36096_ = client.f_91074_.f_36095_;
    }
}
