// Stand-in for LWJGL 2's Mouse, not LWJGL's code: answers from the buttons the host holds down.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public final class Mouse {
    public static final Set<Integer> DOWN = new HashSet<>();

    private Mouse() { }

    public static boolean isButtonDown(int button) {
        return DOWN.contains(button);
    }
}
