// Stand-in for LWJGL 2's Keyboard, not LWJGL's code: answers from the keys the host holds down.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public final class Keyboard {
    public static final Set<Integer> DOWN = new HashSet<>();

    private Keyboard() { }

    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }
}
