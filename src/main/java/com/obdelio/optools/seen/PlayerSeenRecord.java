package com.obdelio.optools.seen;

import java.time.Instant;
import java.util.UUID;

/** One player's login history: the name they last used, their first and last login and how often they logged in. */
public record PlayerSeenRecord(UUID uuid, String name, Instant firstLogin, Instant lastLogin, int loginCount) {
}
