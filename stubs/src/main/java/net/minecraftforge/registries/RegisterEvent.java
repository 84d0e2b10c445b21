// Stand-in for Forge's registration event, fired on each mod bus after the mods are constructed.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {}
