/*
 * Keeps one shared SoundPool, made lazily by getInstance from the application context, which
 * preloads every effect and the background music. playSound looks up the sample for a SOUND_* code
 * and plays it once. Music needs two flags: musicOn says it is wanted and musicLoaded says the
 * sample is ready. It therefore starts either from setMusicEnabled(true) or, if loading ends
 * later, from the load listener.
 */
package com.tornenia.android.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.tornenia.android.R;

/**
 * PK页面的音效(SoundPool):playSound按编号播放短音效,背景音乐由setMusicEnabled开关
 */
public final class SoundManager {
    /** 点击 */
    public static final int SOUND_CLICK = 2;
    /** 答错 */
    public static final int SOUND_WRONG = 3;
    /** 匹配到对手 */
    public static final int SOUND_MATCH = 4;
    /** 答对 */
    public static final int SOUND_RIGHT = 5;
    /** 倒计时最后几秒 */
    public static final int SOUND_COUNTDOWN = 6;
    /** 时间到 */
    public static final int SOUND_TIMEOUT = 8;

    private static SoundManager instance;

    private final SoundPool soundPool;
    private final SparseIntArray sounds = new SparseIntArray();
    private final int musicSoundId;
    private boolean musicLoaded = false;
    /**
     * 0 means the music has never started. SoundPool.play also returns 0 when it fails, so a
     * failed start is tried again on the next call.
     */
    private int musicStreamId = 0;

    /** 背景音乐是否开着 */
    public boolean musicOn = false;

    private SoundManager(Context context) {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        sounds.put(SOUND_CLICK, soundPool.load(context, R.raw.pk_click, 1));
        sounds.put(SOUND_WRONG, soundPool.load(context, R.raw.pk_wrong, 1));
        sounds.put(SOUND_MATCH, soundPool.load(context, R.raw.pk_match, 1));
        sounds.put(SOUND_RIGHT, soundPool.load(context, R.raw.pk_right, 1));
        sounds.put(SOUND_COUNTDOWN, soundPool.load(context, R.raw.pk_countdown, 1));
        sounds.put(SOUND_TIMEOUT, soundPool.load(context, R.raw.pk_timeout, 1));
        musicSoundId = soundPool.load(context, R.raw.pk_music, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 is success; other samples finishing, and failed loads, are ignored.
                if (sampleId == musicSoundId && status == 0) {
                    musicLoaded = true;
                    if (musicOn) {
                        startMusic();
                    }
                }
            }
        });
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 播放一个音效,编号见SOUND_*;未知编号不播放
     */
    public void playSound(int type) {
        // SparseIntArray returns 0 for a missing key, and 0 is never a valid SoundPool sample id,
        // so an unknown code such as 7 plays nothing.
        int soundId = sounds.get(type);
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * 打开(循环播放)或暂停背景音乐
     */
    public void setMusicEnabled(boolean enabled) {
        musicOn = enabled;
        if (enabled) {
            startMusic();
        } else if (musicStreamId != 0) {
            soundPool.pause(musicStreamId);
        }
    }

    private void startMusic() {
        if (!musicLoaded) {
            return;
        }
        if (musicStreamId == 0) {
            // Loop -1 repeats forever, at half volume and lowest priority. Later calls resume this
            // same stream instead of starting another.
            musicStreamId = soundPool.play(musicSoundId, 0.5f, 0.5f, 0, -1, 1f);
        } else {
            soundPool.resume(musicStreamId);
        }
    }

    /**
     * 释放SoundPool,之后getInstance会重新创建
     */
    public void release() {
        soundPool.release();
        synchronized (SoundManager.class) {
            // The field is cleared only when this object is still the shared instance, so
            // releasing an old manager never drops a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
