// Stand-in for Minecraft's ItemDisplayContext (class_811): only named as a parameter type.
package net.minecraft;

public enum class_811 {
}
