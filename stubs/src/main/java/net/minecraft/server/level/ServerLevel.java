// Stand-in for the game's server level: a level of a server, with its saved-data storage.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    public final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    /** The overworld keeps its data in <world>/data, other dimensions in <world>/dimensions/<ns>/<path>/data. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        String id = dimension.location().toString();
        this.dataStorage = new DimensionDataStorage((id.equals("minecraft:overworld") ? server.worldDir
                : server.worldDir.resolve("dimensions").resolve(id.replace(':', '/'))).resolve("data"));
        server.levels.put(dimension, this);
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }
}
