// Stand-in for Forge's capability lookup: a container answers ITEM_HANDLER with an InvWrapper over itself, anything else empty.
package net.minecraftforge.common.capabilities;

import net.minecraft.world.Container;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;

public interface ICapabilityProvider {
    @SuppressWarnings("unchecked")
    default <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER && this instanceof Container container) {
            return LazyOptional.of(() -> (T) new InvWrapper(container));
        }
        return LazyOptional.empty();
    }
}
