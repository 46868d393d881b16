// Stand-in for Minecraft's mouse click, at a point of the scaled GUI.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
