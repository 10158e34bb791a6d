/*
 * Mirrors a libGDX Preferences store in plain fields: the constructor reads each value once,
 * falling back to defaults for missing keys, game code then changes the fields, and flush rewrites
 * the store from them, so nothing is saved until flush runs.
 */
package by.quatevex.brickit.utils

import by.quatevex.brickit.Skin

import com.badlogic.gdx.Preferences

const val COINS_PER_ADS = 25

const val SELECTED_SKIN = "selected_skin"
const val COINS_COUNT = "coins_count"
const val BEST_SCORE = "best_score"
const val RATED = "rated"
/**
 * Suffix joined to a skin name or NO_ADS to form the key that records whether that item is owned.
 */
const val OWN_FLAG = "_owned"
const val NO_ADS = "no_ads"
const val SOUND_ON = "sound_on"
const val MUSIC_ON = "music_on"
const val GAMES_PLAYED = "games_played"

class SyncPreferences(val prefs: Preferences) {

    var ownItems = HashMap<String, Boolean>()
    var selectedSkin: String = Skin.builder.name
    var coinsCount = 0
    var rated = false
    var soundOn = true
    var musicOn = true
    var bestScore = 0
    var gamesPlayed = 0

    init {
        for (skin in Skin.values()) {
            ownItems[skin.name + OWN_FLAG] = prefs.getBoolean(skin.name + OWN_FLAG, false)
        }
        ownItems[NO_ADS + OWN_FLAG] = prefs.getBoolean(NO_ADS + OWN_FLAG, false)
        selectedSkin = prefs.getString(SELECTED_SKIN, Skin.builder.name)
        coinsCount = prefs.getInteger(COINS_COUNT, 0)
        rated = prefs.getBoolean(RATED, false)
        soundOn = prefs.getBoolean(SOUND_ON, true)
        musicOn = prefs.getBoolean(MUSIC_ON, true)
        bestScore = prefs.getInteger(BEST_SCORE, 0)
        gamesPlayed = prefs.getInteger(GAMES_PLAYED, 0)
    }

    fun flush() {
        // Clearing first means only the keys written below survive, so any other key in this store
        // is lost.
        prefs.clear()
        prefs.put(ownItems)
        prefs.putString(SELECTED_SKIN, selectedSkin)
        prefs.putInteger(COINS_COUNT, coinsCount)
        prefs.putBoolean(RATED, rated)
        prefs.putBoolean(SOUND_ON, soundOn)
        prefs.putBoolean(MUSIC_ON, musicOn)
        prefs.putInteger(BEST_SCORE, bestScore)
        prefs.putInteger(GAMES_PLAYED, gamesPlayed)
        // The puts above only change the in-memory store; this call persists them.
        prefs.flush()
    }
}
