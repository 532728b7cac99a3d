/*
 * Checks that ScoreManager stores a best only when it is strictly higher. The best persists in the
 * SkyHopperPrefs preferences under high_score, and clearing it gives 0. A best set by one finished
 * run is read and drawn by the next game.
 */
package com.example.skyhopper

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ScoreManagerTest {

    @Test
    fun onlyStrictlyHigherScoreReplacesTheBest() {
        val context = RuntimeEnvironment.getApplication()
        val scores = ScoreManager(context)
        assertEquals(0, scores.getHighScore())

        scores.saveHighScore(5)
        // Saving an equal 5 or a lower 3 leaves the stored 5.
        scores.saveHighScore(5)
        scores.saveHighScore(3)
        assertEquals(5, scores.getHighScore())
        // Reads the preferences directly to check their file name and key.
        assertEquals(5, context.getSharedPreferences("SkyHopperPrefs", Context.MODE_PRIVATE).getInt("high_score", 0))
        scores.saveHighScore(6)
        assertEquals(6, scores.getHighScore())

        scores.clearHighScore()
        assertEquals(0, scores.getHighScore())
    }

    @Test
    @Config(shadows = [DrawingSurfaceView::class])
    fun bestOfOneRunIsShownInTheNext() {
        val first = Game().stepped()
        first.scoreOneThenFall()

        // The second launch shares the first one's application preferences, so it sees the stored
        // best of 1.
        val next = Game().stepped()
        assertEquals(1, next.best)
        assertTrue("Best: 1" in next.texts())
    }
}
