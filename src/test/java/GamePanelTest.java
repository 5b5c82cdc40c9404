/*
 * Tests GamePanel play through TestSupport. Key presses are sent on the event dispatch thread,
 * single loop steps go through the private advanceGame with a chosen elapsed time, and private
 * fields such as spaceships, missiles, alienBombs, score and timeRemaining are read and written.
 * Most tests use a panel whose loop is not running, so positions change only by the elapsed times
 * the test passes. Tests that start the loop call stopGame in finally. The panel is 640 by 480, so
 * the launcher starts at x = 320 minus half its width.
 */
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_S;
import static java.awt.event.KeyEvent.VK_SPACE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;

import org.junit.jupiter.api.Test;

/**
 * The play of the game, jobs 2 to 6 and 8, through GamePanel as GUI builds it.
 */
class GamePanelTest {

    /**
     * Fired missiles occupy slots of the missiles array and free slots are null, so the non-null
     * count is the number of missiles in flight.
     */
    private static long missilesIn(GamePanel panel) {
        Missile[] missiles = TestSupport.get(panel, "missiles");
        return Arrays.stream(missiles).filter(Objects::nonNull).count();
    }

    @Test
    void spaceOrSOnTheHelpPageStartsPlay() throws Exception {
        // Each key gets a fresh panel, and startGame(true) opens that panel on the help page with
        // its loop running.
        for (int key : new int[] {VK_SPACE, VK_S}) {
            GamePanel panel = TestSupport.panel();
            panel.startGame(true);
            try {
                TestSupport.key(panel, key, true);
                // The switch to play is polled for up to three seconds rather than checked at
                // once; after the switch the score is 0 and 60 seconds remain.
                TestSupport.waitFor(() -> TestSupport.<Boolean>get(panel, "isRunning")
                        && !TestSupport.<Boolean>get(panel, "isHelpMode"), 3000);
                assertEquals(0, (int) TestSupport.get(panel, "score"));
                assertEquals(60, (int) TestSupport.get(panel, "timeRemaining"));
            } finally {
                panel.stopGame();
            }
        }
    }

    @Test
    void arrowsMoveTheLauncherAtItsSpeedWithinThePanel() {
        GamePanel panel = TestSupport.panel();
        Launcher launcher = TestSupport.get(panel, "launcher");
        int half = launcher.getBoundingRectangle().width / 2;
        assertEquals(320 - half, TestSupport.launcherX(panel));

        TestSupport.key(panel, VK_LEFT, true);
        TestSupport.advance(panel, 0.5f);
        // Holding left for 0.5 s moves the launcher 150 pixels, so it moves at 300 pixels per
        // second.
        assertEquals(320 - half - 150, TestSupport.launcherX(panel));

        TestSupport.key(panel, VK_RIGHT, true);
        TestSupport.advance(panel, 0.5f);
        assertEquals(320 - half - 150, TestSupport.launcherX(panel), "both arrows held: no move");

        TestSupport.key(panel, VK_RIGHT, false);
        // 100 steps of 0.05 s come to 5 s, or 1500 pixels, which is far past the edge. The
        // launcher must stop with x between -half and -half + 15, the 15 being one step of 300 ×
        // 0.05.
        for (int i = 0; i < 100; i++) {
            TestSupport.advance(panel, 0.05f);
        }
        int left = TestSupport.launcherX(panel);
        assertTrue(left >= -half && left < -half + 15, "stops at the left edge: " + left);

        TestSupport.key(panel, VK_LEFT, false);
        TestSupport.key(panel, VK_RIGHT, true);
        for (int i = 0; i < 100; i++) {
            TestSupport.advance(panel, 0.05f);
        }
        int right = TestSupport.launcherX(panel);
        // At the right edge x stays at most 640 - half, within one 15-pixel step of that limit.
        assertTrue(right <= 640 - half && right > 640 - half - 15, "stops at the right edge: " + right);
    }

