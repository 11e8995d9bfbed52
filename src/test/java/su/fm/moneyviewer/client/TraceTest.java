/*
 * Checks that the debug trace is appended to an existing file and that moneyviewer.animScale slows
 * the panel's animation. Both the earlier trace line and the property are set before Game.start,
 * so they are in place when the mod loads.
 */
package su.fm.moneyviewer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** -Dmoneyviewer.debug appends the panel's events and frames, -Dmoneyviewer.animScale stretches them. */
class TraceTest {

    @Test
    void traceIsAppendedAndAnimationsStretched() throws Exception {
        Files.write(Game.TRACE.toPath(), "earlier run\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("moneyviewer.animScale", "50");
        Game.start();
        List<String> t = Game.run("connect Steve", "packet economyView 4132d687e4189375", "hold", "frames 15");
        assertEquals("earlier run", Files.readAllLines(Game.TRACE.toPath()).get(0));
        assertEquals("in screen=-", t.get(0));
        // 140 ms in, 50 times longer: not yet half shown
        String frame = Game.lastFrame(t);
        // One money row gives an 80 by 24 box, and a v under 0.5 shows the slide is still early.
        assertTrue(frame.matches("frame v=0\\.[0-4]\\d\\d box=10,10,80,24 off=0,-\\d+ .* \\| 1 234 567 #ffffaa00"), frame);
    }
}
