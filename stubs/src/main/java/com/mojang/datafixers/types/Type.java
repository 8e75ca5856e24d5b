// Stand-in for DataFixerUpper: a data type that block entity types may name.
package com.mojang.datafixers.types;

public interface Type<A> {
}
