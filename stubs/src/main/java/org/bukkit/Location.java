// Stand-in for Bukkit's Location (not the real API): the stand-in world has no coordinates.
package org.bukkit;

public class Location {
}