    @Test
    void aMissileThatMeetsASpaceshipScoresItsPointsAndTheShipGoesASecondLater() throws Exception {
        GamePanel panel = TestSupport.inPlay();
        Spaceship[] spaceships = TestSupport.get(panel, "spaceships");
        // A ship in the row at y 50 moves right at 200, scores 20 when hit and costs 10 if it
        // escapes, as the generator's fast ships do.
        Spaceship fast = new Spaceship(panel, 50, Spaceship.RIGHT, 200, 20, 10);
        fast.move(0.9f); // The next step of 0.85 s brings it over the launcher's missile.
        spaceships[0] = fast;

        TestSupport.key(panel, VK_SPACE, true);
        // Two zero-time steps with space held: the first fires, and the second falls inside the
        // 350 ms reload, so only one missile exists.
        TestSupport.advance(panel, 0f);
        TestSupport.advance(panel, 0f);
        assertEquals(1, missilesIn(panel), "no second missile within 350 ms");
        TestSupport.key(panel, VK_SPACE, false);

        // One 0.85 s step moves the missile and the ship together; the hit adds the ship's 20
        // points and removes the missile.
        TestSupport.advance(panel, 0.85f);
        assertEquals(20, (int) TestSupport.get(panel, "score"));
        assertTrue(fast.isHit());
        assertEquals(0, missilesIn(panel));
        assertSame(fast, spaceships[0], "the ship burns for a second");
        long hitTime = System.currentTimeMillis();
        // Zero-time steps repeat until the slot clears, and the ship must have stayed at least 900
        // ms after the hit.
        TestSupport.waitFor(() -> {
            TestSupport.advance(panel, 0f);
            return spaceships[0] == null;
        }, 2000);
        assertTrue(System.currentTimeMillis() - hitTime >= 900);

        // More than 350 ms have passed since the last shot, so one step with space held fires
        // again.
        TestSupport.key(panel, VK_SPACE, true);
        TestSupport.advance(panel, 0f);
        assertEquals(1, missilesIn(panel), "fires again after 350 ms");
    }

    @Test
    void theGeneratorFillsFreeRowsAndAnEscapedShipCostsItsPoints() {
        GamePanel panel = TestSupport.panel();
        Spaceship[] spaceships = TestSupport.get(panel, "spaceships");
        SpaceshipGenerator generator = TestSupport.get(panel, "spaceshipGenerator");
        HashSet<Integer> speeds = new HashSet<>();
        // In each of 20 rounds the rows are emptied, lastLaunchTime is set to 0 so that a launch
        // is due, and the generator's actionPerformed is called as its timer would call it.
        for (int round = 0; round < 20; round++) {
            Arrays.fill(spaceships, null);
            TestSupport.set(generator, "lastLaunchTime", 0L);
            generator.actionPerformed(null);
            assertTrue(Arrays.stream(spaceships).anyMatch(Objects::nonNull));
            for (int i = 0; i < spaceships.length; i++) {
                Spaceship spaceship = spaceships[i];
                if (spaceship != null) {
                    int speed = spaceship.getSpeed();
                    speeds.add(speed);
                    // A ship in slot i rides at y = 50 × (i + 1); for example, slot 0 is at 50 and
                    // slot 2 at 150.
                    assertEquals(50 * (i + 1), spaceship.getBoundingRectangle().y);
                    // Speed 200 earns 20 and loses 10; the other speed, 100, earns 10 and loses
                    // 20.
                    assertEquals(speed == 200 ? 20 : 10, spaceship.getPointsEarned());
                    assertEquals(speed == 200 ? 10 : 20, spaceship.getPointsLost());
                }
            }
        }
        // Over the 20 rounds both speeds must appear, and no other speed.
        assertEquals(new HashSet<>(Arrays.asList(100, 200)), speeds);

        Arrays.fill(spaceships, null);
        // A slow ship costs 20 and a fast ship costs 10. An 8 s step moves them 800 and 1600
        // pixels, past the 640-pixel width, so the score becomes -20 - 10 = -30 and both slots
        // empty.
        spaceships[1] = new Spaceship(panel, 100, Spaceship.RIGHT, 100, 10, 20);
        spaceships[2] = new Spaceship(panel, 150, Spaceship.LEFT, 200, 20, 10);
        TestSupport.advance(panel, 8f);
        assertEquals(-30, (int) TestSupport.get(panel, "score"));
        assertTrue(Arrays.stream(spaceships).allMatch(Objects::isNull));
    }

