// Stand-in for Minecraft 1.21.1: a vanilla scoreboard team.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;

public class PlayerTeam {
    private final Collection<String> players = new HashSet<>();

    public Collection<String> getPlayers() {
        return players;
    }
}
