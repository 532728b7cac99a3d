/*
 * Loads three game clips into one SoundPool at construction and plays each with its own volume and
 * rate; release frees the pool and belongs after the last play call.
 */
package com.example.skyhopper

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

class SoundManager(private val context: Context) {

    private val soundPool: SoundPool
    private val flapSoundId: Int
    private val hitSoundId: Int
    private val dieSoundId: Int


    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Up to five clips can sound at once.
        soundPool = SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(audioAttributes)
            .build()

        // Loading is asynchronous, so a play right after construction may be silent.
        flapSoundId = soundPool.load(context, R.raw.swoosh, 1)
        hitSoundId  = soundPool.load(context, R.raw.hit, 1)
        dieSoundId  = soundPool.load(context, R.raw.die, 1)
    }

    fun playFlap() {
        soundPool.play(flapSoundId, 0.8f, 0.8f, 1, 0, 1.0f)
    }

    fun playHit() {
        // A rate of 0.8 plays the hit slower and lower.
        soundPool.play(hitSoundId, 1.0f, 1.0f, 1, 0, 0.8f)
    }

    fun playDie() {
        soundPool.play(dieSoundId, 0.7f, 0.7f, 1, 0, 1.2f)
    }


    fun release() {
        soundPool.release()
    }
}
