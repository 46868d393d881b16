// Stand-in for the Minecraft client, not the game: it holds what the mod reads and plays the game's part
// around it. The first getInstance() loads the mods; join and disconnect fire Fabric's connection events,
// pressKey clicks the key mappings bound to a key, resizeDisplay lays the screen out again, tick ticks the
// screen and fires END_CLIENT_TICK, and render draws the HUD elements in order, then the screen, into a GuiGraphicsExtractor that keeps what is
// drawn.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final int GUI_WIDTH = 400;
    private static final int GUI_HEIGHT = 300;
    private static Minecraft instance;
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
            FabricLoaderImpl.startClient();
        }
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** The window was resized; the stand-in's GUI keeps its size, and the current screen is laid out again. */
    public void resizeDisplay() {
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Joins the player's level: a singleplayer world with its integrated server, or a multiplayer one with null. */
    public void join(LocalPlayer player, MinecraftServer singleplayerServer) {
        this.player = player;
        this.level = (ClientLevel) player.level();
        this.singleplayerServer = singleplayerServer;
        player.connection = new ClientPacketListener();
        PacketSender sender = new PacketSender() {
        };
        ClientPlayConnectionEvents.JOIN.handlers().forEach(handler -> handler.onPlayReady(player.connection, sender, this));
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.handlers().forEach(handler ->
                handler.onPlayDisconnect(player == null ? null : player.connection, this));
        setScreen(null);
        player = null;
        level = null;
        singleplayerServer = null;
    }

    public void pressKey(int key) {
        if (screen == null) {
            KeyMapping.ALL.stream().filter(mapping -> mapping.key == key).forEach(KeyMapping::click);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.handlers().forEach(handler -> handler.onEndTick(this));
    }

    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        HudElementRegistry.elements().forEach(element -> element.extractRenderState(graphics, DeltaTracker.ONE));
        if (screen != null) {
            screen.extractRenderState(graphics, -1, -1, 0.0F);
        }
        return graphics;
    }
}
