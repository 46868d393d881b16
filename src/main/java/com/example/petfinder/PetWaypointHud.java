/*
 * Draws an on-screen panel that guides the player toward the pet returned by
 * PetTracker.trackedPet(). extractRenderState decides whether to draw at all, and renderTarget
 * then builds two or three text lines and sizes a dark panel to fit them. In the pet's own
 * dimension, the second line gives a turn hint from directionLabel, the horizontal distance and
 * the pet's block coordinates. Otherwise it names the pet's dimension, and portalHint may add a
 * line of converted coordinates. Dimensions are compared as the plain names Overworld, Nether and
 * End, or as full identifier strings for any other dimension.
 */
package com.example.petfinder;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public final class PetWaypointHud {
    private PetWaypointHud() {
    }

    public static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // Drawing is skipped when no player or level is loaded, and while any screen other than
        // chat is open, so the panel stays visible while the player types in chat.
        if (player == null || client.level == null || (client.screen != null && !(client.screen instanceof ChatScreen))) {
            return;
        }

        PetTracker.trackedPet().ifPresent(target -> renderTarget(graphics, client, player, target));
    }

    private static void renderTarget(GuiGraphicsExtractor graphics, Minecraft client, LocalPlayer player, PetEntry target) {
        int centerX = graphics.guiWidth() / 2;
        int y = 18;
        String name = "Tracking: " + target.displayName();
        String directionLine;
        String portalLine = null;
        if (!dimensionMatches(player, target)) {
            directionLine = Component.translatable("hud.petfinder.wrong_dimension", target.dimensionName()).getString();
            portalLine = portalHint(currentDimensionName(player), target);
        } else {
            // The offsets aim at the block's centre and ignore height. For example, target x=10
            // with the player at x=5.5 gives dx=5; with dz=12 the distance is floor(13.0)=13.
            double dx = target.x() + 0.5D - player.getX();
            double dz = target.z() + 0.5D - player.getZ();
            int distance = Mth.floor(Math.sqrt(dx * dx + dz * dz));
            directionLine = "%s | %dm | X: %d Y: %d Z: %d".formatted(
                    directionLabel(player, dx, dz),
                    distance,
                    target.x(),
                    target.y(),
                    target.z()
            );
        }

        // The widest line gets 22 pixels of padding, 11 on each side, which keeps the text clear
        // of the 3-pixel accent strip drawn on the left edge.
        int textWidth = Math.max(client.font.width(name), client.font.width(directionLine)) + 22;
        if (portalLine != null) {
            textWidth = Math.max(textWidth, client.font.width(portalLine) + 22);
        }

        int left = centerX - textWidth / 2;
        int right = centerX + textWidth / 2;
        // Rows sit 13 pixels apart (y+6, y+19, y+32), so the optional portal line adds 13 to the
        // 34-pixel height.
        int panelHeight = portalLine == null ? 34 : 47;
        graphics.fill(left, y, right, y + panelHeight, 0xB0101218);
        graphics.fill(left, y, left + 3, y + panelHeight, 0xFF55D17A);
        graphics.centeredText(client.font, name, centerX, y + 6, 0xFFFFFFFF);
        graphics.centeredText(client.font, directionLine, centerX, y + 19, 0xFFB7C1CC);
        if (portalLine != null) {
            graphics.centeredText(client.font, portalLine, centerX, y + 32, 0xFFFFAA00);
        }
    }

    private static boolean dimensionMatches(LocalPlayer player, PetEntry target) {
        // The three short names map to the vanilla dimension keys. Any other stored name must
        // equal the full dimension identifier string, which is the same form currentDimensionName
        // returns for such dimensions.
        return switch (target.dimensionName()) {
            case "Overworld" -> player.level().dimension() == Level.OVERWORLD;
            case "Nether" -> player.level().dimension() == Level.NETHER;
            case "End" -> player.level().dimension() == Level.END;
            default -> player.level().dimension().identifier().toString().equals(target.dimensionName());
        };
    }

    private static String currentDimensionName(LocalPlayer player) {
        if (player.level().dimension() == Level.OVERWORLD) {
            return "Overworld";
        }
        if (player.level().dimension() == Level.NETHER) {
            return "Nether";
        }
        if (player.level().dimension() == Level.END) {
            return "End";
        }
        return player.level().dimension().identifier().toString();
    }

    // One Nether block spans 8 overworld blocks: the hint is the spot in the player's dimension whose
    // portal leads to the pet.
    private static String portalHint(String playerDim, PetEntry target) {
        String petDim = target.dimensionName();
        if (petDim.equals("Nether") && playerDim.equals("Overworld")) {
            return "Nether portal target: %d, %d".formatted(target.x() * 8, target.z() * 8);
        }
        if (petDim.equals("Overworld") && playerDim.equals("Nether")) {
            // Rounded down as the game maps it: x=-12 gives -2, not -1.
            return "Overworld portal target: %d, %d".formatted(Math.floorDiv(target.x(), 8), Math.floorDiv(target.z(), 8));
        }
        // Only the Overworld and Nether pair, in either direction, gets a hint. The End and other
        // dimensions return null, which keeps the panel at two lines.
        return null;
    }

    private static String directionLabel(LocalPlayer player, double dx, double dz) {
        // atan2(-dx, dz) puts +Z at 0 degrees and -X at 90, and wrapDegrees folds the difference
        // with the player's yaw into -180..180. Example: a target due -X (dx=-5, dz=0) gives 90;
        // with a player yaw of 0, relative is 90, which is above 72, so the label is Right.
        double targetYaw = Math.toDegrees(Math.atan2(-dx, dz));
        double relative = Mth.wrapDegrees(targetYaw - player.getYRot());
        double abs = Math.abs(relative);
        // Ahead and Behind each cover a 36-degree cone. Between them, 72 degrees splits the Slight
        // labels from full turns on each side.
        if (abs < 18.0D) {
            return "Ahead";
        }
        if (abs > 162.0D) {
            return "Behind";
        }
        if (relative > 0.0D) {
            return relative > 72.0D ? "Right" : "Slight right";
        }
        return relative < -72.0D ? "Left" : "Slight left";
    }
}
