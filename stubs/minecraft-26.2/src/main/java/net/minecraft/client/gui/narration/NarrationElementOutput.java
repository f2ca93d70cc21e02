// Stand-in for Minecraft's NarrationElementOutput: where widgets put what the narrator reads.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
