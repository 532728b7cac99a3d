/*
 * Checks that the swoosh, hit and die raw resources exist and have content. It also checks that
 * SoundManager plays each at its own rate, 1.0, 0.8 and 1.2, and that release() leaves the pool
 * released.
 */
package com.example.skyhopper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundManagerTest {

    @Test
    fun soundsLoadFromRawPlayAtTheirRatesAndRelease() {
        val context = RuntimeEnvironment.getApplication()
        // Confirms each id maps to its expected entry name, so R.raw.hit really is hit.
        for ((id, name) in listOf(R.raw.swoosh to "swoosh", R.raw.hit to "hit", R.raw.die to "die")) {
            assertEquals(name, context.resources.getResourceEntryName(id))
            context.resources.openRawResource(id).use { assertTrue(it.available() > 44) }
        }

        val sounds = SoundManager(context)
        sounds.playFlap()
        sounds.playHit()
        sounds.playDie()
        // The shadow records each play with its rate, keyed by resource id.
        val played = shadowOf(sounds.pool)
        assertEquals(1.0f, played.getResourcePlaybacks(R.raw.swoosh).single().rate)
        assertEquals(0.8f, played.getResourcePlaybacks(R.raw.hit).single().rate)
        assertEquals(1.2f, played.getResourcePlaybacks(R.raw.die).single().rate)

        sounds.release()
        assertTrue(sounds.pool.released)
    }
}
