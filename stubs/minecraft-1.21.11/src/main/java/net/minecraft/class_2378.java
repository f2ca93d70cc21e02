// Stand-in for Minecraft's Registry (class_2378): only named as the type a registry key points at.
package net.minecraft;

public interface class_2378<T> {
}
