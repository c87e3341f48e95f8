/*
 * Holds one player's language, warning count and mute state, defaulting to "en", zero warnings and
 * unmuted.
 */
package com.dordevex.ultimatechatallinone.data;

import java.util.UUID;

import lombok.Data;

@Data
public class PlayerData {

    private UUID uuid;
    private String language = "en";
    private int warnings = 0;
    private boolean muted = false;
    private long muteEndTime = 0;

}
