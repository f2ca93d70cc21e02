// Stand-in for Minecraft's InputConstants and its key input type.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM
    }
}
