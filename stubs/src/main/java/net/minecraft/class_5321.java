// Stand-in for Minecraft's RegistryKey (class_5321), known by its id.
package net.minecraft;

public record class_5321<T>(String id) {}
