// Stand-in for Minecraft's NarrationMessageBuilder (class_6382): where widgets put what the narrator reads.
package net.minecraft;

public interface class_6382 {
}
