// Stand-in for the client's player: plays sounds by resolving them, as the game's sound manager does.
package net.minecraft.client.player;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Each sound played, with its file or what is missing. */
    public final List<String> playedSounds = new ArrayList<>();

    public LocalPlayer(UUID id) { super(null, id); }

    /** A sound outside the minecraft namespace is looked up in assets/<ns>/sounds.json, then its .ogg. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        ResourceLocation id = sound.location();
        String played = "sound " + id;
        if (!id.m_135827_().equals("minecraft")) played += " -> " + resolve(id);
        playedSounds.add(played);
        System.out.println("[client] " + played);
    }

    private static String resolve(ResourceLocation id) {
        String json = "assets/" + id.m_135827_() + "/sounds.json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(json)) {
            if (in == null) return "MISSING " + json;
            JsonObject event = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(id.path());
            if (event == null) return "MISSING event " + id.path() + " in " + json;
            JsonArray sounds = event.getAsJsonArray("sounds");
            ResourceLocation file = new ResourceLocation(sounds.get(0).getAsString());
            String ogg = "assets/" + file.m_135827_() + "/sounds/" + file.path() + ".ogg";
            return ClassLoader.getSystemResource(ogg) != null ? ogg : "MISSING " + ogg;
        } catch (java.io.IOException e) {
            return "unreadable " + json + ": " + e;
        }
    }
}
