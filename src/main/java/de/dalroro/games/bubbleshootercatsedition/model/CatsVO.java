/*
 * Builds one bubble entry of a level's "items" array from JSON: x, y and color are required, and
 * power falls back to -1 when the entry has none.
 */
package de.dalroro.games.bubbleshootercatsedition.model;

import com.badlogic.gdx.utils.JsonValue;

public class CatsVO {

    public int x;
    public int y;
    public int color;
    public int power;

    public static CatsVO create(JsonValue jsonObject) {
        CatsVO koalaVO = new CatsVO();
        koalaVO.x = jsonObject.getInt("x");
        koalaVO.y = jsonObject.getInt("y");
        koalaVO.color = jsonObject.getInt("color");

        if(jsonObject.has("power")){
            koalaVO.power = jsonObject.getInt("power");
        }
        else {
            koalaVO.power = -1;
        }
        return koalaVO;
    }
}
