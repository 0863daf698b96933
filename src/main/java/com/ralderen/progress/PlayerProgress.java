/*
 * Holds one player's UUID and a map of integer values kept per quest ID; remember overwrites a
 * quest's value, and remembered returns 0 for any quest never stored.
 */
package com.ralderen.progress;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerProgress {
    private final UUID playerId;
    private final Map<String, Integer> questProgressSnapshots = new HashMap<>();

    public PlayerProgress(UUID playerId) {
        this.playerId = playerId;
    }

    public UUID playerId() {
        return playerId;
    }

    public void remember(String questId, int value) {
        questProgressSnapshots.put(questId, value);
    }

    public int remembered(String questId) {
        return questProgressSnapshots.getOrDefault(questId, 0);
    }
}
