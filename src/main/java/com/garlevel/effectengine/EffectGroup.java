package com.garlevel.effectengine;

/** The game's effects by id; 3 is the loading spinner. */
public class EffectGroup {
    public Effect createEffect(int id) throws Exception {
        if (id != 3) {
            throw new IllegalArgumentException("no effect " + id);
        }
        return new Effect(id);
    }
}
