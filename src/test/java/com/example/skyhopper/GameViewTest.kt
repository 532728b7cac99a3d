package com.example.skyhopper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class GameViewTest {

    @Test
    fun launchShowsGameViewAndSurfaceStartsTheThread() {
        val game = Game()
        assertEquals(1080, game.view.width)
        assertEquals(1920, game.view.height)

        game.surfaceCreated()
        assertEquals(100f, game.player.x)
        assertEquals(960f, game.player.y)
        val thread = game.thread!!
        assertTrue(thread.isAlive)

        game.surfaceDestroyed()
        thread.join(5000)
        assertFalse(thread.isAlive)
        assertNull(game.thread)
    }
}
