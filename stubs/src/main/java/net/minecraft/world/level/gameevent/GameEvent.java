// Stand-in for the game's game events that the mod names.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent f_157803_ = new GameEvent("container_open");
    public static final GameEvent f_157802_ = new GameEvent("container_close");
}
