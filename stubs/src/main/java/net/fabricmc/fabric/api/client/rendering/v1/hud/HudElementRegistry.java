// Stand-in for Fabric API's HUD registry: the HUD's elements in drawing order, starting with the game's
// crosshair (drawn by this stand-in as a "+" at the centre).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Identifier> IDS = new ArrayList<>(List.of(VanillaHudElements.CROSSHAIR));
    private static final List<HudElement> ELEMENTS = new ArrayList<>(List.of((graphics, deltaTracker) ->
            graphics.centeredText(Minecraft.getInstance().font, "+", graphics.guiWidth() / 2, graphics.guiHeight() / 2 - 4, 0xFFFFFFFF)));

    private HudElementRegistry() {
    }

    public static void attachElementAfter(Identifier afterThis, Identifier id, HudElement element) {
        int index = IDS.indexOf(afterThis);
        if (index < 0) {
            throw new IllegalArgumentException("No HUD element " + afterThis);
        }
        IDS.add(index + 1, id);
        ELEMENTS.add(index + 1, element);
    }

    public static List<HudElement> elements() {
        return ELEMENTS;
    }
}
