/*
 * Reads and writes game settings in a libGDX Preferences store: music and sound volumes,
 * vibration, language, and the next time a daily top-up prompt is due. setPokerPreferences must
 * run before any other instance method, since each of them uses the store it opens. Getters return
 * a default when a key is absent and save that default for later reads.
 */
package com.valsanex.klpoker.util.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PokerPreferences {
  private static final String PREFS_NAME = "8CP_Preference";
  private static final String PREF_BGM = "music";
  private static final String PREF_SFX = "soundeffect";
  private static final String PREFS_VIBRATION = "vibration";
  private static final String PREF_LANG = "language";
  private static final String PREFS_TOPUPPROMPT = "PromptTopUp";

  private Preferences prefs;

  public void setPokerPreferences() {
    prefs = Gdx.app.getPreferences(PREFS_NAME);
  }

	/**
	 * This function is used for adding the days to prompt time for daily top up
	 */
  protected static Date addDays(final Date date, final int days) {
		// Calendar.DATE arithmetic rolls over months and years, so adding 1 to the last day of a
		// month gives the first of the next.
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);

		return cal.getTime();
	}

  public float getBGMVolume() {
    float volume = 1f;
    if (prefs.contains(PREF_BGM)) {
      volume = prefs.getFloat(PREF_BGM);
    } else {
      setBGMVolume(1f);
    }
    return volume;
  }

  public boolean isDailyTopUpPromptNeeded() {
  	boolean response = false;
  	Date dd = new Date(getNextPromptTime());
  	Date currentTime = new Date();
  	
  	
  	// getNextPromptTime returns zero on its first call, after saving a time one day ahead, so the
  	// first check never prompts.
  	if(dd.getTime() == 0L || !currentTime.after(dd)) {
  		response = false;
  	}else if(currentTime.after(dd)) {
  		// Once a prompt is due, the next one is scheduled one day from now rather than from the
  		// old due time, so a missed day does not cause repeated prompts.
  		dd=addDays(new Date(),1);
  		setTime(dd.getTime());
  		prefs.flush();
  		response = true;
  	}
  	
  	return  response;
  }

  protected long getNextPromptTime()
  {
		long nextPromptTime = 0L;
		if(prefs.contains(PREFS_TOPUPPROMPT)) {
			nextPromptTime =  prefs.getLong(PREFS_TOPUPPROMPT);
		}else {
			Date d = addDays(new Date(),1);
			setTime(d.getTime());
			prefs.flush();
		}

		return nextPromptTime;
	}

	protected void setTime(final long time) {
		this.prefs.putLong(PREFS_TOPUPPROMPT,time);
		this.prefs.flush();
	}

  public float getSFXVolume() {
    float volume = 1f;
    if (prefs.contains(PREF_SFX)) {
      volume = prefs.getFloat(PREF_SFX);
    } else {
      setSFXVolume(1f);
    }
    return volume;
  }

  public void setBGMVolume(final float volume) {
    prefs.putFloat(PREF_BGM, volume);
    prefs.flush();
  }

  public void setSFXVolume(final float volume) {
    prefs.putFloat(PREF_SFX, volume);
    prefs.flush();
  }

  public String getLanguage(){
    String language;
    if (prefs.contains(PREF_LANG)) {
      language = prefs.getString(PREF_LANG);
    } else {
      // The default is put without a flush here; it reaches storage on the next flush of this
      // store.
      prefs.putString(PREF_LANG, Locale.getDefault().getLanguage());
      language = Locale.getDefault().getLanguage();
    }

    return language;
  }

  public void setLanguage(final String languageInitial) {
    prefs.putString(PREF_LANG, languageInitial);
    prefs.flush();
  }

  public boolean getVibrationOption() {
    boolean vibration = true;
    if (prefs.contains(PREFS_VIBRATION)) {
      vibration = prefs.getBoolean(PREFS_VIBRATION);
    } else {
      setVibrationOption(true);
    }
    return vibration;
  }

  public void setVibrationOption(final boolean vibrationOption) {
    prefs.putBoolean(PREFS_VIBRATION, vibrationOption);
    prefs.flush();
  }
}
