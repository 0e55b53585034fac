/*
 * Pairs a power-up type with a count; the type constants double as indices into LIST and LABELS,
 * and LevelVO uses them as array positions. create reads a level file entry's "type" and "num"
 * fields, and LIST_REAL_POWERS_ONLY is LIST without STAR.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import com.badlogic.gdx.utils.JsonValue;

public class PowerUpVO {

    public static final int SWITCHER = 0;
    public static final int BOMB = 1;
    public static final int PUSHER = 2;
    public static final int COLORFUL = 3;
    public static final int STAR = 4;

    public static final int[] LIST = {SWITCHER, BOMB, PUSHER, COLORFUL, STAR};
    public static final int[] LIST_REAL_POWERS_ONLY = {SWITCHER, BOMB, PUSHER, COLORFUL};

    public static final String[] LABELS = {
            "SWITCHER",
            "BOMB",
            "PUSHER",
            "COLORFUL",
            "STAR"};

    public int type;
    public int value;

    public PowerUpVO(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public PowerUpVO(){
    }

    public static PowerUpVO create(JsonValue jsonObject) {
        PowerUpVO powerUpVO = new PowerUpVO();
        powerUpVO.type = jsonObject.getInt("type");
        powerUpVO.value = jsonObject.getInt("num");
        return powerUpVO;
    }
}