    @Test
    void alienBombsPutTheLauncherOutOfActionOrDamageTheGround() throws Exception {
        GamePanel panel = TestSupport.inPlay();
        Launcher launcher = TestSupport.get(panel, "launcher");
        HashSet<AlienMissile> bombs = TestSupport.get(panel, "alienBombs");
        LinkedList<GroundDamage> damages = TestSupport.get(panel, "groundDamages");
        Spaceship[] spaceships = TestSupport.get(panel, "spaceships");

        Spaceship spaceship = new Spaceship(panel, 50, Spaceship.RIGHT, 100, 10, 20);
        // The ship moves 700 pixels in 7 s at speed 100. One step copies its bomb into alienBombs,
        // and the test removes that bomb so it cannot affect the checks that follow.
        spaceship.move(7f); // Past any drop point inside the panel.
        AlienMissile dropped = spaceship.getAlienBomb();
        assertNotNull(dropped);
        spaceships[0] = spaceship;
        TestSupport.advance(panel, 0f);
        assertTrue(bombs.remove(dropped));
        spaceships[0] = null;

        // A bomb at x 100 lies away from the centred launcher: after a 0.05 s step and a zero step
        // the bomb is gone and one ground damage is recorded.
        AlienMissile onGround = new AlienMissile(300, 100, 400);
        bombs.add(onGround);
        TestSupport.advance(panel, 0.05f);
        TestSupport.advance(panel, 0f);
        assertFalse(bombs.contains(onGround));
        assertEquals(1, damages.size());

        int centre = TestSupport.launcherX(panel);
        TestSupport.key(panel, VK_LEFT, true);
        TestSupport.advance(panel, 0.5f);
        TestSupport.key(panel, VK_LEFT, false);
        // With the launcher moved 150 pixels left, a bomb at launcherX + 20 lies inside the
        // launcher's width. One step removes the bomb without adding ground damage.
        bombs.add(new AlienMissile(300, TestSupport.launcherX(panel) + 20, 400));
        TestSupport.advance(panel, 0f);
        assertTrue(bombs.isEmpty());
        assertEquals(1, damages.size());
        int hitAt = TestSupport.launcherX(panel);
        assertEquals(centre - 150, hitAt);

        TestSupport.key(panel, VK_LEFT, true);
        TestSupport.key(panel, VK_SPACE, true);
        TestSupport.advance(panel, 0.5f);
        assertEquals(hitAt, TestSupport.launcherX(panel), "a hit launcher does not move");
        assertEquals(0, missilesIn(panel), "a hit launcher does not fire");

        // Once the launcher is RECOVERING, its x is back at the start centre, and it moves again
        // but still cannot fire.
        TestSupport.waitFor(() -> TestSupport.<Integer>get(launcher, "state") == Launcher.RECOVERING, 2000);
        assertEquals(centre, TestSupport.launcherX(panel));
        TestSupport.advance(panel, 0.5f);
        assertEquals(centre - 150, TestSupport.launcherX(panel), "a recovering launcher moves");
        assertEquals(0, missilesIn(panel), "a recovering launcher does not fire");

        // Once the state is OK again and space is still held, one zero step fires a missile.
        TestSupport.waitFor(() -> TestSupport.<Integer>get(launcher, "state") == Launcher.OK, 3000);
        TestSupport.advance(panel, 0f);
        assertEquals(1, missilesIn(panel));
    }

    @Test
    void theClockEndsTheGameAndSStartsAFreshOne() throws Exception {
        GamePanel panel = TestSupport.panel();
        Spaceship[] spaceships = TestSupport.get(panel, "spaceships");
        HashSet<AlienMissile> bombs = TestSupport.get(panel, "alienBombs");
        LinkedList<GroundDamage> damages = TestSupport.get(panel, "groundDamages");
        Spaceship spaceship = new Spaceship(panel, 50, Spaceship.LEFT, 100, 10, 20);
        AlienMissile bomb = new AlienMissile(300, 100, 100);
        GroundDamage damage = new GroundDamage(200, 405);
        spaceships[0] = spaceship;
        bombs.add(bomb);
        damages.add(damage);
        TestSupport.set(panel, "score", 50);
        TestSupport.set(panel, "timeRemaining", 2);

        // The loop is not running, so each direct actionPerformed acts as one clock tick:
        // timeRemaining goes from 2 to 1, then reaches 0 and sets isOver.
        panel.actionPerformed(null);
        assertEquals(1, (int) TestSupport.get(panel, "timeRemaining"));
        assertFalse(TestSupport.<Boolean>get(panel, "isOver"));
        panel.actionPerformed(null);
        assertTrue(TestSupport.<Boolean>get(panel, "isOver"));

        try {
            // S after the game ends resets the score to 0 and the time to 60 and clears the ship,
            // the bomb and the ground damage. The clock then runs again, since the time drops to
            // 59 within 1.5 s; this is why stopGame follows in finally.
            TestSupport.key(panel, VK_S, true);
            assertFalse(TestSupport.<Boolean>get(panel, "isOver"));
            assertEquals(0, (int) TestSupport.get(panel, "score"));
            assertEquals(60, (int) TestSupport.get(panel, "timeRemaining"));
            assertFalse(Arrays.asList(spaceships).contains(spaceship));
            assertFalse(bombs.contains(bomb));
            assertFalse(damages.contains(damage));
            TestSupport.waitFor(() -> TestSupport.<Integer>get(panel, "timeRemaining") == 59, 1500);
        } finally {
            panel.stopGame();
        }
    }
}
