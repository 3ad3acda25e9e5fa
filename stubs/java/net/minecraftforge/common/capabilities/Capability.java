// Stand-in for Forge's Capability: a named kind of per-object service.
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {}
