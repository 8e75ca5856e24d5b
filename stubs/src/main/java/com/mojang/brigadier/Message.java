// Stand-in for Brigadier: a message that commands show.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
