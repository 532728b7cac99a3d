/*
 * Keeps one best score in app-private preferences: saveHighScore compares against getHighScore and
 * writes only a larger value, while clearHighScore removes the key so reads fall back to 0.
 */
package com.example.skyhopper

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class ScoreManager(context: Context) {
    private val sharedPref: SharedPreferences = context.getSharedPreferences(
        "SkyHopperPrefs",
        Context.MODE_PRIVATE
    )

    companion object {
        private const val HIGH_SCORE_KEY = "high_score"
        private const val DEFAULT_HIGH_SCORE = 0
    }

    fun saveHighScore(score: Int) {
        // Ties are skipped, so a first score of 0 is never written.
        if (score > getHighScore()) {
            sharedPref.edit {
                putInt(HIGH_SCORE_KEY, score)
            }
        }
    }

    fun getHighScore(): Int {
        return sharedPref.getInt(HIGH_SCORE_KEY, DEFAULT_HIGH_SCORE)
    }

    fun clearHighScore() {
        sharedPref.edit {
            remove(HIGH_SCORE_KEY)
        }
    }
}
