/*
 * Plays GameView through the Game harness on a 1080 by 1920 screen. Most tests call stepped() so
 * that frames advance only by step(). The threading tests run the real game thread instead. The
 * tests cover the first tap, gravity, pipe spawning, scoring, both kinds of death, restarting,
 * drawn texts, and releasing and remaking the sound pool.
 */
package com.example.skyhopper

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * 360 by 640 dp at xxhdpi, three pixels per dp, gives the 1080 by 1920 view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GameViewTest {

    @Test
    fun launchShowsGameViewAndSurfaceStartsTheThread() {
        val game = Game()
        assertEquals(1080, game.view.width)
        assertEquals(1920, game.view.height)

        game.surfaceCreated()
        // The bird starts at x 100 and at half the height, 1920 / 2 = 960.
        assertEquals(100f, game.player.x)
        assertEquals(960f, game.player.y)
        val thread = game.thread!!
        assertTrue(thread.isAlive)

        game.surfaceDestroyed()
        assertFalse(thread.isAlive)
        assertNull(game.thread)
    }

    @Test
    fun firstTapStartsGravityAndPipes() {
        val game = Game().stepped()
        // Ten frames before any tap move nothing and spawn nothing, because play waits for the
        // first tap.
        game.step(10)
        assertEquals(960f, game.player.y)
        assertTrue(game.obstacles.isEmpty())

        game.tap()
        game.step()
        // The first frame after the tap drops the bird 0.8 px and spawns a pipe at x 1068.
        assertEquals(960.8f, game.player.y)
        assertEquals(1068f, game.obstacles.single().x)

        // The second pipe appears on frame 68 after the tap, 67 frames after the first.
        game.step(66)
        assertEquals(1, game.obstacles.size)
        game.step()
        assertEquals(2, game.obstacles.size)
        assertEquals(1068f, game.obstacles.last().x)

        // A 720 px landscape screen is too short for the random range: its pipes open at 150.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-xhdpi")
        val short = Game().stepped()
        assertEquals(720, short.view.height)
        short.tap()
        short.step()
        assertEquals(150, short.obstacles.single().topHeight)
    }

    @Test
    fun tapInPlayFlapsWithParticlesAndSound() {
        val game = Game().stepped()
        game.tap()
        // The first tap only starts play, so the swoosh comes with the second tap.
        assertFalse(game.sounds.wasResourcePlayed(R.raw.swoosh))

        game.tap()
        assertEquals(-18f, game.player.velocity)
        assertEquals(8, game.particles.size)
        assertTrue(game.sounds.wasResourcePlayed(R.raw.swoosh))
    }

    @Test
    @Config(shadows = [DrawingSurfaceView::class])
    fun tapsWhileTheThreadRunsLeaveItRunning() {
        val game = Game()
        game.surfaceCreated()
        val thread = game.thread!!
        // Taps from the test thread for up to two seconds while the game thread draws on the
        // DrawingSurfaceView canvas; the loop ends early if the thread dies.
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end && thread.isAlive) {
            game.tap()
            Thread.sleep(1)
        }
        assertTrue(thread.isAlive)
        game.surfaceDestroyed()
    }

    @Test
    fun passedPipeCountsOnceAndNotAfterGameOver() {
        val game = Game().stepped()
        game.passFirstPipe()
        assertEquals(1, game.score)
        assertTrue(game.obstacles[0].passed)

        // Four hundred frames without taps let the bird fall, and the score stays at 1.
        game.step(400)
        assertTrue(game.gameOver)
        assertEquals(1, game.score)
    }

    @Test
    fun pipeHitEndsRunWithHitThenDieSound() {
        val game = Game().stepped()
        game.passFirstPipe()
        // Lowers the second pipe's top to 1800, below where the hovering bird flies, so the bird
        // hits that pipe.
        game.obstacles[1].topHeight = 1800
        while (!game.gameOver) {
            if (game.player.y > 1450) game.tap()
            game.step()
        }
        assertTrue(game.player.isDeadFromPipe)
        assertEquals(16, game.deathParticles)
        assertEquals(1, game.best)
        // The hit plays once, at rate 0.8, and the die sound is held back.
        assertEquals(0.8f, game.sounds.getResourcePlaybacks(R.raw.hit).single().rate)
        assertFalse(game.sounds.wasResourcePlayed(R.raw.die))

        // Advancing the main looper by 300 ms lets the delayed die sound play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(game.sounds.wasResourcePlayed(R.raw.die))
        game.step()
        // After a pipe death, later frames turn the bird to 90 degrees and keep it falling.
        assertEquals(90f, game.player.rotation)
        assertTrue(game.player.velocity > 0)
    }

    @Test
    fun groundHitEndsRunOnTheGroundAndTopOnlyStops() {
        val game = Game().stepped()
        game.tap()
        // At y 5 with an upward velocity of -18, one frame clamps the bird to the top at 0 without
        // ending the run.
        game.player.y = 5f
        game.player.velocity = -18f
        game.step()
        assertEquals(0f, game.player.y)
        assertFalse(game.gameOver)

        game.scoreOneThenFall()
        // A ground death leaves the bird at 1740 and plays only the die sound.
        assertEquals(1740f, game.player.y)
        assertFalse(game.player.isDeadFromPipe)
        assertEquals(16, game.deathParticles)
        assertTrue(game.sounds.wasResourcePlayed(R.raw.die))
        assertFalse(game.sounds.wasResourcePlayed(R.raw.hit))
        assertEquals(1, game.best)
    }

    @Test
    fun tapAfterGameOverRestartsAtOnce() {
        val game = Game().stepped()
        game.scoreOneThenFall()

        // The tap resets everything at once, and pipes come back on the next frame.
        game.tap()
        assertEquals(0, game.score)
        assertFalse(game.gameOver)
        assertTrue(game.obstacles.isEmpty())
        assertTrue(game.particles.isEmpty())
        assertEquals(960f, game.player.y)
        game.step()
        assertEquals(1, game.obstacles.size)
    }

    @Test
    @Config(shadows = [DrawingSurfaceView::class])
    fun frameShowsTitleThenGameOverTexts() {
        val game = Game().stepped()
        // Texts are drawn in order: the score, the best, the title, then the prompts.
        assertEquals(listOf("0", "Best: 0", "SKY HOPPER", "Tap to Start!", "Tap to Fly"), game.texts())

        game.scoreOneThenFall()
        assertEquals(
            listOf("1", "Best: 1", "GAME OVER", "Score: 1", "High Score: 1", "Tap to Restart"),
            game.texts()
        )
        // Each pipe is two bodies and two caps; the bird is a body and a wing.
        assertEquals(4 * game.obstacles.size + 2, game.frame().roundRectPaintHistoryCount)
    }

    @Test
    fun leavingStopsAndReleasesComingBackPlaysOnANewPool() {
        val game = Game()
        game.surfaceCreated()
        val thread = game.thread!!
        // Keeps the first pool so it can be checked after the surface goes.
        val released = game.pool

        game.surfaceDestroyed()
        assertFalse(thread.isAlive)
        assertTrue(released.released)

        game.surfaceCreated()
        val again = game.thread!!
        assertTrue(again.isAlive)
        // Stops the new thread so that the taps below are the only changes to the game.
        game.stopThread()
        assertNotSame(released, game.pool)
        assertFalse(game.pool.released)
        // The first tap starts play and the second flaps, so the swoosh comes from the new pool.
        game.tap()
        game.tap()
        assertTrue(game.sounds.wasResourcePlayed(R.raw.swoosh))
    }
}
