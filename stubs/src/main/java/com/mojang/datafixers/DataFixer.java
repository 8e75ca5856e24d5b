// Stand-in for DataFixerUpper: the game's data fixer; data fixing is not rebuilt.
package com.mojang.datafixers;

public interface DataFixer {
}
